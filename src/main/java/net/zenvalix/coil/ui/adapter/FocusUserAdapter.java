/*
 * Lists users from a follow list as rows showing an avatar, nickname, profile text and an optional
 * follow button. Clicks on the avatar or the button go to an OnFocusClickListener as adapter
 * positions, so the listener looks up the item itself. Whether the button can appear is fixed per
 * adapter at construction, and the row of the signed-in user hides it.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.UserFollowListModel;
import net.zenvalix.coil.service.AppCore;

public class FocusUserAdapter extends BaseAdapter2<FocusUserAdapter.FocusUserViewHolder, UserFollowListModel> {
    /**
     * May be null. Clicks are then ignored until setItemClickListener supplies a listener.
     */
    private OnFocusClickListener listener;
    /**
     * Set once in the constructor. It decides for every row whether the follow button takes part
     * at all.
     */
    private boolean showFollowButton;

    public FocusUserAdapter(Context context,boolean showFollowButton) {
        super(context);
        this.showFollowButton = showFollowButton;
    }

    @Override
    public FocusUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusUserViewHolder(inflateView(R.layout.item_focus_user, parent));
    }

    public void setItemClickListener(FocusUserAdapter.OnFocusClickListener listener) {
        this.listener = listener;
    }

    @Override protected void bindItem(FocusUserViewHolder viewHolder, int position, List<Object> payloads) {

    }

    /**
     * Both callbacks get the holder's adapter position at click time, not the item, so the
     * receiver reads the item from the adapter.
     */
    public interface OnFocusClickListener {
        void onIconClick(int position);

        void onFocusClick(int position);
    }

    public class FocusUserViewHolder extends BaseViewHolder<UserFollowListModel> {

        ImageView iconView;
        TextView nameView;
        TextView infoView;
        TextView focusButton;

        public FocusUserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            iconView = (ImageView) itemView.findViewById(R.id.imageView_icon);
            nameView = (TextView) itemView.findViewById(R.id.textView_name);
            infoView = (TextView) itemView.findViewById(R.id.textView_info);
            focusButton = (TextView) itemView.findViewById(R.id.textView_focus);

            // Listeners are attached once per holder here rather than on each bind. They read the
            // position when clicked, so they stay correct after the holder is recycled.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed, and the listener receives that value as is.
                        listener.onIconClick(getAdapterPosition());
                    }
                }
            });

            focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onFocusClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindData() {
            // loadCircle crops the avatar to a circle as it loads.
            AppCore.getImageLoader().loadCircle(iconView, getItem().getUser().getUserPicutureUrl());
            nameView.setText(getItem().getUser().getNickname());
            infoView.setText(getItem().getUser().getProfile());
            // GONE removes the button from the layout entirely when following is not offered. The
            // own-user check below only runs when it is offered.
            focusButton.setVisibility(showFollowButton?View.VISIBLE:View.GONE);
            if(showFollowButton) {
                // Both the selected state and the label follow isIsFollow, so a rebind after the
                // follow state changes updates both.
                focusButton.setSelected(getItem().isIsFollow());
                focusButton.setText(getItem().isIsFollow() ? R.string.item_has_focus : R.string.item_focus);
                // With no signed-in user, the button keeps the VISIBLE state set above.
                if(AppCore.getSession().getCurrentUser() != null){
                    if(AppCore.getSession().getCurrentUser().UserId == getItem().getUser().getUserId()){
                        // INVISIBLE keeps the button's space, so the user's own row lines up with
                        // the other rows.
                        focusButton.setVisibility(View.INVISIBLE);
                    }else{
                        focusButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}

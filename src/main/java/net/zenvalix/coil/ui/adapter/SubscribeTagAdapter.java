/*
 * Lists tags with an icon, a name and a subscribe button. The button is hidden when the session
 * already counts the tag's Name as subscribed. A button click goes to the optional listener with
 * the holder's current adapter position.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.service.AppCore;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

public class SubscribeTagAdapter extends BaseAdapter2<SubscribeTagAdapter.TagViewHolder, SimpleTagInfo> {

    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnTagSubscribeListener listener;

    public SubscribeTagAdapter(Context context) {
        super(context);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TagViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(inflateView(R.layout.subscribe_item, parent));
    }

    public void setItemClickListener(OnTagSubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(TagViewHolder holder, int position, List<Object> payloads) {
        holder.bind(getItem(position));
    }

    class TagViewHolder extends BaseViewHolder<SimpleTagInfo> {
        ImageView icon;
        TextView nameText;
        TextView subscribeButton;

        public TagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            icon = itemView.findViewById(R.id.iv_subscribe);
            nameText = itemView.findViewById(R.id.tv_subscribe);
            subscribeButton = itemView.findViewById(R.id.btn_subscribe);
        }

        @Override
        public void onBindData() {
            // Uses the adapter's context; the icon gets rounded corners and shows a placeholder
            // while loading.
            Glide.with(SubscribeTagAdapter.this.context)
                    .load(getItem().PictureUrl)
                    .placeholder(R.drawable.explore_icong_search_label_preinstall)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(SubscribeTagAdapter.this.context, 5, 0)})
                    .into(icon);
            nameText.setText(getItem().Name);
            // The position is read at click time through getAdapterPosition, so it follows later
            // moves. RecyclerView may report NO_POSITION (-1) while an update is pending.
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubscribeClick(SubscribeTagAdapter.this, getAdapterPosition());
                    }
                }
            });

            // The check is by Name, so the button only reflects a subscription change when this
            // row is bound again.
            boolean visible = !AppCore.getSession().isSubscribed(getItem().Name);
            subscribeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnTagSubscribeListener {
        void onSubscribeClick(SubscribeTagAdapter adapter, int position);
    }
}

/*
 * Lists the tags of one theme group, each with a rounded icon, its name and a subscribe button.
 * The button is hidden when the session already has the tag subscribed. Tapping the name area
 * opens tag search. Tapping subscribe sends the request through a new TagSubscribePresenter, whose
 * callback records the row in selectedPosition and passes the response to onResult. On success,
 * two EventBus messages are posted, the item-action listener gets a refresh with the tag, and the
 * row is rebound so its button is checked again.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.Message2;
import net.zenvalix.coil.presenter.TagSubscribePresenter;
import net.zenvalix.coil.entity.SearchTagResultSubscribeMesagge;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.fragment.SubscribeFragment;
import net.zenvalix.coil.callback.ResultCallback;
import net.zenvalix.coil.widget.ItemActionListener;

public class TagListAdapter extends RecyclerView.Adapter implements ResultCallback {
    private final Context context;
    private ArrayList<SimpleTagInfo> tags;
    /**
     * Built with this adapter as its callback. The subscribe buttons create their own presenter
     * instances instead.
     */
    private TagSubscribePresenter presenter = new TagSubscribePresenter(this);
    private ItemActionListener tagListener;
    /**
     * Row whose subscribe result is being handled. It is written just before onResult runs for
     * that response.
     */
    private int selectedPosition = 0;


    public TagListAdapter(Context context, List<SimpleTagInfo> tags, ItemActionListener tagListener) {
        this.context = context;
        // Tags are copied into a new list, so later changes to the caller's list do not show here.
        // The argument must not be null.
        this.tags = new ArrayList<>();
        this.tags.addAll(tags);
        this.tagListener = tagListener;
    }

    private View inflateView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public TagListAdapter.TagItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, R.layout.subscribe_item);
        return new TagListAdapter.TagItemViewHolder(view);
    }

    /**
     * Acts on selectedPosition, which is set to the row of the result being handled. The row is
     * redrawn so bindItem can hide its button.
     */
    public void onSubscribed() {
        // The refresh action carries the whole tag object, taken from the row recorded in
        // selectedPosition.
        this.tagListener.onItemAction(SubscribeFragment.TYPE_REFRESH, tags.get(selectedPosition));
        EventBus.getDefault().post(new SearchTagResultSubscribeMesagge(true));
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onResult(BaseResponse response) {
        // On success, a subscribed message with resource text is posted before onSubscribed. On
        // failure, the server error is shown and the row is left unchanged.
        if (response.isSuccess()) {
            EventBus.getDefault().post(new Message2(Message2.MessageType.Subscribe, context.getString(R.string.PopularTags_3)));
            onSubscribed();
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    public static class TagItemViewHolder extends RecyclerView.ViewHolder {
        private TextView subscribeButton;
        private LinearLayout leftContent;
        private TextView nameText;
        private ImageView icon;


        public TagItemViewHolder(View item) {
            super(item);
            icon = item.findViewById(R.id.iv_subscribe);
            nameText = item.findViewById(R.id.tv_subscribe);
            subscribeButton = item.findViewById(R.id.btn_subscribe);
            leftContent = item.findViewById(R.id.linearLayout_left_content);
        }
    }

    public void bindItem(TagItemViewHolder holder, final int position) {
        holder.nameText.setText(tags.get(position).getName());
        // The icon is loaded with source caching, a placeholder, a center-crop and corners of
        // radius 5.
        Glide.with(this.context).load(tags.get(position).getPictureUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.explore_icong_search_label_preinstall)
                .bitmapTransform(new Transformation[]{new CenterCrop(this.context),
                        new RoundedCornersTransformation(this.context, 5, 0)})
                .into(holder.icon);

        // Hide the subscribe button for tags that are already subscribed
        if (AppCore.getSession().isSubscribed(tags.get(position).Name)) {
            // INVISIBLE keeps the button's space, so a subscribed row keeps the same layout as the
            // others.
            holder.subscribeButton.setVisibility(View.INVISIBLE);
        } else {
            holder.subscribeButton.setVisibility(View.VISIBLE);
        }

        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored for onSubscribed to read when this request's result
                // comes back.
                new TagSubscribePresenter(new ResultCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // position is the row index captured when this row was bound.
                        selectedPosition = position;
                        TagListAdapter.this.onResult(response);
                    }
                }).subscribeTag(tags.get(position));
            }
        });

        holder.leftContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bound position to pick the tag whose search opens.
                CoilApplication.openSearchTag(context, tags.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only creates TagItemViewHolder
        // instances.
        bindItem((TagListAdapter.TagItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}

/*
 * Binds ExploreTag items to cards that show an optional image and an optional description, using a
 * single view type. When the per-position size maps hold entries, each card's image, image
 * container and root view are resized before Glide loads the image. Click and long-click go to an
 * optional listener with the holder's layout position at the moment of the click. widthByPosition
 * and cachedSizes are static, so every instance shares them and outside code can fill them.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.ExploreTag;
import com.prirator.base.ui.BaseApplication;

public class ExploreTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExploreTag> tags;
    private Context context;
    private ExploreTagClickListener clickListener;
    /**
     * Extra height added to the image container on top of the image height. At 0 the container is
     * exactly as tall as the image.
     */
    private int imageOffset = 0;
    /**
     * Card heights keyed by adapter position. They are read together with widthByPosition for the
     * same position.
     */
    private Map<Integer, Integer> heightByPosition;
    public static Map<Integer, Integer> widthByPosition;
    public static Map<Integer, Integer> cachedSizes;

    private View inflateView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    private void bindTag(ExploreTagAdapter.ExploreTagViewHolder holder, final int position) {
        // Load image with custom width and height
        ExploreTag exploreTag = tags.get(position);

        // Sizing runs only when heightByPosition has entries. In that case both maps must hold
        // this position, because their Integer values are unboxed into int parameters and a
        // missing key throws.
        if (!heightByPosition.isEmpty()) {
            applyLayoutSizes(holder, heightByPosition.get(position), widthByPosition.get(position), exploreTag.getImageHeight());
        }

        if (!TextUtils.isEmpty(exploreTag.getImageUrl())) {
            holder.imageContent.setVisibility(View.VISIBLE);
            // The bitmap is center-cropped to the view's bounds and shown without a fade.
            Glide.with(this.context).load(exploreTag.getImageUrl()).asBitmap().centerCrop().dontAnimate().into(holder.image);
        } else {
            holder.imageContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(exploreTag.getDescribe())) {
            holder.textContent.setVisibility(View.VISIBLE);
            holder.describeText.setText(exploreTag.getDescribe());
        } else {
            holder.textContent.setVisibility(View.GONE);
        }
        if (clickListener != null) {

            // The position is read when the click happens, not when the card is bound, so it
            // follows later inserts or moves that did not rebind this card.
            holder.itemView.setOnClickListener(v -> {
                int adapterPos = holder.getLayoutPosition();
                this.clickListener.onItemClick(holder.itemView, adapterPos);
            });

            holder.itemView.setOnLongClickListener(v -> {

                int adapterPos = holder.getLayoutPosition();
                clickListener.onItemLongClick(holder.itemView, adapterPos);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
    }

    /**
     * The image takes imageHeight at full screen width. The container adds imageOffset to that
     * height, and the root takes the given layout size. For example, imageHeight 300 with
     * imageOffset 0 gives a 300-pixel container.
     */
    private void applyLayoutSizes(ExploreTagAdapter.ExploreTagViewHolder holder, int layoutHeight, int layoutWidth, int imageHeight) {

        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        imageLayoutParams.height = imageHeight;
        imageLayoutParams.width = BaseApplication.instance.getScreenWidth();
        holder.image.setLayoutParams(imageLayoutParams);

        RelativeLayout.LayoutParams imageContentlayoutParams = (RelativeLayout.LayoutParams) holder.imageContent.getLayoutParams();
        imageContentlayoutParams.height = imageOffset + imageHeight;
        imageContentlayoutParams.width = BaseApplication.instance.getScreenWidth();
        holder.imageContent.setLayoutParams(imageContentlayoutParams);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = layoutHeight;
        layoutParams.width = layoutWidth;
        holder.itemView.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, the only type onCreateViewHolder accepts; any other value
        // would throw there.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindTag((ExploreTagAdapter.ExploreTagViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = inflateView(parent, R.layout.basetag_item);
                return new ExploreTagViewHolder(view);
            default:
                throw new IllegalArgumentException("Wrong type!");
        }
    }

    public interface ExploreTagClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int postion);
    }


    class ExploreTagViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView describeText;
        TextView countText;
        ImageView likeIcon;
        TextView likeCountText;
        RelativeLayout textContent;
        RelativeLayout imageContent;

        public ExploreTagViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            describeText = itemView.findViewById(R.id.tv_content);
            countText = itemView.findViewById(R.id.tv_image_count);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            imageContent = itemView.findViewById(R.id.rl_image_content);
            textContent = itemView.findViewById(R.id.rl_text_content);
        }
    }
}

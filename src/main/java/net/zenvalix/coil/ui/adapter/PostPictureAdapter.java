/*
 * Lists a post's pictures. Each image is sized from its Url against the screen width and then
 * loaded at that size through the shared image loader. An item without a Url collapses its row.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.PictureInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.DisplayUtils;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;
import com.prirator.base.ui.BaseApplication;

public class PostPictureAdapter extends BaseAdapter2<PostPictureAdapter.PictureViewHolder, PictureInfo> {
    public PostPictureAdapter(Context context)
    {
        super(context);
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItem(PictureViewHolder holder, int position, List<Object> payloads) {
        holder.bind(getItem(position));
        // onBindData runs after bind, once the holder has the new item.
        holder.onBindData();
    }

    public PictureViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(inflateView(R.layout.item_post_detail_picture, parent));
    }

    public class PictureViewHolder extends BaseViewHolder<PictureInfo> {
        private ImageView image;

        public PictureViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            image = itemView.findViewById(R.id.gallery_sample_image);
        }

        @Override
        public void onBindData() {
            // An empty Url clears the holder's image and hides it.
            if (TextUtils.isEmpty(getItem().Url)) {
                image.setImageDrawable(null);
                image.setVisibility(View.GONE);
                return;
            }
            // Visibility is restored because a recycled holder may have been hidden by an earlier
            // item with an empty Url.
            image.setVisibility(View.VISIBLE);

            PointF size = DisplayUtils.getImageSizeForHeight(getItem().Url, BaseApplication.instance.getScreenWidth());
            // FIT_XY stretches the bitmap to exactly the bounds set below.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The view size truncates the float size while the load request rounds it, so a width
            // of 359.6 gives a 359-pixel view and a 360-pixel request.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)size.x, (int)size.y);
            params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.coil_line_padding_tb));
            image.setLayoutParams(params);
            AppCore.getImageLoader().loadSized(image, getItem().Url,
                    Math.round(size.x), Math.round(size.y));
        }

    }
}

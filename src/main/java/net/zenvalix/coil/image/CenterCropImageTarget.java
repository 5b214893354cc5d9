/*
 * Glide bitmap target that switches an ImageView's scale type by load stage: a placeholder, error
 * or cleared drawable is shown CENTER_CROP and a loaded bitmap FIT_XY. Each callback changes the
 * scale type first and then calls the BitmapImageViewTarget method, so the drawable the superclass
 * sets is laid out in the new mode. A null drawable or bitmap leaves the scale type as it was.
 */
package net.zenvalix.coil.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 重新设置图片的缩放模式
 */
public class CenterCropImageTarget extends BitmapImageViewTarget {

    public CenterCropImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        super.setResource(resource);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        // A loaded bitmap is stretched to the view's bounds, replacing the CENTER_CROP set for the
        // placeholder.
        if (resource != null) {
            ImageView view = this.view;
            if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                this.view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Only a non-null error drawable switches the mode; a failure without one keeps whatever
        // scale type the view had.
        if (errorDrawable != null && view != null && view.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        if (errorDrawable != null && errorDrawable != null && view != null && view.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Runs before any result arrives, so the placeholder is cropped even if an earlier load
        // left the view in FIT_XY.
        if (placeholder != null && placeholder != null && view != null && view.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.onLoadStarted(placeholder);
    }
}

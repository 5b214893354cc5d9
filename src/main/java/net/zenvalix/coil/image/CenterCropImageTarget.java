package net.zenvalix.coil.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 重新设置图片的缩放模式
 */
public class CenterCropImageTarget extends com.bumptech.glide.g.b.b_2 {

    /**
     * Changes the wrapped view's scale type at each load stage. A bitmap gets FIT_XY; a non-null
     * drawable passed to any of the other three callbacks gets CENTER_CROP.
     */
    public CenterCropImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void a(Bitmap resource) {
        super.a(resource);
    }

    @Override
    public void a(Bitmap resource, com.bumptech.glide.g.a.c glideAnimation) {
        // A null bitmap leaves the current scale type as it was.
        if (resource != null) {
            ImageView view = a;
            // The scale type is set before super receives the bitmap, so it is already in place
            // when the bitmap is shown.
            if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                a.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        super.a(resource, glideAnimation);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        // A null drawable keeps the previous scale type.
        if (errorDrawable != null && a != null && a.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            a.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.a(e, errorDrawable);
    }

    @Override
    public void b(Drawable errorDrawable) {
        if (errorDrawable != null && errorDrawable != null && a != null && a.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            a.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.b(errorDrawable);
    }

    @Override
    public void c(Drawable placeholder) {
        if (placeholder != null && placeholder != null && a != null && a.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            a.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.c(placeholder);
    }
}

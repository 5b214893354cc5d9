/*
 * Glide-backed ImageLoader: each method builds one Glide request from the application context,
 * chooses caching, size, transformations and placeholder or error drawables, and delivers the
 * result into the given ImageView. The requests share no state, so the methods can be called in
 * any order, and init has nothing to prepare. Most requests cache the source data on disk;
 * loadWithPlaceholder keeps Glide's default caching and routes the bitmap through
 * CenterCropImageTarget to adjust the view's scale type.
 */
package net.zenvalix.coil.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.prirator.base.ui.BaseApplication;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void init(Context context) {

    }

    @Override
    public void load(ImageView target, String url) {
        // The application context ties the request to the application lifecycle rather than to an
        // Activity or Fragment, so it is not paused or cleared with the screen.
        Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
    }

    @Override
    public void loadWithPlaceholder(final ImageView target, String url, @DrawableRes int placeholder) {
        // asBitmap is needed because CenterCropImageTarget takes a Bitmap; the caller's
        // placeholder shows CENTER_CROP, a failure shows the fixed error drawable, and the bitmap
        // is centre-cropped by Glide before the target switches the view to FIT_XY.
        Glide.with(BaseApplication.getAppContext()).load(url)
                .asBitmap()
                .error(R.drawable.jc_back_tiny_normal)
                .centerCrop()
                .placeholder(placeholder)
                .into(new CenterCropImageTarget(target));
    }

    @Override
    public void loadSized(ImageView target, String url, int width, int height) {
        // A null target is skipped here, while the other methods pass the target straight to
        // Glide.
        if (target != null) {
            Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).override(width, height).into(target);
        }
    }

    @Override
    public void loadWithFallback(ImageView target, String url, Drawable fallback, int width, int height) {
        Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).override(width, height).error(fallback).into(target);
    }

    @Override
    public void loadCircle(ImageView target, String url) {
        // Transformations run in array order, circle crop first and CenterCrop second; one
        // drawable serves as both placeholder and error image.
        Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new Transformation[]{new CropCircleTransformation(BaseApplication.getAppContext()), new CenterCrop(BaseApplication.getAppContext())}).error(R.drawable.user_face_placeholder_icon).placeholder(R.drawable.user_face_placeholder_icon).into(target);
    }

    @Override
    public void loadCircleWithPlaceholder(ImageView target, String url, @DrawableRes int placeholder) {
        // Same chain as loadCircle, with two differences: the second transformation is FitCenter
        // instead of CenterCrop, and the caller's placeholder replaces the second user_face_placeholder_icon.
        Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new Transformation[]{new CropCircleTransformation(BaseApplication.getAppContext()), new FitCenter(BaseApplication.getAppContext())}).error(R.drawable.user_face_placeholder_icon).placeholder(placeholder).into(target);
    }

    @Override
    public void loadBlurred(ImageView target, String url) {
        // Applies only a rounded-corners transformation with radius 10 and margin 0; one preset
        // drawable serves as placeholder and error image.
        Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(BaseApplication.getAppContext(), 10, 0)}).error(R.drawable.explore_icong_search_label_preinstall).placeholder(R.drawable.explore_icong_search_label_preinstall).into(target);
    }

    @Override
    public void loadBlurMasked(final ImageView target, String url) {
        // The mask color is read from the target's resources before the request is built, so
        // target must not be null.
        int color = target.getResources().getColor(R.color.blur_mask_color);
        // Transformations run in order: blur with radius 5, CenterCrop, then a color filter in the
        // mask color. The SimpleTarget gives no size, so Glide loads at the original size, and the
        // drawable is set directly with no placeholder, error image or animation.
        Glide.with(BaseApplication.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransformation(BaseApplication.getAppContext(), 5), new CenterCrop(BaseApplication.getAppContext()), new ColorFilterTransformation(target.getContext(), color)).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                target.setImageDrawable(resource);
            }
        });
    }
}

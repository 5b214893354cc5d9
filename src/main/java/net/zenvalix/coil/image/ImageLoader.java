/*
 * Contract for putting an image from a URL into an ImageView, with variants for a placeholder, a
 * fixed decode size, an error fallback, circular cropping and other transformations;
 * GlideImageLoader implements it with Glide.
 */
package net.zenvalix.coil.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

public interface ImageLoader {

    void init(Context context);

    void load(ImageView target, String url);

    void loadWithPlaceholder(ImageView target, String url, @DrawableRes int placeholder);

    void loadSized(ImageView target, String url, int width, int height);

    void loadWithFallback(ImageView target, String url, Drawable fallback, int width, int height);

    void loadCircle(ImageView target, String url);

    void loadCircleWithPlaceholder(ImageView target, String url, @DrawableRes int placeholder);

    void loadBlurred(ImageView target, String url);

    void loadBlurMasked(ImageView target, String url);
}

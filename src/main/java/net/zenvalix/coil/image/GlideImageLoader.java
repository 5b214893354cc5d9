package net.zenvalix.coil.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.load.resource.bitmap.i;

import com.prirator.base.ui.BaseApplication;

import jp.wasabeef.glide.transformations.d;

import net.zenvalix.coil.R;

/**
 * Every request starts from BaseApplication.getAppContext(), never from the target view's context.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * Empty: calling it or not has no effect on the load methods.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void load(ImageView target, String url) {
        g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(target);
    }

    /**
     * The result goes through CenterCropImageTarget, which sets FIT_XY once a bitmap arrives and
     * CENTER_CROP for non-null placeholder or error drawables. jc_back_tiny_normal is fixed here;
     * only the second drawable comes from the caller.
     */
    @Override
    public void loadWithPlaceholder(final ImageView target, String url, @DrawableRes int placeholder) {
        g_2.b(BaseApplication.getAppContext()).a(url)
                .l()
                .b(R.drawable.jc_back_tiny_normal)
                .a()
                .a(placeholder)
                .a(new CenterCropImageTarget(target));
    }

    @Override
    public void loadSized(ImageView target, String url, int width, int height) {
        // A null target starts no request and returns without error.
        if (target != null) {
            g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(width, height).a(target);
        }
    }

    @Override
    public void loadWithFallback(ImageView target, String url, Drawable fallback, int width, int height) {
        g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(width, height).a(target);
    }

    @Override
    public void loadCircle(ImageView target, String url) {
        // The two transformations run in array order, so swapping them can change the output. Both
        // drawable arguments are user_face_placeholder_icon.
        g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(new g[]{new jp.wasabeef.glide.transformations.c(BaseApplication.getAppContext()), new e(BaseApplication.getAppContext())}).b(R.drawable.user_face_placeholder_icon).a(R.drawable.user_face_placeholder_icon).a(target);
    }

    @Override
    public void loadCircleWithPlaceholder(ImageView target, String url, @DrawableRes int placeholder) {
        // Same chain as loadCircle, with two differences: the second transformation is i instead
        // of e, and the caller's placeholder replaces the second user_face_placeholder_icon.
        g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(new g[]{new jp.wasabeef.glide.transformations.c(BaseApplication.getAppContext()), new i(BaseApplication.getAppContext())}).b(R.drawable.user_face_placeholder_icon).a(placeholder).a(target);
    }

    @Override
    public void loadBlurred(ImageView target, String url) {
        // Both drawable arguments use explore_icong_search_label_preinstall.
        g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(new g[]{new d(BaseApplication.getAppContext(), 10, 0)}).b(R.drawable.explore_icong_search_label_preinstall).a(R.drawable.explore_icong_search_label_preinstall).a(target);
    }

    @Override
    public void loadBlurMasked(final ImageView target, String url) {
        // target must not be null: its resources are read before any request starts, so a null
        // target throws here.
        int color = target.getResources().getColor(R.color.blur_mask_color);
        // The three transformations run in the order listed, and the last one receives the mask
        // color read above. The callback sets the drawable on target itself, reaching it through
        // the final parameter.
        g_2.b(BaseApplication.getAppContext()).a(url).a(com.bumptech.glide.load.b.b_2.SOURCE).a(new jp.wasabeef.glide.transformations.a_2(BaseApplication.getAppContext(), 5), new e(BaseApplication.getAppContext()), new jp.wasabeef.glide.transformations.b_2(target.getContext(), color)).a(new com.bumptech.glide.g.b.g<com.bumptech.glide.load.resource.a.b_2>() {

            @Override
            public void a(com.bumptech.glide.load.resource.a.b_2 resource, com.bumptech.glide.g.a.c<? super com.bumptech.glide.load.resource.a.b_2> transition) {
                target.setImageDrawable(resource);
            }
        });
    }
}

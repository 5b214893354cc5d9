/*
 * Fades a view in while the app bar is less than half collapsed, and out once it is half collapsed
 * or more. It animates only when that state flips.
 */
package net.zenvalix.coil.utils;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 渐变
 */
public class ToolbarFadeListener implements AppBarLayout.OnOffsetChangedListener {

    private View target;

    /**
     * True while the view was last faded in. It starts false, so the first callback under half
     * collapse fades the view in.
     */
    private boolean isFaded;

    public ToolbarFadeListener(View target) {
        this.target = target;
    }

    /**
     * 按折叠比例淡入淡出目标视图
     *
     * @param ratio 折叠比例
     */
    private void fadeByRatio(float ratio) {
        if (ratio >= 0.5f) {
            if (isFaded) {
                fade(target, 500, View.INVISIBLE);
                isFaded = false;
            }
        } else {
            if (!isFaded) {
                fade(target, 500, View.VISIBLE);
                isFaded = true;
            }
        }
    }

    public static void fade(View target, long duration, int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0f);
        }
        animation.setDuration(duration);
        // The animation only changes the drawn alpha, and fillAfter holds the end value; the
        // view's visibility property is left unchanged.
        animation.setFillAfter(true);
        target.startAnimation(animation);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // For example, offset -120 over a range of 200 gives 0.6, which fades the view out.
        float ratio = (float) Math.abs(verticalOffset) / totalScrollRange;
        fadeByRatio(ratio);
    }
}

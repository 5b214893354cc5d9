/*
 * Static checks on app bar scroll offsets, for use from offset-change callbacks.
 */
package net.zenvalix.coil.utils;

import android.support.design.widget.AppBarLayout;

public class AppBarUtils {
    public static boolean isValidOffset(int offset) {
        return offset >= 0;
    }

    /**
     * Fully collapsed means the magnitude of the offset equals the scroll range, e.g. offset -200
     * with range 200.
     */
    public static boolean isFullyCollapsed(AppBarLayout appBarLayout, int verticalOffset) {
        int collapsedRange = appBarLayout.getTotalScrollRange();
        return collapsedRange == Math.abs(verticalOffset);
    }
}

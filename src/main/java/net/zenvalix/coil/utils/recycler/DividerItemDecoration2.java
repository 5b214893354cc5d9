package net.zenvalix.coil.utils.recycler;

import android.content.Context;
import android.support.annotation.ColorInt;

/**
 * The list divider of net.zenvalix.coil.widget.DividerItemDecoration2 under this package's name.
 */
public class DividerItemDecoration2 extends net.zenvalix.coil.widget.DividerItemDecoration2 {
    /**
     * @param orientation 0 for lines under the items, 1 for lines beside them
     * @param size        thickness in px
     */
    public DividerItemDecoration2(Context context, int orientation, int size, @ColorInt int color) {
        super(context, orientation, size, color);
    }
}

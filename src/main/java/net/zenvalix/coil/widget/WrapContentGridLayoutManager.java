package net.zenvalix.coil.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a list nested in a list item: with wrap_content the list takes the height of all its
 * rows (GridLayoutManager measures its children for that itself).
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

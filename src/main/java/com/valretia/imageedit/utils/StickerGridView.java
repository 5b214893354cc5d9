/*
 * A GridView that measures to the full height of its rows rather than scrolling within itself.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StickerGridView extends GridView {

    public StickerGridView(Context context) {
        super(context);
    }


    public StickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public StickerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a size large enough not to limit the grid that still fits in
        // the MeasureSpec size bits. With AT_MOST, the grid sizes its height to all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

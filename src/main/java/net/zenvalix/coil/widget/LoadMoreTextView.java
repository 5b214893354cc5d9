/*
 * Text view that also carries a flag, set and read by callers, telling whether all data has been
 * loaded. The view itself never reads the flag.
 */
package net.zenvalix.coil.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class LoadMoreTextView extends AppCompatTextView {
    /**
     * False until a caller sets it.
     */
    private boolean allDataHasLoaded;

    public LoadMoreTextView(Context context) {
        super(context);
    }

    public LoadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getAllDataHasLoaded() {
        return allDataHasLoaded;
    }

    public void setAllDataHasLoaded(boolean allDataHasLoaded) {
        this.allDataHasLoaded = allDataHasLoaded;
    }
}

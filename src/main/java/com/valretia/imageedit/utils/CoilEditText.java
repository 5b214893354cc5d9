/*
 * An EditText that makes clone public, so callers can get a shallow field copy of the view through
 * Object.clone. That call succeeds because the class implements Cloneable. Measuring is unchanged
 * from EditText.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CoilEditText extends EditText implements Cloneable {

    public CoilEditText(Context context) {
        super(context);
    }

    public CoilEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoilEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.prirator.base.emotion.span;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A link inside post text. While the text is being edited (inputMode) a tap does not open it.
 */
public class MyURLSpan extends URLSpan {

    private boolean inputMode;

    public MyURLSpan(String url, boolean inputMode) {
        super(url);
        this.inputMode = inputMode;
    }

    @Override
    public void onClick(View widget) {
        if (!inputMode) {
            super.onClick(widget);
        }
    }
}

/* Stand-in for the com.link.span link library (origin unknown): LinkSpan. */
package com.link.span;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable stretch [start, end) of a text, with an int tag to tell links apart; a tap calls
 * the listener with this span. LinkSpans.apply puts it on its text.
 */
public class LinkSpan extends ClickableSpan {
    private int start;
    private int end;
    private SpannableStringBuilder text;
    private OnLinkClickListener listener;
    private int tag;

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(this);
        }
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    public void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    SpannableStringBuilder getText() {
        return text;
    }
}

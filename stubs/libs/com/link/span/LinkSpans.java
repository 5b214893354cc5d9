/* Stand-in for the com.link.span link library (origin unknown): LinkSpans. */
package com.link.span;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public final class LinkSpans {
    private LinkSpans() {
    }

    /** Puts the span on its text between its start and end. */
    public static void apply(LinkSpan span) {
        span.getText().setSpan(span, span.getStart(), span.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows the text with its links tappable, drawn in linkColor. */
    public static void attach(TextView view, CharSequence text, int linkColor) {
        view.setLinkTextColor(linkColor);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(text);
    }
}

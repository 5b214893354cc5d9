/* Stand-in for the com.link.span link library (origin unknown): the link click listener. */
package com.link.span;

public interface OnLinkClickListener {
    void onLinkClick(LinkSpan span);
}

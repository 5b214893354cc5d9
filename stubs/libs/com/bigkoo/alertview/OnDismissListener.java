/* Stand-in for AlertView 1.0.3 (com.bigkoo:alertview): its dismiss listener. */
package com.bigkoo.alertview;

public interface OnDismissListener {
    /** o is the AlertView that went away. */
    void onDismiss(Object o);
}

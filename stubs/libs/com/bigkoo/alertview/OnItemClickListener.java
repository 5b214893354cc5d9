/* Stand-in for AlertView 1.0.3 (com.bigkoo:alertview): its item click listener. */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position counts the buttons from 0, the cancel button is -1. */
    void onItemClick(Object o, int position);
}

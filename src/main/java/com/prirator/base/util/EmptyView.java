/*
 * A plain View subclass that adds no drawing, layout or state.
 */
package com.prirator.base.util;

import android.content.Context;
import android.view.View;

public class EmptyView extends View {
    public EmptyView(Context context) {
        super(context);
    }
}

/* Stand-in for FlycoTabLayout 2.1.x (com.flyco.tablayout:FlycoTabLayout_Lib): SlidingTabLayout. */
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A scrolling row of tabs bound to a ViewPager, one tab per page titled from the adapter; built
 * on the support library's TabLayout.
 */
public class SlidingTabLayout extends TabLayout {
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
    }

    /** Rebuilds the tabs from the pager's adapter; call again after the adapter changes. */
    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}

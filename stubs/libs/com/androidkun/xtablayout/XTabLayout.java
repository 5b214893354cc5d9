/* Stand-in for XTabLayout 1.1.x (com.androidkun:XTabLayout), a look-alike of the design TabLayout. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The support library's TabLayout does the work the code asks for: tabs added by code
 * (newTab, Tab.setText, addTab) and setupWithViewPager, which takes the tab titles from the
 * pager's adapter and keeps tabs and pages in step both ways.
 */
public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

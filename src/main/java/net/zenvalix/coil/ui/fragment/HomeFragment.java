/*
 * Holds the two home tabs, AttentionFragment and RecommendFragment, in a ViewPager joined to an
 * XTabLayout, with titles from the home_fragment_tab_text string array. initViews reads those
 * titles before initPages builds the adapter, because getPageTitle indexes tabTitles. loadData
 * posts a HomeTabResetEvent, and this fragment subscribes to that event itself, so loading sends
 * the pager back to the first tab. Any other subscriber to that event receives it as well.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.event.HomeTabResetEvent;
import net.zenvalix.coil.ui.activity.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.view_pager_home)
    ViewPager mViewPagerHome;
    @Bind(R.id.view_status_bar)
    View mStatusBar;
    @Bind(R.id.tab_layout)
    XTabLayout mTabLayout;

    private FragmentPagerAdapter pagerAdapter;
    private String[] tabTitles;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public HomeFragment() {
    }


    /**
     * Filled by initPages, and read by position through the adapter's getCount and getItem.
     */
    private ArrayList<Fragment> pages = new ArrayList<>();


    private void initPages() {
        pages.add(new AttentionFragment());
        pages.add(new RecommendFragment());

        // The limit equals the page count, so both pages stay created while the user switches
        // tabs.
        mViewPagerHome.setOffscreenPageLimit(pages.size());
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come by position from the string array, so it needs at least as many
                // entries as pages.
                return tabTitles[position];
            }
        };
        mViewPagerHome.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPagerHome);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, rootView);
        // Below API 19 the spacer is collapsed to zero height, as in ExploreFragment; the cast
        // requires a LinearLayout parent.
        if (Build.VERSION.SDK_INT < 19) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            layoutParams.height = 0;
            mStatusBar.setLayoutParams(layoutParams);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tabTitles = getResources().getStringArray(R.array.home_fragment_tab_text);

        for (int i = 0; i< tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
        }
        initPages();
    }


    @Override
    protected void initToolbar() {
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void loadData() {
        EventBus.getDefault().post(new HomeTabResetEvent());
    }

    @Override
    public void reloadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
    /**
     * Priority 1 makes EventBus deliver this event to this subscriber before default-priority
     * subscribers with the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventMainThread(HomeTabResetEvent holder) {
        // Only moves when not already on the first tab; setCurrentItem(0) scrolls there smoothly.
        if (mViewPagerHome.getCurrentItem() != 0) {
            mViewPagerHome.setCurrentItem(0);
        }
    }
}

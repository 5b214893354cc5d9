/*
 * Shows two BaseExploreTagHotAndNewFragment pages for the tag named by the "TagName" argument,
 * under tabs in a ViewPager. The pages are built on the first onResume after each view is created,
 * with needsLoad guarding against building them twice. An analytics search event is reported for
 * the first page when it appears, and again each time a page is selected.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.analytics.SearchType;
import net.zenvalix.coil.server.type.EnumSearchSort;

public class SearchTagDetailFragment extends Fragment {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.tab_layout)
    XTabLayout mTabLayout;
    private ArrayList<Fragment> pages = new ArrayList<>();
    private String[] tabTitles;
    private String tagName = "";
    /**
     * Set in onResume once the pages are built, and set again in onDestroyView so a recreated view
     * is populated.
     */
    private boolean needsLoad = true;



    /**
     * Runs from onResume, once for each view. The first page sorts by EnumSearchSort.New and the second by
     * ReadCount. The titles come from special_activity_types_text by position.
     */
    public void setupPages() {
        tabTitles = getResources().getStringArray(R.array.special_activity_types_text);
        // onDestroyView leaves pages as they are, so this clear is what keeps a rebuilt view at
        // two pages instead of four.
        pages.clear();

        BaseExploreTagHotAndNewFragment newestFragment = new BaseExploreTagHotAndNewFragment();
        Bundle newestArgs = new Bundle();
        // Each child reads the tag under "string_name" and the sort order under "sort_type".
        newestArgs.putString("string_name", tagName);
        newestArgs.putInt("sort_type", EnumSearchSort.New.value());
        newestFragment.setArguments(newestArgs);
        pages.add(newestFragment);

        BaseExploreTagHotAndNewFragment mostReadFragment = new BaseExploreTagHotAndNewFragment();
        Bundle mostReadArgs = new Bundle();
        mostReadArgs.putString("string_name", tagName);
        mostReadArgs.putInt("sort_type", EnumSearchSort.ReadCount.value());
        mostReadFragment.setArguments(mostReadArgs);
        pages.add(mostReadFragment);


        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                return pages.get(i);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        mViewPager.setAdapter(adapter);

        // The page change listener is added after the adapter, so it never reports the starting
        // page; this call sends that first event by hand.
        selectTab(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Position 0 reports a Tag search and position 1 a User search; any other position reports
     * nothing.
     */
    public void selectTab(int position) {
        switch (position) {
            case 0:
                AnalyticsHelper.trackSearch(getContext(), SearchType.Tag);
                break;
            case 1:
                AnalyticsHelper.trackSearch(getContext(), SearchType.User);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Throws a NullPointerException if the fragment was created without arguments.
        tagName = bundle.getString("TagName");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tag_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        needsLoad = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad == true) {
            needsLoad = false;
            setupPages();

        }
    }
}

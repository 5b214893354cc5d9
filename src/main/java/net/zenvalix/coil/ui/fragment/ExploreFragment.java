/*
 * Shows one tab per theme, each page a BaseExploreFragment given the theme id and title as
 * arguments, and a search bar that opens SearchResultActivity. loadData asks ThemePresenter for
 * the theme list. onThemeListSuccess orders that list and calls setupPager, which builds the
 * pages, the adapter and the tab strip. Later theme changes arrive as an activity result or as a
 * PostThemeHolder event and go through refreshPager, which rebuilds pageInfos in place and
 * notifies the existing adapter. The event path is held in pendingRefresh until the fragment
 * becomes visible to the user.
 */
package net.zenvalix.coil.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.event.PostThemeHolder;
import net.zenvalix.coil.callback.ThemeListCallback;
import net.zenvalix.coil.entity.FragmentInfo;
import net.zenvalix.coil.presenter.ThemePresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.PostThemeServiceModel;
import net.zenvalix.coil.server.model.ThemeListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.explore.SearchResultActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;
import net.zenvalix.coil.ui.adapter.ExploreFragmentPagerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExploreFragment extends BaseFragment implements ThemeListCallback {
    @Bind(R.id.tab_layout_theme)
    SlidingTabLayout mTabLayoutTheme;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.layout_search_bar)
    RelativeLayout mLayoutSearchBar;
    @Bind(R.id.view_status_bar)
    View mStatusBar;

    /**
     * Themes in tab order. After onThemeListSuccess, the user's own themes come first.
     * onActivityResult and onEvent replace the whole list.
     */
    private List<PostThemeServiceModel> themes = new ArrayList<>();
    private ArrayList<FragmentInfo> cachedFragmentInfos = new ArrayList<>();
    /**
     * The list setupPager builds the adapter from. refreshPager clears and refills this same list
     * rather than assigning a new one.
     */
    private List<FragmentInfo> pageInfos = new ArrayList<>();
    private ExploreFragmentPagerAdapter pagerAdapter;
    /**
     * Receives this fragment as its ThemeListCallback.
     */
    private ThemePresenter presenter = new ThemePresenter(this);

    /**
     * Never reassigned in this class, so onActivityResult reacts to request code 0.
     */
    private int topicRequestCode = 0;

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    public ExploreFragment() {

    }


    /**
     * Used by initViews when there is no user API or no auth token, leaving only the tabs and
     * pager.
     */
    private void hideHeader() {
        mStatusBar.setVisibility(View.GONE);
        mLayoutSearchBar.setVisibility(View.GONE);
    }

    /**
     * Adds one page per theme to pageInfos without clearing it first. It then creates the adapter
     * and attaches both the pager and the tab strip, so it needs themes to be filled and the views
     * to be bound.
     */
    private void setupPager() {
        mLayoutSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchResultActivity.class));
            }
        });
        for (PostThemeServiceModel theme : themes) {
            BaseExploreFragment exploreFragment = new BaseExploreFragment();
            Bundle args = new Bundle();
            args.putInt("themeId", theme.getId());
            args.putString("themeTitle", theme.getTheme());
            exploreFragment.setArguments(args);
            FragmentInfo fragmentInfo = new FragmentInfo();
            fragmentInfo.setFragment(exploreFragment);
            fragmentInfo.setTitle(theme.getTheme());
            fragmentInfo.setId(theme.getId());
            pageInfos.add(fragmentInfo);
        }

        // With N themes the limit is N, so every page stays created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(pageInfos.size());
        pagerAdapter = new ExploreFragmentPagerAdapter(pageInfos, getChildFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tab strip is built from a pager that already has its
        // pages.
        mTabLayoutTheme.setViewPager(mViewPager);
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends the selected tab's title, not its index, to analytics.
                AnalyticsHelper.trackExploreTheme(getContext(), String.valueOf(pagerAdapter.getPageTitle(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Needs pagerAdapter, so it only works after setupPager has run; onEvent checks that pageInfos
     * is non-empty before calling it. The tab strip is re-attached after the notify so it picks up
     * the new titles, and the pager returns to the first theme.
     */
    private void refreshPager() {
        pageInfos.clear();
        for (PostThemeServiceModel theme : themes) {
            BaseExploreFragment exploreFragment = new BaseExploreFragment();
            Bundle args = new Bundle();
            args.putInt("themeId", theme.getId());
            args.putString("themeTitle", theme.getTheme());
            exploreFragment.setArguments(args);
            FragmentInfo fragmentInfo = new FragmentInfo();
            fragmentInfo.setFragment(exploreFragment);
            fragmentInfo.setTitle(theme.getTheme());
            fragmentInfo.setId(theme.getId());
            pageInfos.add(fragmentInfo);
        }

        pagerAdapter.notifyDataSetChanged();
        mTabLayoutTheme.setViewPager(mViewPager);
        // false jumps straight to the first page with no scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void initToolbar() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so events are only handled while the view
        // exists.
        EventBus.getDefault().register(this);
        // Translucent status bars start at API 19; below that the spacer is collapsed to zero
        // height. The cast requires its parent to be a LinearLayout.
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
        // Signed-out users, meaning no user API or no auth token, get neither the search bar nor
        // the status spacer.
        if (AppCore.getUserApi() == null || !AppCore.getUserApi().hasAuthToken()) {
            hideHeader();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        super.onLoading2(isLoading);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void loadData() {
        presenter.loadThemes();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == topicRequestCode && resultCode == Activity.RESULT_OK) {
            // The chosen themes arrive as a serialized ThemeResult under "outputResultKey" and
            // replace themes entirely before the pager is rebuilt.
            SelectInterestingTopicActivity.ThemeResult result = (SelectInterestingTopicActivity.ThemeResult) data.getSerializableExtra("outputResultKey");
            themes = result.themes;
            refreshPager();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //////////////////////
    //callback area
    /////////////////////
    @Override
    public void onThemeListSuccess(ThemeListModel themeListModel) {
        // ButterKnife.unbind in onDestroyView nulls mViewPager, so a reply that comes after the
        // view is gone is dropped here.
        if (mViewPager == null) {
            return;
        }
        if (themeListModel.isSuccess()) {
            List<PostThemeServiceModel> themes = themeListModel.getList();
            List<Integer> userThemes = themeListModel.getUserThemes();
            // For a signed-in user, server themes whose id is in userThemes are appended first and
            // removed from the server list, then the rest follow. Example: list [A(1), B(2), C(3)]
            // with userThemes [3] gives tab order C, A, B.
            if (AppCore.getUserApi().hasAuthToken()) {
                for(PostThemeServiceModel theme : themes) {
                    if (userThemes.contains(theme.getId())) {
                        this.themes.add(theme);
                    }
                }
                themes.removeAll(this.themes);
            }
            this.themes.addAll(themes);
            setupPager();
        } else {
            ServerErrorMessage.showError(themeListModel);
        }
    }

    @Override
    public void onDestroy() {
        // Asks the presenter to cancel its request so no callback reaches a destroyed fragment.
        presenter.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Set when a theme change arrives while the fragment is not visible; setUserVisibleHint
     * consumes it.
     */
    private boolean pendingRefresh;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostThemeHolder holder) {
        // An event before setupPager has built any pages is dropped, not queued, because
        // refreshPager needs the adapter.
        if (pageInfos.size() > 0) {
            themes = holder.themes;
            pendingRefresh = true;
            // If visible now, refresh at once; otherwise wait for setUserVisibleHint(true).
            if (getUserVisibleHint()) {
                pendingRefresh = false;
                refreshPager();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before refreshing, so a repeated visible hint does not rebuild the
        // pager again.
        if (isVisibleToUser && pendingRefresh) {
            pendingRefresh = false;
            refreshPager();
        }
    }
}

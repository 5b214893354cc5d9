/*
 * Searches tags and users for one typed query and shows the results in two tabbed pages.
 * onFirstRefresh creates two SearchRecordFragment pages, one for tags and one for users, and links
 * the pager to the tab layout. When the search view reports a query, onSearch starts both searches
 * through the presenter. Each reply is stamped with tagName and posted on the default EventBus.
 * The screen therefore hands results on without drawing them itself.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.androidkun.xtablayout.XTabLayout;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.presenter.TagAndUserSearchPresenter;
import net.zenvalix.coil.callback.UserSearchCallback;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.server.model.UserSearchModel;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.fragment.SearchRecordFragment;
import net.zenvalix.coil.widget.SearchViewNewAndHot;

/**
 * 搜索
 */

public class SearchResultActivity extends BaseActivity implements UserSearchCallback, SearchViewNewAndHot.SearchViewListener {
  @Bind(R.id.view_pager_search_label)
  ViewPager mViewPagerSearchLabel;
  private ArrayList<Fragment> fragments = new ArrayList<>();
  @Bind(R.id.search_view)
  SearchViewNewAndHot mSearchView;
  @Bind(R.id.tablayout)
  XTabLayout mTabLayout;
  private String[] tabTitles;
  private TagAndUserSearchPresenter presenter=new TagAndUserSearchPresenter(this);
  /**
   * Never reassigned in this class, so both fragments and every posted result carry "no_tag".
   */
  private String tagName = "no_tag";

  /**
   * A failed search does nothing here: the pages keep their content and no message is shown.
   */
  @Override
  public void onError(VolleyError error) {

  }

  @Override
  public void onTextChanged2(String tag) {

  }

  @Override
  public void onSearchClick() {

  }

  @Override
  public void onTagListSuccess(TagListModel model) {
    // The model is stamped with tagName before posting, so receivers get the same value their
    // fragment arguments hold.
    model.setTagName(tagName);
    EventBus.getDefault().post(model);
  }

  @Override
  public void onUserSearchSuccess(UserSearchModel model) {
    model.setTagName(tagName);
    EventBus.getDefault().post(model);
  }

  @Override
  public void onSearch(String query) {
    // A null or empty query starts no search.
    if (!TextUtils.isEmpty(query)) {
      // Removes every space, not only the outer ones: "a b c" becomes "abc".
      query = query.replace(" ", "");
      // Both searches use the same cleaned query, and their replies arrive separately in the two
      // success callbacks.
      presenter.searchTags(query);
      presenter.searchUsers(query);
    }
  }

  @Override
  protected void bindListeners() {
    super.bindListeners();
    StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_base_text_color));
    ButterKnife.bind(this);
    mSearchView.setSearchViewListener(this);
  }

  @Override
  public void refreshData() {
    super.refreshData();
  }

  @Override
  protected void initAfterCreate() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_label_result;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void onFirstRefresh() {
    super.onFirstRefresh();
    SearchRecordFragment tagFragment = new SearchRecordFragment();
    Bundle tagBundle = new Bundle();
    // Both pages are the same fragment class; "is_tag" selects the tag page (true) or the user
    // page (false).
    tagBundle.putBoolean("is_tag", true);
    tagBundle.putString("TagName", tagName);
    tagFragment.setArguments(tagBundle);
    fragments.add(tagFragment);
    SearchRecordFragment userFragment = new SearchRecordFragment();
    Bundle userBundle = new Bundle();
    userBundle.putBoolean("is_tag", false);
    userBundle.putString("TagName", tagName);
    userFragment.setArguments(userBundle);
    fragments.add(userFragment);
    // Titles are read by page position, so the array order must match the order of fragments: tags
    // first, then users.
    tabTitles = getResources().getStringArray(R.array.search_result_tab_text);
    // The adapter serves the list filled above, so its page count is the two fragments added in
    // this method.
    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public CharSequence getPageTitle(int position) {
        // Returns no title if the titles were never loaded.
        return tabTitles == null ? null : tabTitles[position];
      }
    };
    mViewPagerSearchLabel.setAdapter(fragmentPagerAdapter);
    mTabLayout.setupWithViewPager(mViewPagerSearchLabel);
    mViewPagerSearchLabel.setCurrentItem(0);
  }

  @Override
  protected void onDestroy() {
    // Cancels pending searches, so no reply is posted to the bus after the screen is gone.
    presenter.cancelRequest();
    ButterKnife.unbind(this);
    super.onDestroy();
  }
}

/*
 * Hosts a search screen with two SearchRecordFragment pages under tabs: tags first, then users.
 * Both pages are given the same TagName. When a SearchMessage with that tag name arrives over
 * EventBus, the fragment starts a tag search and a user search through TagAndUserSearchHelper.
 * When a search succeeds, it stamps the result with tagName and posts it on EventBus, where the
 * matching child page picks it up. The tag name therefore ties together the messages, this host
 * and its children.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.androidkun.xtablayout.XTabLayout;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.UserSearchCallback;
import net.zenvalix.coil.entity.SearchMessage;
import net.zenvalix.coil.presenter.TagAndUserSearchHelper;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.server.model.UserSearchModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends Fragment implements UserSearchCallback {


    private String[] tabTitles;
    private ArrayList<Fragment> pages = new ArrayList<>();
    /**
     * Built with this fragment as its callback, so search results return through onTagListSuccess
     * and onUserSearchSuccess.
     */
    private TagAndUserSearchHelper presenter = new TagAndUserSearchHelper(this);

    /**
     * Cleared in onResume when the pages are built, and set again in onDestroyView so a new view
     * gets its own pages.
     */
    private boolean needsLoad = true;
    private String tagName = "";

    @Bind(R.id.tab_layout)
    XTabLayout mTabLayout;
    @Bind(R.id.view_pager_search_label)
    ViewPager mViewPagerSearchLabel;


    /**
     * Page order must match the titles array by position: index 0 is the tag page and index 1 is
     * the user page. The array needs at least two entries, or getPageTitle goes out of bounds.
     */
    public void setupPages() {
        tabTitles = getResources().getStringArray(R.array.search_result_tab_text);

        SearchRecordFragment searchRecordFragment1 = new SearchRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("is_tag", true);
        bundle1.putString("TagName", tagName);
        searchRecordFragment1.setArguments(bundle1);
        pages.add(searchRecordFragment1);

        SearchRecordFragment searchRecordFragment2 = new SearchRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("is_tag", false);
        bundle2.putString("TagName", tagName);
        searchRecordFragment2.setArguments(bundle2);
        pages.add(searchRecordFragment2);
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
        mViewPagerSearchLabel.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPagerSearchLabel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        Bundle bundle = this.getArguments();
        tagName = bundle.getString("TagName");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending requests so no result is posted after the view is gone. pages is
        // cleared so the next setupPages does not grow the list to four pages.
        presenter.cancelRequest();
        needsLoad = true;
        pages.clear();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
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

    @Override
    public void onTagListSuccess(TagListModel tagListModel) {
        // Adds the host's tag name so that only child pages created with the same TagName accept
        // the result.
        tagListModel.setTagName(tagName);
        EventBus.getDefault().post(tagListModel);
    }

    @Override
    public void onUserSearchSuccess(UserSearchModel model) {
        model.setTagName(tagName);
        EventBus.getDefault().post(model);
    }

    @Override
    public void onError(VolleyError error) {
        // Do nothing.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSearchMessage(SearchMessage msg) {
        if (tagName.equals(msg.getTagName())) {
            // TextUtils.isEmpty is true for both null and "", so blank search text sends no
            // request.
            if (!TextUtils.isEmpty(msg.getSearchMessage())) {
                presenter.searchTags(msg.getSearchMessage());
                presenter.searchUsers(msg.getSearchMessage());
            }
        }

    }

    @Override
    public void showLoading(boolean loading) {
        // Do nothing.
    }
}

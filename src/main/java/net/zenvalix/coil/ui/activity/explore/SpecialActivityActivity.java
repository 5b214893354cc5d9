/*
 * Shows one special topic: a collapsing header with the topic's title, theme count, description
 * and a blurred background picture, above a tab strip over a ViewPager of SpecialActivityFragment
 * pages. The topic id comes from the intent in initViews; bindListeners builds one page per entry
 * of a resource title array, each given the topic id and a sort type, and onFirstRefresh asks
 * SpecialTopicDetailPresenter for the topic, whose reply fills the header in onTopicSuccess. As
 * the app bar scrolls, onOffsetChanged fades the header text, switches the toolbar title and posts
 * a ToolbarStateEvent for other listeners.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.ToolbarStateEvent;
import net.zenvalix.coil.presenter.SpecialTopicDetailPresenter;
import net.zenvalix.coil.callback.SpecialTopicCallback;
import net.zenvalix.coil.server.model.SpecialTopicViewModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.fragment.SpecialActivityFragment;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.utils.AppBarUtils;

public class SpecialActivityActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        SpecialTopicCallback {
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.iv_back_ground)
    ImageView mIvBackGround;
    @Bind(R.id.tablayout)
    XTabLayout mTablayout;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_theme_count)
    TextView mTvThemeCount;
    @Bind(R.id.tv_description)
    TextView mTvDescription;
    @Bind(R.id.textView_focus)
    TextView mTextViewFocus;
    @Bind(R.id.rl_header)
    RelativeLayout mRlHeader;
    private SpecialTopicDetailPresenter topicPresenter;

    /**
     * Last vertical offset handled; it starts at 0, so a first callback at offset 0 leaves the
     * toolbar as initAfterCreate set it.
     */
    private int scrollOffset;
    /**
     * Plain topic title, put in the toolbar by onOffsetChanged when AppBarUtils.isFullyCollapsed
     * holds; null until onTopicSuccess runs.
     */
    private String topicTitle;
    private Handler handler = new Handler();
    private int specialTopicId;
    /**
     * Passed to the create-post screen from onClick; null until a topic has loaded.
     */
    private String themeName;

    public SpecialActivityActivity() {
        topicPresenter = new SpecialTopicDetailPresenter(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset runs from 0 down to minus the total scroll range, so alpha falls from 1 to 0
        // as the bar collapses; with a range of 400 and an offset of -100, alpha is 1 - 100/400 =
        // 0.75.
        float percentage = 1 - Math.abs(verticalOffset) / Float.valueOf(appBarLayout.getTotalScrollRange());
        mTvDescription.setAlpha(percentage);
        mTvTitle.setAlpha(percentage);
        mTvThemeCount.setAlpha(percentage);

        // Toolbar work runs only when the offset has moved, so repeated callbacks at one offset
        // post no duplicate events. Only the isFullyCollapsed branch shows the topic title; the
        // posted flags are (true, false) when isValidOffset holds, (false, true) when fully
        // collapsed, and (false, false) otherwise.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            if (AppBarUtils.isValidOffset(verticalOffset)) {
                //这里设置 title
                setupToolbar("", true);
                toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
                EventBus.getDefault().post(new ToolbarStateEvent(true, false));
            } else if (AppBarUtils.isFullyCollapsed(appBarLayout, verticalOffset)) {
                setupToolbar(topicTitle, true);
                toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
                EventBus.getDefault().post(new ToolbarStateEvent(false, true));
            } else {
                setupToolbar("", true);
                toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
                EventBus.getDefault().post(new ToolbarStateEvent(false, false));
            }
        }
    }

    @Override
    public void onTopicSuccess(SpecialTopicViewModel value) {
        if (value != null && value.getSpecialTopic() != null) {
            themeName = value.getSpecialTopic().getThemeName();
            String title = getResources().getString(R.string.special_activity_detail_title, value.getSpecialTopic().getTitle());
            topicTitle = value.getSpecialTopic().getTitle();
            mTvTitle.setText(title);
            mTvThemeCount.setText(getResources().getString(R.string.special_topic_theme_count, value.getSpecialTopic().getThemeName(), value.getSpecialTopic().getCount()));
            mTvDescription.setText(value.getSpecialTopic().getDescription());
            // The create-post button shows only when the topic allows creating posts and either
            // has owner id 0 or belongs to the signed-in user; a topic owned by user 7 and viewed
            // by user 9 hides it.
            mTextViewFocus.setVisibility(value.getSpecialTopic().getUserId() == 0 ||
                            value.getSpecialTopic().getUserId() == AppCore.getSession().getCurrentUser().UserId ?
                            (value.getSpecialTopic().isCreatePosts() ? View.VISIBLE : View.GONE) :
                            View.GONE);
            // Sizing waits for a later main-thread turn so that mTvDescription.getBottom()
            // reflects the newly set text; the app bar height and the background image's target
            // size both use that bottom, so the blurred and tinted picture matches the header.
            getWindow().getDecorView().post(() -> handler.post(() -> {
                mAppBar.setLayoutParams(new CoordinatorLayout.LayoutParams(ScreenUtils.getScreenWidth(), mTvDescription.getBottom()));
                Glide.with(this)
                        .load(value.getSpecialTopic().getPictureUrl())
                        .override(ScreenUtils.getScreenWidth(), mTvDescription.getBottom())
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                                new BlurTransformation(this),
                                new ColorFilterTransformation(this, getResources().getColor(R.color.half_transparent_color))
                        })
                        .into(mIvBackGround);
            }));
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, toolbar);
        // Titles and sort types are paired by index, so the type array needs at least as many
        // entries as the title array or typeList.get throws; one tab and one page are built per
        // title.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.special_activity_types_text));
        int[] types = getResources().getIntArray(R.array.special_activity_sort_type);
        List<Integer> typeList = new ArrayList<>();
        for (int type : types) {
            typeList.add(type);
        }
        List<SpecialActivityFragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titles.get(i)));
            Bundle bundle = new Bundle();
            SpecialActivityFragment.BundleData bundleData = new SpecialActivityFragment.BundleData();
            // specialTopicId is read here, so it has to be set before bindListeners runs.
            bundleData.topicId = specialTopicId;
            bundleData.type = typeList.get(i);
            bundle.putParcelable("bundleKey", bundleData);
            SpecialActivityFragment fragment = (SpecialActivityFragment) SpecialActivityFragment.create(
                    this, SpecialActivityFragment.class, i, bundle);
            fragments.add(fragment);
        }
        SpecialActivityPagerAdapter adapter = new SpecialActivityPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        mViewpager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive instead of recreating pages that
        // scroll out of range.
        mViewpager.setOffscreenPageLimit(fragments.size());
        mTablayout.setupWithViewPager(mViewpager);
        // Registered last, once the views are bound and the tabs built, since onOffsetChanged
        // touches the header views and the toolbar.
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar("", true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_activity;
    }

    @Override
    protected void initViews() {
        // A missing extra yields topic id 0, which is still handed to the pages and the presenter.
        specialTopicId = getIntent().getIntExtra("special_topic_id", 0);
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        topicPresenter.loadSpecialTopicDetail(specialTopicId);
    }

    @OnClick({
            R.id.textView_focus,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_focus:
                CoilApplication.openCreatePost(this, null, themeName);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before the views are unbound because onTopicSuccess writes to
        // them.
        topicPresenter.cancelRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFinish() {

    }

    class SpecialActivityPagerAdapter extends FragmentPagerAdapter {
        private List<SpecialActivityFragment> fragments;
        private List<String> titles;

        public SpecialActivityPagerAdapter(FragmentManager fm, List<SpecialActivityFragment> fragments,
                                           List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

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
            // Titles and fragments have equal length here because bindListeners builds one
            // fragment per title; a null list yields tabs without titles.
            return titles == null ? null : titles.get(position);
        }
    }

}

/*
 * Shows another user's profile: header picture over a blurred copy, nickname with a gender icon,
 * bio, follow and fan counts, a follow toggle, and a pager with one tab of that user's posts.
 * initViews reads the user id from the "UserId" intent extra, bindListeners builds the pager with
 * it, and refreshData asks FollowPresenter for the profile, which returns through
 * onProfileSuccess. The follow toggle asks the presenter to add or remove a follow. The callbacks
 * then update the cached profile, its follower count and the button, and post a
 * FollowChangedEvent. OnEvent applies matching events to the same state.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.UserProfileActionCallback;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.presenter.FollowPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserProfileModel;
import net.zenvalix.coil.server.type.EnumGenderType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.adapter.TabFragmentPagerAdapter;
import net.zenvalix.coil.ui.fragment.ThemePostListFragment;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ToolbarFadeListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OthersGraffiti2Activity extends BaseActivity implements UserProfileActionCallback {
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.toolbar_content_container)
    View mToolbarContainer;
    @Bind(R.id.textView_focus_ta)
    TextView mTvFocusTa;
    @Bind(R.id.head_blur)
    ImageView headBlur;
    @Bind(R.id.view_picture)
    ImageView viewPicture;
    @Bind(R.id.tv_nike_name)
    TextView tvNikeName;
    @Bind(R.id.textView_focus)
    TextView textViewFocus;
    @Bind(R.id.textView_fans)
    TextView textViewFans;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * This is created with the activity as its callback, so its results arrive in the
     * UserProfileActionCallback methods below.
     */
    private FollowPresenter followPresenter = new FollowPresenter(this);
    private TabFragmentPagerAdapter pagerAdapter;
    private int userId;
    private String nikeName;
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * This stays null until the first successful profile load, and the toggle click is ignored
     * while it is null.
     */
    private UserProfileModel profile;

    /**
     * Refreshes the fan count and sets the toggle's selected state and label; profile must be
     * non-null and already hold the new follower count.
     */
    private void updateFollowState(boolean isFollow) {
        DisplayUtils.setCountText(textViewFans, R.string.graffiti_fans, profile.getUser().getFollower());
        if (isFollow) {
            mTvFocusTa.setSelected(true);
            mTvFocusTa.setText(getString(R.string.has_focus));
        } else {
            mTvFocusTa.setSelected(false);
            mTvFocusTa.setText(getString(R.string.add_focus));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(FollowChangedEvent followEvent) {
        if (profile == null)
            return;
        // Comparing the follow state turns a repeated event into a no-op. After this activity
        // changes its own state and posts the event, profile already matches it, so the follower
        // count is not adjusted twice.
        if (profile.getUser().getUserId() == followEvent.getUserId() && profile.isIsFollow() != followEvent.isFollow()) {
            profile.setIsFollow(followEvent.isFollow());
            // For example, with 10 followers, an event marking the user as followed gives 11, and
            // a later unfollow event brings the count back to 10.
            if (followEvent.isFollow())
                profile.getUser().setFollower(profile.getUser().getFollower() + 1);
            else
                profile.getUser().setFollower(profile.getUser().getFollower() - 1);
            updateFollowState(followEvent.isFollow());
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network error only hides the loading indicator, and the follow state and counts stay
        // as they were.
        showLoading(false);
    }

    @Override
    public void onFailure(BaseResponse response) {
        showLoading(false);
        // A successful response here counts as a completed follow. The follower count rises by
        // one, the toggle shows followed, and the change is broadcast with this user's id.
        if (response.isSuccess()) {
            profile.getUser().setFollower(profile.getUser().getFollower() + 1);
            profile.setIsFollow(true);
            updateFollowState(true);
            EventBus.getDefault().post(new FollowChangedEvent(userId, true, profile.getUser().getFollow()));
        } else
            ServerErrorMessage.showError(response);
    }

    @Override
    public void onProfileSuccess(UserProfileModel profile) {
        // An unsuccessful response shows the server error and leaves the previous profile and
        // views untouched.
        if (!profile.isSuccess() || profile == null) {
            ServerErrorMessage.showError(profile);
            return;
        }
        this.profile = profile;
        AppCore.getImageLoader().load(viewPicture, profile.getUser().getUserPicutureUrl());
        AppCore.getImageLoader().loadBlurMasked(headBlur, profile.getUser().getUserPicutureUrl());
        tvNikeName.setText(profile.getUser().getNickname());
        textView.setText(profile.getUser().getProfile());
        DisplayUtils.setCountText(textViewFocus, R.string.graffiti_focus, profile.getUser().getFollow());
        DisplayUtils.setCountText(textViewFans, R.string.graffiti_fans, profile.getUser().getFollower());

        // Maps the gender code to an icon. A code that matches none of the three enum values gives
        // 0, which leaves the end drawable empty.
        int drawable = profile.getUser().getGender() == EnumGenderType.Male.value() ? R.drawable.person_icon_gender_man : profile.getUser().getGender() == EnumGenderType.Female.value() ? R.drawable.person_icon_gender_woman : profile.getUser().getGender() == EnumGenderType.Unknown.value() ? R.drawable.person_icon_gender_secret : 0;
        tvNikeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);

        // Syncs the toggle and the fan count with the follow state that was just loaded.
        updateFollowState(profile.isIsFollow());
    }

    @Override
    public void onActionFailure(BaseResponse response) {
        showLoading(false);
        // This mirrors onFailure for an unfollow: on success the follower count drops by one and
        // the toggle shows not followed.
        if (response.isSuccess()) {
            profile.getUser().setFollower(profile.getUser().getFollower() - 1);
            profile.setIsFollow(false);
            updateFollowState(false);
            EventBus.getDefault().post(new FollowChangedEvent(userId, false, profile.getUser().getFollow()));
        } else
            ServerErrorMessage.showError(response);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Views are bound here, so no bound field may be used before bindListeners runs.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, 0, toolbar);
        mAppBar.addOnOffsetChangedListener(new ToolbarFadeListener(mToolbarContainer));
        String titles[] = new String[]{getString(R.string.PersonalPostPage_publish)};
        Bundle bundle = new Bundle();
        // This reads userId, so initViews must have run first; the posts fragment receives the id
        // under "bundleKey".
        bundle.putInt("bundleKey", userId);
        ThemePostListFragment fragment = (ThemePostListFragment) ThemePostListFragment.create(this, ThemePostListFragment.class, 0, bundle);
        fragments.add(fragment);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Each refresh reloads the profile, and onProfileSuccess replaces the cached profile with
        // the result.
        followPresenter.loadProfile(userId);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar("", true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others_graffiti2;
    }

    @Override
    protected void initViews() {
        // The id defaults to 0 when the extra is missing, and the nickname is read only for a
        // nonzero id.
        userId = this.getIntent().getIntExtra("UserId", 0);
        if (userId != 0) {
            nikeName = this.getIntent().getStringExtra("NikeName");
        }
    }

    @OnClick({R.id.textView_focus_ta, R.id.textView_focus, R.id.textView_fans})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_fans:
                Intent fansIntent = new Intent(this, OtherFansUserActivity.class);
                // The list screens receive the id under "bundleKey", not the "UserId" key this
                // activity reads.
                fansIntent.putExtra("bundleKey", userId);
                startActivity(fansIntent);
                break;
            case R.id.textView_focus:
                Intent focusIntent = new Intent(this, OtherFocusUserActivity.class);
                focusIntent.putExtra("bundleKey", userId);
                startActivity(focusIntent);
                break;
            case R.id.textView_focus_ta:
                // Clicks are ignored until a profile has loaded, because the current follow state
                // is unknown before then.
                if (profile == null)
                    return;
                // Each of onError, onFailure and onActionFailure hides this indicator again.
                showLoading(true);
                // A followed user gets a remove request, and any other user gets an add request.
                if (profile.isIsFollow())
                    followPresenter.removeFollow(profile.getUser().getUserId());
                else
                    followPresenter.addFollow(profile.getUser().getUserId());
                break;
        }
    }

}

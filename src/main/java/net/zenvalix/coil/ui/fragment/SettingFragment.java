/*
 * Shows the signed-in user's profile header, post and favorite counts, and a set of navigation
 * tiles. initViews binds the views and registers on the EventBus; loadData fills the header from
 * the session, and it runs again whenever a UserInfoRefreshEvent arrives on the main thread. Each
 * tile click starts a screen, and the interest tile's result comes back through onActivityResult,
 * which reposts the chosen themes as a PostThemeHolder event. onDestroyView undoes the
 * registration and the binding in reverse order.
 */
package net.zenvalix.coil.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.PostThemeHolder;
import net.zenvalix.coil.event.UserInfoRefreshEvent;
import net.zenvalix.coil.server.model.UserInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.mine.MySubscribeActivity;
import net.zenvalix.coil.ui.activity.mine.SettingActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment {
    @Bind(R.id.view_picture_blur)
    ImageView viewPictureBlur;
    @Bind(R.id.view_picture)
    ImageView viewPicture;
    @Bind(R.id.fragment_head_image)
    FrameLayout fragmentHeadImage;
    @Bind(R.id.tv_nike_name)
    TextView tvNikeName;
    @Bind(R.id.textView_info)
    TextView textViewInfo;
    @Bind(R.id.view_personal)
    RelativeLayout viewPersonal;
    @Bind(R.id.textView_publish_count)
    TextView textViewPublishCount;
    @Bind(R.id.btn_publish)
    RelativeLayout btnPublish;
    @Bind(R.id.textView_favorite_count)
    TextView textViewFavoriteCount;
    @Bind(R.id.btn_favorite)
    RelativeLayout btnFavorite;
    @Bind(R.id.btn_interest)
    RelativeLayout btnInterest;
    @Bind(R.id.btn_my_subscribe)
    RelativeLayout btnMySubscribe;
    @Bind(R.id.btn_feedback)
    RelativeLayout btnFeedback;
    @Bind(R.id.btn_setting)
    RelativeLayout btnSetting;
    /**
     * Status bar placeholder; initViews collapses it to zero height below API 19.
     */
    @Bind(R.id.view_status_bar)
    View mStatusBar;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Delivered on the main thread, so loadData can update views directly; it only arrives between
     * register in initViews and unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(UserInfoRefreshEvent event) {
        loadData();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void initViews(View view) {
        // Binding comes first, so the view fields are set before the base initialisation and the
        // event registration below run.
        ButterKnife.bind(this, view);
        super.initViews(view);
        // Registering after binding means a refresh event that calls loadData finds the views
        // already bound.
        EventBus.getDefault().register(this);

        // Collapse the status bar placeholder below API 19
        if (Build.VERSION.SDK_INT < 19) {
            // The cast assumes the placeholder's parent is a LinearLayout; another parent type
            // throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            layoutParams.height = 0;
            mStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void bindListeners() {
        // Only the title is set here; click handling is wired by ButterKnife.bind in initViews.
        setTitleText(getString(R.string.Mine_title));
    }

    @Override
    public void loadData() {

        // With no current user nothing is updated, and the views keep whatever they showed before.
        UserInfo user = AppCore.getSession().getCurrentUser();
        if (user != null) {
            AppCore.getImageLoader().loadBlurMasked(viewPictureBlur, user.UserPicutureUrl);
            AppCore.getImageLoader().loadCircle(viewPicture, user.UserPicutureUrl);
            tvNikeName.setText(user.Nickname);
            textViewInfo.setText(user.Profile);

            int publishCount = AppCore.getSession().getPostCount();
            int maxPublishCount = getResources().getInteger(R.integer.coil_max_my_publish_show_count);
            // Counts above the cap are shown as the cap plus "+": with a cap of 99, 150 shows
            // "99+" while 99 shows "99".
            textViewPublishCount.setText(publishCount > maxPublishCount ? maxPublishCount + "+" : String.valueOf(publishCount));

            // Favorites follow the same capping rule, using their own resource limit.
            int favCount = AppCore.getSession().getFavoritePostCount();
            int maxFavCount = getResources().getInteger(R.integer.coil_max_my_favorite_show_count);
            textViewFavoriteCount.setText(favCount > maxFavCount ? maxFavCount + "+" : String.valueOf(favCount));
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * A single code is used both to launch the topic selector and to recognise its result.
     */
    private int requestCode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, so the field must be compared through this.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The result extra under "outputResultKey" is reposted as a PostThemeHolder event,
                // so any subscriber receives the chosen themes; this fragment does not act on them
                // itself.
                SelectInterestingTopicActivity.ThemeResult themeResult = (SelectInterestingTopicActivity.ThemeResult) data.getSerializableExtra("outputResultKey");
                PostThemeHolder evt = new PostThemeHolder();
                evt.themes = themeResult.themes;
                EventBus.getDefault().post(evt);
            }
        }
    }

    @OnClick({R.id.view_personal, R.id.btn_publish, R.id.btn_favorite, R.id.btn_interest, R.id.btn_my_subscribe, R.id.btn_feedback, R.id.btn_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            // No break after this case, so tapping the personal header falls through and opens the
            // same publish tab as the publish tile.
            case R.id.view_personal:
            case R.id.btn_publish: {
                CoilApplication.openGraffiti(getContext(), Graffiti2Activity.TabType.publish);
            }
            break;
            case R.id.btn_favorite: {
                CoilApplication.openGraffiti(getContext(), Graffiti2Activity.TabType.Favorite);
            }
            break;
            case R.id.btn_interest: {
                // The context is cast to Activity so the selector can be started for a result
                // carrying this.requestCode.
                CoilApplication.openTopicSelector((Activity) getContext(), SelectInterestingTopicActivity.TopicInputType.Me, this.requestCode);
            }
            break;
            case R.id.btn_my_subscribe: {
                Intent intent = new Intent(getContext(), MySubscribeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_feedback: {
                CoilApplication.openFeedbackDefault(getContext());
            }
            break;
            case R.id.btn_setting: {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding ensures no refresh event reaches loadData after the view
        // fields have been nulled.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

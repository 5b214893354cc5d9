/*
 * Hosts four fragment pages in a NoScrollViewPager behind a custom bottom tab bar, keeps an
 * unread-message badge, and starts post creation from a popup menu. initViews and handleNewIntent
 * store a push payload, and refreshData acts on it through handleNotifyIntent, then reloads the
 * user and fetches the notification dashboard. bindListeners binds views, registers with EventBus
 * and builds the pager; onDestroy undoes the binding and registration. The badge total lives in
 * the NotifyManager singleton: the EventBus handlers adjust or refetch it, then rebroadcast a
 * ToNotifyChangeMessage. Media picking goes through MediaPicker, whose callbacks fill
 * selectedMedia and open the create-post screen.
 */
package net.zenvalix.coil.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaType;

import com.prirator.base.ui.BaseApplication;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.analytics.PublishType;
import net.zenvalix.coil.entity.ReadMessageChangeMessage;
import net.zenvalix.coil.entity.ReceiveMessageChangeMessage;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.entity.ToNotifyChangeMessage;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.server.NotifyModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.NotifyDashBoardModel;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.NotifyManager;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.fragment.ExploreFragment;
import net.zenvalix.coil.ui.fragment.HomeFragment;
import net.zenvalix.coil.ui.fragment.NotifyFragment;
import net.zenvalix.coil.ui.fragment.SettingFragment;
import net.zenvalix.coil.utils.PermissionHelper;
import net.zenvalix.coil.widget.NoScrollViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PickCallback so that mediaPicker reports its outcomes back here; every picker call
 * below passes this activity as the callback.
 */
public class MainActivity extends BaseActivity implements MediaPicker.PickCallback {
    @Bind(R.id.base_container)
    ViewGroup mBaseContainer;
    @Bind(R.id.fragment_container)
    NoScrollViewPager mFragmentContainer;
    @Bind(R.id.tab_camera)
    ImageView mTabCamera;
    @Bind(R.id.textView_message_count)
    TextView mTextViewMessageCount;
    @Bind(R.id.tab_home)
    LinearLayout mTabHome;
    @Bind(R.id.tab_search)
    LinearLayout mTabSearch;
    @Bind(R.id.tab_message)
    RelativeLayout mTabMessage;
    @Bind(R.id.tab_mine)
    LinearLayout mTabMine;
    @Bind(R.id.tab_tv_home)
    TextView mTabTvHome;
    @Bind(R.id.tab_tv_message)
    TextView mTabTvMessage;
    @Bind(R.id.tab_tv_mine)
    TextView mTabTvMine;
    @Bind(R.id.tab_tv_search)
    TextView mTabTvSearch;
    @Bind(R.id.tab_iv_home)
    ImageView mTabIvHome;
    @Bind(R.id.tab_iv_search)
    ImageView mTabIvSearch;
    @Bind(R.id.tab_iv_message)
    ImageView mTabIvMessage;
    @Bind(R.id.tab_iv_mine)
    ImageView mTabIvMine;

    /**
     * Push payload from the launching or newest intent. handleNotifyIntent consumes it and clears
     * it, so each notification is acted on at most once.
     */
    private PushMessage notifyBundle = null;
    /**
     * List order is the tab index used by selectTab and onClick: 0 home, 1 explore (the search
     * tab), 2 notify (the message tab), 3 setting (the mine tab).
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast rather than exiting.
     */
    private long lastBackPressTime = 0;
    private MediaPicker mediaPicker = new MediaPicker();
    /**
     * Passed to PermissionHelper.requestStoragePermission when the photo entry of the create-post
     * menu is tapped.
     */
    private int maxPictureCount = 120;
    /**
     * Copy of NotifyManager's total, refreshed right before each badge update.
     */
    private int messageCount;

    /**
     * Shared by the text entry, which clears it, and onResult, which refills it; both then hand it
     * to sendPostWithMedia.
     */
    private List<MediaBean> selectedMedia = new ArrayList<>();

    private void initFragments() {
        fragments.add(HomeFragment.newInstance());
        fragments.add(ExploreFragment.newInstance());
        fragments.add(NotifyFragment.newInstance());
        fragments.add(SettingFragment.newInstance());

        // A limit of 3 with four pages keeps every page alive next to whichever one is selected,
        // so switching tabs does not recreate the fragments.
        mFragmentContainer.setOffscreenPageLimit(3);
        // The adapter reads the fragments list directly, so all four must be added before
        // setAdapter. getItem returns the pre-built instance instead of creating a new one.
        mFragmentContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }
        });
    }

    /**
     * Clears both the icon and the label of every tab, so selectTab can mark exactly one pair
     * afterwards.
     */
    private void resetTabSelection() {
        mTabIvHome.setSelected(false);
        mTabIvSearch.setSelected(false);
        mTabIvMessage.setSelected(false);
        mTabIvMine.setSelected(false);
        mTabTvHome.setSelected(false);
        mTabTvSearch.setSelected(false);
        mTabTvMessage.setSelected(false);
        mTabTvMine.setSelected(false);
    }

    /**
     * Created on the first camera-tab tap and reused on later taps.
     */
    private PopupWindow popupWindow;

    /**
     * Builds the popup lazily, then shows it at the bottom of mBaseContainer, raised by the
     * open_create_post_margin_menu dimension in pixels.
     */
    private void showCreatePostMenu() {
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.view_open_create_post, null);
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(view);

            View textView = view.findViewById(R.id.textView_text);
            View photoView = view.findViewById(R.id.textView_photo);

            // Focusable and outside-touchable, with a background drawable set, lets a tap outside
            // the popup dismiss it. The transparent ColorDrawable(0) supplies that background
            // without drawing anything.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text-only post: clearing first keeps media from an earlier pick out of the
                    // new post.
                    selectedMedia.clear();
                    popupWindow.dismiss();
                    MainActivity.this.openSelectedMedia();
                    AnalyticsHelper.trackPublish(MainActivity.this, PublishType.Text);
                }
            });
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only proceeds when the helper reports storage permission as available.
                    // Otherwise the popup stays open and no publish event is tracked.
                    if (PermissionHelper.requestStoragePermission(MainActivity.this, maxPictureCount)) {
                        popupWindow.dismiss();
                        MainActivity.this.openPhotoPicker();
                        AnalyticsHelper.trackPublish(MainActivity.this, PublishType.Photo);
                    }
                }
            });
        }

        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.open_create_post_margin_menu);
        popupWindow.showAtLocation(mBaseContainer, Gravity.BOTTOM, 0, bottomMargin);
    }

    private void openSelectedMedia() {
        sendPostWithMedia(selectedMedia);
    }

    /**
     * Takes its cap from the coil_max_upload_picture_size resource rather than maxPictureCount. It
     * passes MediaType.All as its ordinal to pickMedia.
     */
    private void openPhotoPickerWithLimit() {
        int max = getResources().getInteger(R.integer.coil_max_upload_picture_size);
        mediaPicker.pickMedia(this, MediaType.All.ordinal(), max, this);
    }

    /**
     * Starts mediaPicker.recordVideo with MediaType.All; the outcome comes back through the
     * PickCallback methods below.
     */
    private void openPhotoPicker() {
        mediaPicker.recordVideo(this, MediaType.All, this);
    }

    /**
     * Shows the badge only for a positive count. The text is set even while the badge is hidden.
     */
    private void updateMessageCount() {
        messageCount = NotifyManager.getInstance().getTotalCount();
        mTextViewMessageCount.setVisibility(messageCount <= 0 ? View.INVISIBLE : View.VISIBLE);
        mTextViewMessageCount.setText(String.valueOf(messageCount));
    }

    private void sendPostWithMedia(List<MediaBean> photos) {
        CoilApplication.openCreatePost(this, photos, "");
    }

    /**
     * Cancellation from the picker is ignored: no post is opened and selectedMedia is left as it
     * was.
     */
    @Override
    public void onCancel(int requestCode) {
    }

    /**
     * Picker errors are dropped without telling the user.
     */
    @Override
    public void onError(int requestCode, String errorMsg) {
    }

    /**
     * Replaces rather than appends, so the post carries only this pick's media. A null media list
     * still opens the create-post screen, with no media.
     */
    @Override
    public void onResult(int requestCode, PickResult pickResult) {
        selectedMedia.clear();
        if (pickResult.media != null) selectedMedia.addAll(pickResult.media);

        sendPostWithMedia(selectedMedia);
    }

    /**
     * With nothing selected, the picker is started again through openPhotoPicker.
     */
    @Override
    public void onNoSelection(int requestCode) {
        openPhotoPicker();
    }

    /**
     * Backing out of the picker switches to the resource-capped pickMedia flow.
     */
    @Override
    public void onBack(int requestCode) {
        openPhotoPickerWithLimit();
    }

    /**
     * A null intent clears any pending payload, so an earlier notification is not opened again.
     */
    @Override
    protected void handleNewIntent(Intent intent) {
        if (intent != null) {
            notifyBundle = (PushMessage) intent.getSerializableExtra("notifyBundleKey");
        } else {
            notifyBundle = null;
        }
    }

    /**
     * ButterKnife.bind must run before initFragments and the setSelected calls, because both use
     * the bound views. Home starts selected to match pager item 0. The EventBus registration here
     * pairs with the unregister in onDestroy.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setup(this);
        StatusBarUtils.setLightStatusBar(this);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initFragments();

        mTabIvHome.setSelected(true);
        mTabTvHome.setSelected(true);
    }

    /**
     * Resets all tabs, jumps to the page without smooth scrolling, then marks that tab's icon and
     * label. An index outside 0..3 leaves every tab unselected and the pager where it was.
     */
    public void selectTab(int index) {
        resetTabSelection();
        switch (index) {
            case 0:
                mFragmentContainer.setCurrentItem(0, false);
                if (!mTabIvHome.isSelected()) mTabIvHome.setSelected(true);
                if (!mTabTvHome.isSelected()) mTabTvHome.setSelected(true);
                break;
            case 1:
                mFragmentContainer.setCurrentItem(1, false);
                mTabIvSearch.setSelected(true);
                mTabTvSearch.setSelected(true);
                break;
            case 2:
                mFragmentContainer.setCurrentItem(2, false);
                mTabIvMessage.setSelected(true);
                mTabTvMessage.setSelected(true);
                break;
            case 3:
                mFragmentContainer.setCurrentItem(3, false);
                mTabIvMine.setSelected(true);
                mTabTvMine.setSelected(true);
            default:
                break;
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();

        handleNotifyIntent();

        AppCore.getUserApi().getModule(UserModule.class).Me(null, null);

        AppCore.getUserApi().getModule(NotifyModule.class).DashBoard(model -> {
            if (model.isSuccess()) {
                NotifyManager.getInstance().setDashboard(model);
                messageCount = NotifyManager.getInstance().getTotalCount();
                mTextViewMessageCount.setVisibility(messageCount == 0 ? View.INVISIBLE : View.VISIBLE);
                mTextViewMessageCount.setText(String.valueOf(messageCount));
            } else {
                ServerErrorMessage.showError(model);
            }
        }, this);
    }

    @Override
    protected void initAfterCreate() {
    }

    /**
     * For a Read event, subtracts the dashboard's current count for that category from
     * NotifyManager. For example, reading posts while getPostCount is 5 calls decrementCount(Post,
     * 5). Types are compared by value(). Any other notify type skips the subtraction but still
     * refreshes the badge and rebroadcasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReadMessageCount(ReadMessageChangeMessage message) {
        if (message.getType() == ReadMessageChangeMessage.Type.Read) {
            // 设置消息
            if (message.getNotifyType().value() == EnumNotifyType.Post.value()) {
                //未读帖子数量
                NotifyManager
                        .getInstance()
                        .decrementCount(EnumNotifyType.Post, NotifyManager.getInstance().getDashboard().getPostCount());
            } else if (message.getNotifyType().value() == EnumNotifyType.Message.value()) {
                //未读消息数量
                NotifyManager
                        .getInstance()
                        .decrementCount(EnumNotifyType.Message, NotifyManager.getInstance().getDashboard().getMessageCount());
            } else if (message.getNotifyType().value() == EnumNotifyType.Emoticon.value()) {
                //未读表情数
                NotifyManager.getInstance().decrementCount(EnumNotifyType.Emoticon, NotifyManager.getInstance().getDashboard().getEmotionCount());
            } else if (message.getNotifyType().value() == EnumNotifyType.Announce.value()) {
                //最新公告
                NotifyManager
                        .getInstance()
                        .decrementCount(EnumNotifyType.Announce, NotifyManager.getInstance().getDashboard().getAnnounceCount());
            }

            updateMessageCount();

            // Posted with Type.Receive on this read path as well, so listeners take the same path
            // for both reads and receipts.
            EventBus.getDefault().post(new ToNotifyChangeMessage(ToNotifyChangeMessage.Type.Receive, message.getNotifyType()));
        }
    }

    /**
     * A new incoming message refetches the whole dashboard instead of adjusting counts locally.
     * The badge update and the ToNotifyChangeMessage broadcast happen only after a successful
     * response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReadMessageCount(final ReceiveMessageChangeMessage message) {
        if (message.getType() == ReceiveMessageChangeMessage.Type.Receive) {
            AppCore.getUserApi().getModule(NotifyModule.class).DashBoard(new com.android.volley.Response.Listener<NotifyDashBoardModel>() {
                @Override
                public void onResponse(NotifyDashBoardModel response) {
                    if (response.isSuccess()) {
                        NotifyManager.getInstance().setDashboard(response);
                        updateMessageCount();
                        EventBus.getDefault().post(new ToNotifyChangeMessage(ToNotifyChangeMessage.Type.Receive, message.getNotifyType()));
                    } else ServerErrorMessage.showError(response);
                }
            }, this);

        }
    }

    /**
     * EventBus delivers to every registered instance, so this check shows the loading state only
     * when this activity is the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShowLoadingMessage(ShowLoadingMessage message) {
        if (BaseApplication.instance.getCurrentActivity() == this) {
            if (message.isLoad()) {
                showLoading(true);
            } else {
                showLoading(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Only stores the payload from the launch intent; handleNotifyIntent acts on it later.
        notifyBundle = (PushMessage) getIntent().getSerializableExtra("notifyBundleKey");
    }

    @Override
    protected void onSessionExpired() {
        // An expired session still lets the pending notification be opened and cleared.
        handleNotifyIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to mediaPicker so its requests can complete. A successful login result
        // then returns to the home tab.
        mediaPicker.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                selectTab(0);
            }
        }
    }

    /**
     * The payload's messageType and messageId are parsed as integers. Any exception, from parsing
     * or from the open calls, ends handling quietly, and finally clears notifyBundle either way.
     * For example, a messageType equal to EnumNotifyType.Post.value() with messageId "42" selects
     * tab 1 and opens post 42; an id of 0 only switches the tab.
     */
    private void handleNotifyIntent() {
        if (notifyBundle != null) {
            try {
                int messageId = Integer.parseInt(notifyBundle.messageType);
                if (messageId == EnumNotifyType.Post.value()) {
                    int id = Integer.parseInt(notifyBundle.messageId);
                    selectTab(1);
                    if (id != 0) {
                        CoilApplication.openPostDetail(this, id, PostDetailActivity.FocusTarget.Post);
                    }
                } else if (messageId == EnumNotifyType.Message.value()) {
                    CoilApplication.openPostDetail(this, Integer.parseInt(notifyBundle.messageId), PostDetailActivity.FocusTarget.Message);
                } else if (messageId == EnumNotifyType.Announce.value()) {
                    // Announcements open a web page from extraData, passing alert, instead of
                    // opening a post.
                    CoilApplication.openWebWithFlag(this, "", notifyBundle.extraData, notifyBundle.alert);
                } else if (messageId == EnumNotifyType.Emoticon.value()) {
                    CoilApplication.openPostDetail(this, Integer.parseInt(notifyBundle.messageId), PostDetailActivity.FocusTarget.Post);
                }
            } catch (Exception e) {
                // malformed notification data is ignored
            } finally {
                notifyBundle = null;
            }
        }
    }

    /**
     * Tapping the tab that is already showing does nothing, because selectTab is called only when
     * the pager is on a different page. The camera tab always shows the create-post menu.
     */
    @OnClick({R.id.tab_camera, R.id.tab_home, R.id.tab_message, R.id.tab_mine, R.id.tab_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_camera:
                showCreatePostMenu();
                break;
            case R.id.tab_home:
                if (mFragmentContainer.getCurrentItem() != 0) {
                    selectTab(0);
                }
                break;
            case R.id.tab_search:
                if (mFragmentContainer.getCurrentItem() != 1) {
                    selectTab(1);
                }
                break;
            case R.id.tab_message:
                if (mFragmentContainer.getCurrentItem() != 2) {
                    selectTab(2);
                }
                break;
            case R.id.tab_mine:
                if (mFragmentContainer.getCurrentItem() != 3) {
                    selectTab(3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down before super.onDestroy. The view states are reset while the fields are still
        // bound, and only then does ButterKnife.unbind null the fields.
        resetTabSelection();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back must be pressed twice within two seconds to exit
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long current = System.currentTimeMillis();
            // With lastBackPressTime at 1000, a press at 2500 gives a gap of 1500, inside the
            // window, so the activity finishes and the process exits. A press at 3500 gives a gap
            // of 2500, so the toast shows and the timer restarts.
            if ((current - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back handling never runs;
            // other keys and actions fall through to super.
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the base class; no permission result is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

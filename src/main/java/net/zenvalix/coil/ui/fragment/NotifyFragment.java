/*
 * Shows four notification categories with an unread-count badge each, and opens a detail screen
 * for the tapped category. The counts come from a dashboard model cached in the NotifyManager
 * singleton. loadData uses that cache or fetches and stores a new model, and EventBus change
 * messages repaint from the same cache. createView registers with EventBus and binds the views,
 * and onDestroyView undoes both, so the subscriber lives only as long as the view. initViews hides
 * every badge until data arrives.
 */
package net.zenvalix.coil.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.ToNotifyChangeMessage;
import net.zenvalix.coil.server.NotifyModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.NotifyDashBoardModel;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.NotifyManager;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.notify.NotificationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifyFragment extends BaseFragment {

    @Bind(R.id.view_status_bar)
    View mStatusBar;

    @Bind(R.id.textView_post_count)
    TextView textViewPostCount;
    @Bind(R.id.view_post)
    RelativeLayout viewPost;
    @Bind(R.id.textView_message_count)
    TextView textViewMessageCount;
    @Bind(R.id.view_message)
    RelativeLayout viewMessage;
    @Bind(R.id.textView_emotion_count)
    TextView textViewEmotionCount;
    @Bind(R.id.view_emotion)
    RelativeLayout viewEmotion;
    @Bind(R.id.textView_announce_count)
    TextView textViewAnnounceCount;
    @Bind(R.id.view_announce)
    RelativeLayout viewAnnounce;

    public static NotifyFragment newInstance () {
        return new NotifyFragment();
    }

    @Override
    protected void bindListeners () {
        setTitleText(getString(R.string.NotificationNews_1));
    }

    @Override
    protected View createView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // Below API level 19 the status bar spacer is collapsed to zero height. The cast assumes
        // the spacer's parent is a LinearLayout.
        if (Build.VERSION.SDK_INT < 19) {
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            layout.height = 0;
            mStatusBar.setLayoutParams(layout);
        }
        return view;
    }

    @Override
    public void loadData () {
        // A dashboard cached by an earlier load is shown with no network call. A request is made
        // only when nothing is cached.
        if (NotifyManager.getInstance().getDashboard() != null) {
            showDashBoard(NotifyManager.getInstance().getDashboard());
        } else {
            final NotifyModule api = AppCore.getUserApi().getModule(NotifyModule.class);
            Response.Listener<NotifyDashBoardModel> listener = new Response.Listener<NotifyDashBoardModel>() {
                @Override
                public void onResponse(NotifyDashBoardModel response) {
                    // On success the response is cached first and then read back from the cache,
                    // so later change events see the same model. A failed response leaves the
                    // cache untouched and shows the server error instead.
                    if (response.isSuccess()) {
                        NotifyManager.getInstance().setDashboard(response);
                        showDashBoard(NotifyManager.getInstance().getDashboard());
                    } else ServerErrorMessage.showError(response);
                }
            };
            api.DashBoard(listener, this);
        }
    }

    /**
     * A count of zero hides its badge with INVISIBLE, which keeps the badge's space in the row,
     * and a nonzero count shows it. For example, a post count of 3 shows "3", while a count of 0
     * still sets the text to "0" but hides the label.
     */
    private void showDashBoard (NotifyDashBoardModel model) {
        textViewPostCount.setVisibility(model.getPostCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        textViewPostCount.setText(String.valueOf(model.getPostCount()));
        textViewMessageCount.setVisibility(model.getMessageCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        textViewMessageCount.setText(String.valueOf(model.getMessageCount()));
        textViewAnnounceCount.setVisibility(model.getAnnounceCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        textViewAnnounceCount.setText(String.valueOf(model.getAnnounceCount()));
        textViewEmotionCount.setVisibility(model.getEmotionCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        textViewEmotionCount.setText(String.valueOf(model.getEmotionCount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageCount (ToNotifyChangeMessage toNotifyChangeMessage) {
        if (toNotifyChangeMessage.getType() == ToNotifyChangeMessage.Type.Receive) {
            NotifyDashBoardModel model = NotifyManager.getInstance().getDashboard();
            showDashBoard(model);
        } else if (toNotifyChangeMessage.getType() == ToNotifyChangeMessage.Type.Read) {
            showDashBoard(NotifyManager.getInstance().getDashboard());
        }
    }

    @Override
    public void reloadData () {

    }

    @Override
    protected void initViews (View view) {
        super.initViews(view);
        setForceReload(true);
        // Badges start hidden so that no placeholder number shows before showDashBoard first runs.
        textViewPostCount.setVisibility(View.INVISIBLE);
        textViewMessageCount.setVisibility(View.INVISIBLE);
        textViewAnnounceCount.setVisibility(View.INVISIBLE);
        textViewEmotionCount.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initToolbar () {

    }

    @Override
    public void onDestroyView () {
        // Unregistering before the views are unbound stops an event from reaching getMessageCount
        // after the badge fields have been nulled.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Each category handler passes its notification type and a title string to openNotification.
     * The view binder wires these handlers to the rows through debounced listeners.
     */
    @OnClick(R.id.view_post)
    public void onViewPostClicked () {
        openNotification(EnumNotifyType.Post, getString(R.string.NotificationNews_18));
    }

    @OnClick(R.id.view_message)
    public void onViewMessageClicked () {
        openNotification(EnumNotifyType.Message, getString(R.string.NotificationNews_19));
    }

    @OnClick(R.id.view_emotion)
    public void onViewEmotionClicked () {
        openNotification(EnumNotifyType.Emoticon, getString(R.string.NotificationNews_20));
    }

    @OnClick(R.id.view_announce)
    public void onViewAnnounceClicked () {
        openNotification(EnumNotifyType.Announce, getString(R.string.NotificationNews_21));
    }

    /**
     * Packs the type and title into a NotifyParams object. The object is stored under "bundleKey",
     * which NotificationActivity has to read back with the same key. putExtra with an object
     * requires NotifyParams to be Serializable or Parcelable.
     */
    private void openNotification (EnumNotifyType type, String title) {
        NotificationActivity.NotifyParams params = new NotificationActivity.NotifyParams();
        params.title = title;
        params.type = type;
        Intent intent = new Intent(getContext(), NotificationActivity.class);
        intent.putExtra("bundleKey", params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

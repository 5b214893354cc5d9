/*
 * Supplies shared behaviour for the app's activities on top of the library base activity. That
 * covers toolbar setup, a lazily created loading dialog and maintenance dialog, icon toasts,
 * analytics tracking and network error handling. On return from background, it asks the guest API
 * for server addresses and points the user and upload APIs at them. It then either offers an
 * update or calls onServerReady, which refreshes data. Event-bus handlers turn login, message,
 * refresh and forbidden events into tips, logout or reloads. Subclasses must let bindListeners run
 * before calling setupToolbar, because it finds the toolbar and title views.
 */
package net.zenvalix.coil.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.prirator.base.util.KeyboardVisibilityListener;
import com.prirator.base.util.StringUtils;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.event.ForbiddenEvent;
import net.zenvalix.coil.event.LoginRequiredEvent;
import net.zenvalix.coil.event.Message2;
import net.zenvalix.coil.event.RefreshEvent;
import net.zenvalix.coil.server.AppModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.AppServerUrlModel;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.UiDialogs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.prirator.base.ui.BaseApplication;

public abstract class BaseActivity extends com.prirator.base.ui.BaseActivity implements Response.ErrorListener, KeyboardVisibilityListener.KeyboardListener {

    private AlertView alertView;
    private KeyboardVisibilityListener keyboardListener;
    /**
     * Maintenance dialog shown by fetchData(true). It is created on first use and reused
     * afterwards.
     */
    private Dialog progressDialog;
    /**
     * Loading dialog and its message and image views. All three are created together the first
     * time showLoading(true) runs.
     */
    private Dialog loadingDialog;
    private TextView loadingMessage;
    private ImageView loadingImage;

    /**
     * Request code for results from the login screen. onActivityResult here and in BaseFragment
     * compare against it.
     */
    public static int LOGIN_REQUEST_CODE = 101;

    /**
     * Cancelled in onStop when set.
     */
    protected Request requestQueue;

    public final String tag = getClass().getSimpleName();

    /**
     * When the user API has no auth token, shows a login tip and returns false.
     */
    public boolean checkLogin() {
        if (!AppCore.getUserApi().hasAuthToken()) {
            showAlert(getString(R.string.coil_please_login));
            return false;
        }
        return true;
    }

    protected void setupToolbar(String title, String subtitle, boolean backButton) {
        if (toolbar != null) {
            // When the layout has a custom title TextView, the toolbar's own title is blanked so
            // the text does not appear twice.
            if (titleView != null) {
                titleView.setText(title);
                toolbar.setTitle("");
            } else toolbar.setTitle(title);
            if (subtitleView != null) {
                // A null or empty subtitle hides the subtitle view entirely.
                if (subtitle == null || subtitle.isEmpty()) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(subtitle);
                }
            }
            if (backButton) {
                toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected void setupToolbar(String title, boolean backButton) {
        setupToolbar(title, null, backButton);
    }

    protected TextView titleView;
    protected TextView subtitleView;

    @Override
    protected abstract void initAfterCreate();

    @Override
    protected abstract int getLayoutId();

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }


    @Override
    protected void fetchData(boolean isUpdateNeeded) {
        // true shows the maintenance dialog and false dismisses it. Both 403 responses and
        // ForbiddenEvent pass true.
        if (progressDialog == null)
            progressDialog = UiDialogs.createMaintenanceDialog(this);
        if (isUpdateNeeded) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    public void showLoading(boolean loading, String message) {
        if (loading) {
            // The dialog and its two child views are built once; later calls only update the
            // message and show it again. A null or empty message hides the text line.
            if (loadingDialog == null) {
                loadingDialog = UiDialogs.createLoadingDialog(this, R.layout.view_loading, R.style.Coil_Widget_Loading);
                loadingMessage = loadingDialog.findViewById(R.id.textView_message);
                loadingImage = loadingDialog.findViewById(R.id.loadingAnimationImageView);
            }
            if (StringUtils.isEmpty(message))
                loadingMessage.setVisibility(View.GONE);
            else {
                loadingMessage.setVisibility(View.VISIBLE);
                loadingMessage.setText(message);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showIconTip(@DrawableRes int iconResId, String textToShow) {
        UiDialogs.showToastWithIcon(this, iconResId, textToShow);
    }

    @Override
    public void showLoading(boolean loading) {
        showLoading(loading, null);
    }

    protected void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
        startActivity(viewIntent);
    }

    public void showError(String textToShow) {
        showIconTip(R.drawable.home_button_home_cancel_collection, textToShow);
    }

    protected void showUpdateDialog(boolean mustUpdate) {
        // The first listener opens the app's store page. The second calls onUpdateCancelled, which
        // by default refreshes data as if the server were ready.
        alertView = UiDialogs.showUpdateAlert(this, mustUpdate, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                openUrl("http://www.coolapk.com/apk/net.zenvalix.coil");
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                onUpdateCancelled();
            }
        });
    }

    @Override
    protected void bindListeners() {
        // Fills the fields that setupToolbar reads. A layout without R.id.toolbar leaves toolbar
        // null, and setupToolbar then does nothing. Also registers this activity for keyboard
        // callbacks on the decor view.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            titleView = toolbar.findViewById(R.id.textView_toolbar_title);
            subtitleView = toolbar.findViewById(R.id.textView_toolbar_subtitle);
        }
        keyboardListener = new KeyboardVisibilityListener(getWindow().getDecorView());
        keyboardListener.addListener(this);
    }

    public void showAlert(String textToShow) {
        showIconTip(R.drawable.set_up_icon_feedback_prompt, textToShow);
    }

    @Override
    public void refreshData() {
        // The maintenance dialog is dismissed before the library refresh runs.
        fetchData(false);
        super.refreshData();
    }

    public void showInfo(String textToShow) {
        // Icon id 0 is passed for plain information tips.
        showIconTip(0, textToShow);
    }

    @Override
    protected void onFirstRefresh() {

    }

    @Override
    protected void onSessionExpired() {
        // Expired sessions delegate to releaseResources, which is empty here.
        releaseResources();
    }

    @Override
    protected void resetStage() {
        super.resetStage();
        // Dismisses every dialog and the toast this class may have shown.
        if (alertView != null)
            alertView.dismiss();
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();
        UiDialogs.cancelToast();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected boolean isSessionUpdateNeeded() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful return from login (code 101) reloads data.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showLoading(false);
        // A null error, or one without a network response, skips the status check. Only HTTP 403
        // opens the maintenance dialog, while onLoadFailed runs for every error.
        if (error != null && error.networkResponse != null) {
            if (error.networkResponse.statusCode == 403) {
                fetchData(true);
            }
        }
        onLoadFailed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginRequiredEvent event) {
        // Every subscribed activity receives the event, but only the one currently in front shows
        // the tip.
        if (BaseApplication.instance.getCurrentActivity() == this) {
            showAlert(getString(R.string.coil_please_login));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message2 message2) {
        if (BaseApplication.instance.getCurrentActivity() == this) {
            if (message2.type == Message2.MessageType.Alert) {
                showAlert(message2.text);
            } else if (message2.type == Message2.MessageType.Error) {
                showError(message2.text);
            } else if (message2.type == Message2.MessageType.Success) {
                showIconTip(R.drawable.home_button_home_cancel_collection, message2.text);
            } else if (message2.type == Message2.MessageType.Subscribe) {
                showIconTip(R.drawable.explore_btn_home_search_hot_labels, message2.text);
            } else if (message2.type == Message2.MessageType.Black) {
                // For a black-list message the user is logged out first, then the reaction depends
                // on the page name. The login screen shows a fixed text, and the welcome screen
                // rechecks the server. Any other page shows the message and logs out through the
                // application.
                AppCore.logout();
                if (getPageName().equals("LoginActivity")) {
                    message2.text = getString(R.string.coil_black_list_in_login);
                    showAlert(message2.text);
                } else if (getPageName().equals("WelcomeActivity")) {
                    checkServerUrl();
                } else {
                    showAlert(message2.text);
                    CoilApplication.logout((Activity) this);
                }
            } else showInfo(message2.text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForbiddenEvent event) {
        fetchData(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The pending request is cancelled when the activity stops.
        if (requestQueue != null)
            requestQueue.cancel();
    }

    @Override
    protected void onResumeFromBackground() {
        // Each return from background re-fetches the server addresses before any data refresh.
        checkServerUrl();
    }

    @Override
    protected void onResumeFinish() {
        // Resume and pause analytics both use getPageName, which subclasses may override.
        AnalyticsHelper.trackActivityResume(this, getPageName());
    }

    @Override
    protected void saveState() {
        AnalyticsHelper.trackActivityPause(this, getPageName());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {

    }

    @Override
    public void onKeyboardHidden() {

    }

    protected void onServerReady() {
        refreshData();
    }

    protected void onUpdateCancelled() {
        refreshData();
    }
    protected void onLoadFailed(){

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a view has focus.
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    protected void checkServerUrl() {
        // The constant 300 sent with the request is also compared with LastVersion below. On
        // success, the user and upload APIs get the returned base URLs. A LastVersion above 300,
        // e.g. 301, shows the optional update dialog and skips onServerReady; 300 or less goes
        // straight to onServerReady and a data refresh. Request errors reach onErrorResponse,
        // because this activity is passed as the error listener.
        AppCore.getGuestApi().getModule(AppModule.class).ServerUrl(300, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleServerUrl((AppServerUrlModel) response);
            }

            public void handleServerUrl(AppServerUrlModel serverUrlModel) {
                showLoading(false);
                if (serverUrlModel.isSuccess()) {
                    AppCore.getUserApi().setBaseUrl(serverUrlModel.Url);
                    AppCore.getUploadApi().setBaseUrl(serverUrlModel.VideoServerUrl);
                    if (300 < serverUrlModel.LastVersion) {
                        showUpdateDialog(false);
                        return;
                    }
                    onServerReady();
                } else if (serverUrlModel.ErrorCode == ErrorCode.Coil_Common_NeedUpdate.value()) {
                    if (300 < serverUrlModel.LastVersion)
                        showUpdateDialog(true);
                    else showInfo(getString(R.string.coil_app_version_error));
                } else {
                    // Any other failure shows the server's error text and then calls onLoadFailed.
                    ServerErrorMessage.showError(serverUrlModel);
                    onLoadFailed();
                }
            }
        }, this);
    }
}

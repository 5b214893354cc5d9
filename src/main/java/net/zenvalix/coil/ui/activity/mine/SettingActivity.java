/*
 * Settings screen that shows and changes the push-notification switch, clears the cache, opens the
 * change-password and about screens, and logs the user out through a confirmation popup.
 * refreshData loads the setting detail from the session, or from the server when the session has
 * none, and sets the toggle to match. User changes to the toggle then reach togglePushSwitch
 * through onCheckedChanged. The cached settingDetail is shared by these paths and is the baseline
 * the toggle is compared against, so a switch request is sent only when the two differ.
 */
package net.zenvalix.coil.ui.activity.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.SettingModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SettingDetailModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.account.ChangePwdActivity;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.CacheUtils;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(value = R.id.base_container)
    ViewGroup baseContainer;
    @Bind(value = R.id.tv_receive_message_show)
    TextView tvReceiveMessageShow;
    @Bind(value = R.id.tog_receive_message)
    ToggleButton togReceiveMessage;
    @Bind(value = R.id.btn_change_password)
    RelativeLayout btnChangePassword;
    @Bind(value = R.id.btn_clear_cache)
    RelativeLayout btnClearCache;
    @Bind(value = R.id.btn_about_coil)
    RelativeLayout btnAboutCoil;
    @Bind(value = R.id.button_logout)
    Button buttonLogout;
    private PopupWindow _exitPopup;

    /**
     * Null until refreshData finds or fetches the detail; while it is null, toggle changes are
     * ignored.
     */
    private SettingDetailModel settingDetail;

    private void togglePushSwitch() {
        // Only a real difference from the cached value sends a request. For example, when
        // refreshData calls setChecked with the value it just stored, the listener fires but this
        // test is false and nothing is sent.
        if (settingDetail.IsPushEnabled != this.togReceiveMessage.isChecked()) {
            final boolean value = this.togReceiveMessage.isChecked();
            AppCore.getUserApi().getModule(SettingModule.class).SwitchPush(value, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.isSuccess()) {
                        // Rereads the session's detail rather than keeping the local value, so the
                        // label shows whatever the session holds after the switch.
                        refreshPushStatus();
                    } else {
                        ServerErrorMessage.showError(response);
                    }
                }
            }, this);
        }
    }

    private void refreshPushStatus() {
        // Overwrites the cached detail with the session's; the label is left unchanged if the
        // session has none.
        settingDetail=AppCore.getSession().getSettingDetail();
        if (settingDetail != null) {
            tvReceiveMessageShow.setText(settingDetail.IsPushEnabled ? R.string.SystemSetting_11 : R.string.SystemSetting_12);
        }
    }

    public void showLogoutPopup() {
        // The popup is built on the first call and reused afterwards, so its content view and
        // listeners are created only once.
        if (_exitPopup == null) {
            View contentView = View.inflate(this, R.layout.popup_exit, null);
            TextView btnExit = (TextView) contentView.findViewById(R.id.btn_exit);
            TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty device token is passed to the logout request.
                    logOut2("");
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _exitPopup.dismiss();
                }
            });

            // The final true makes the popup focusable, and the background drawable set below lets
            // touches outside the popup dismiss it.
            _exitPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            _exitPopup.setOutsideTouchable(true);
            _exitPopup.setBackgroundDrawable(new BitmapDrawable());

        }
        //7.0 (API 24) 上单独处理显示位置
        if ((Build.VERSION.SDK_INT == 24)) {
            _exitPopup.showAtLocation(baseContainer, Gravity.NO_GRAVITY, 0, 0);
        } else {
            _exitPopup.showAtLocation(baseContainer, Gravity.BOTTOM, 0, 0);
        }
    }

    public void logOut2(String deviceToken) {
        // The loading indicator stays up until the response arrives and is hidden in both the
        // success and the failure branch.
        this.showLoading(true);
        AppCore.getUserApi().getModule(AccountModule.class).logOut(deviceToken, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                SettingActivity.this.showLoading(false);
                if (response.isSuccess()) {
                    // The popup is dismissed only on success; on failure it stays open so the user
                    // can retry or cancel.
                    _exitPopup.dismiss();
                    CoilApplication.logout(SettingActivity.this);
                } else {
                    ServerErrorMessage.showError(response);
                }
            }
        }, this);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        // Binding must come before the toggle listener is set, because togReceiveMessage is null
        // until ButterKnife fills it.
        ButterKnife.bind(this);
        this.togReceiveMessage.setOnCheckedChangeListener(this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        settingDetail=AppCore.getSession().getSettingDetail();
        if(settingDetail==null){
            AppCore.getUserApi().getModule(SettingModule.class).Detail(new Response.Listener<SettingDetailModel>() {
                @Override
                public void onResponse(SettingDetailModel model) {
                    if (model.isSuccess() ) {
                        // settingDetail is assigned before setChecked so the check-change callback
                        // compares the toggle against this same value and sends no switch request.
                        settingDetail = model;
                        togReceiveMessage.setChecked(settingDetail.IsPushEnabled);
                        refreshPushStatus();
                    } else {
                        ServerErrorMessage.showError(model);
                    }
                }
            }, this);
        }else {
            togReceiveMessage.setChecked(settingDetail.IsPushEnabled);
            refreshPushStatus();
        }
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.SystemSetting_1), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores toggle changes made before the setting detail is loaded, since there is then no
        // baseline to compare with.
        if ((buttonView == this.togReceiveMessage)&& (settingDetail != null)) {
            this.togglePushSwitch();
        }
    }

    /**
     * 更改密碼
     * 清除缓存
     * 关于Coil
     * 登出
     */
    @OnClick(value = {R.id.btn_change_password, R.id.btn_clear_cache,R.id.btn_about_coil,R.id.button_logout})
    public void onClick(View view) {
        // Dispatches on the view id for the four ids in the annotation; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_change_password:// 更改密碼
                this.startActivity(new Intent(this, ChangePwdActivity.class));
                break;

            case R.id.btn_clear_cache: {// 清除缓存
                clearCache();
            }
                break;

            case R.id.btn_about_coil:// 关于Coil
                this.startActivity(new Intent(this, AboutCoilActivity.class));
                break;
            case R.id.button_logout://退出
                showLogoutPopup();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super clears the bound view fields as the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void clearCache() {
        // The size is read before clearing so the tip reports the amount removed. If reading it
        // throws, the tip is still shown, with an empty size text.
        String totalSizeText = "";
        try {
            totalSizeText = CacheUtils.getTotalCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CacheUtils.clearCache();
        showIconTip(R.drawable.set_up_icon_clear_information, getString(R.string.SystemSetting_2, totalSizeText));
    }
}

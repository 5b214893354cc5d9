/*
 * Runs the sign-up screen, which offers phone registration with a texted verification code or
 * sign-in through QQ, Wechat or Weibo using ShareSDK. The phone route hands validation, code
 * sending, registration and profile loading to a RegisterPresenter, and its replies lead to
 * CompleteDataActivity. The social route goes from startExternalLogin and clearPlatformAccount to
 * the ShareSDK callbacks and handleMessage. From loginExternal it then runs either fetchUserInfo,
 * or downloadHeadIcon followed by registerExternal, and ends in goToMain. Both routes share the
 * loading indicator and the optional push message read in initViews, and an EventBus subscription
 * drives the countdown on the verification button.
 */
package net.zenvalix.coil.ui.activity.account;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.Logger;
import com.prirator.base.util.ShareUtils;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.analytics.LoginPlatform;
import net.zenvalix.coil.callback.RegisterUserCallback;
import net.zenvalix.coil.event.DurationConfig;
import net.zenvalix.coil.presenter.RegisterPresenter;
import net.zenvalix.coil.entity.ExternalLoginData;
import net.zenvalix.coil.notification.PushHelper;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.DownloadModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.server.type.EnumExternalLoginProvider;
import net.zenvalix.coil.server.type.EnumGenderType;
import net.zenvalix.coil.server.type.EnumSendValidateCodeType;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.PermissionHelper;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.UiDialogs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handler.Callback moves ShareSDK profile results onto the handler's looper. PermissionCallbacks
 * lets a social login resume once storage permission is granted.
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback, PlatformActionListener, RegisterUserCallback, EasyPermissions.PermissionCallbacks {
    /**
     * These fields are filled by ButterKnife.bind in bindListeners, so they are null before that
     * call and again after unbind in onDestroy.
     */
    @Bind(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @Bind(R.id.et_password)
    EditText mEtPassword;

    @Bind(R.id.iv_password_switch)
    ImageView mIvPasswordSwitch;
    @Bind(R.id.et_verification)
    EditText mEtVerification;
    @Bind(R.id.btn_verification)
    TextView mBtnVerification;
    @Bind(R.id.iv_agree_select)
    ImageView mIvAgreeSelect;
    @Bind(R.id.tv_agree_message)
    TextView mTvAgreeMessage;
    @Bind(R.id.btn_send)
    Button mBtnSend;
    @Bind(R.id.textView_social)
    TextView mTextViewSocial;
    @Bind(R.id.view_external_title)
    LinearLayout mViewExternalTitle;
    @Bind(R.id.textView_qq)
    TextView mTextViewQq;
    @Bind(R.id.textView_weixin)
    TextView mTextViewWeixin;
    @Bind(R.id.textView_weibo)
    TextView mTextViewWeibo;
    @Bind(R.id.view_external)
    LinearLayout mViewExternal;
    @Bind(R.id.linearLayout)
    LinearLayout mLinearLayout;

    /**
     * Built with this activity passed in both arguments; validation, sendValidateCode, register
     * and loadProfile all go through it.
     */
    private RegisterPresenter presenter = new RegisterPresenter(this, this);
    /**
     * Mirrors the agreement checkbox. Registration is refused with an alert while this is false,
     * and it starts false on every new screen.
     */
    private boolean agreed = false;
    private int loginType = 0;
    /**
     * True means the next tap on the eye icon shows the password as plain text; the flag flips on
     * every tap.
     */
    private boolean passwordVisible = true;
    /**
     * The push message passed in when the screen opened, or null. It is forwarded to whichever
     * screen follows a successful sign-in or registration.
     */
    private PushMessage notifyBundle;
    /**
     * Created in bindListeners, so it must exist before any social button can start a login whose
     * callbacks post to it.
     */
    private Handler handler;
    /**
     * Null until a social button is tapped. startExternalLogin replaces it, handleMessage fills in
     * the profile fields, and loginExternal and registerExternal read it.
     */
    private ExternalLoginData externalLoginData;


    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.Register_22), true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
        toolbar.inflateMenu(R.menu.menu_login);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_login) {
                    // Switching to sign-in finishes this screen, so back from LoginActivity does
                    // not return here.
                    launch(RegisterActivity.this, LoginActivity.class);
                    finish();

                }
                return false;
            }
        });
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setup(this);

        StatusBarUtils.setLightStatusBar(this, false);
        // Binding must precede the visibility calls below, which dereference the bound views.
        ButterKnife.bind(this);
        // Registers for the DurationConfig events handled by getCountDownTimeMessage; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        handler = new Handler(this);
        mTextViewWeibo.setVisibility(View.GONE);
        DisplayUtils.setAgreementLinks(this, mTvAgreeMessage);
        // Each social button is visible only when ShareUtils reports its platform available,
        // otherwise GONE.
        mTextViewWeixin.setVisibility(ShareUtils.isPlatformAvailable(Wechat.NAME) ? View.VISIBLE : View.GONE);
        mTextViewQq.setVisibility(ShareUtils.isPlatformAvailable(QQ.NAME) ? View.VISIBLE : View.GONE);
        mTextViewWeibo.setVisibility(ShareUtils.isPlatformAvailable(SinaWeibo.NAME) ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Read under the same key that goToMain and onUserInfoSuccess use when passing it on.
        notifyBundle = (PushMessage) intent.getSerializableExtra("notifyBundleKey");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Starts a fresh social login. A new ExternalLoginData holding only the provider and platform
     * name replaces any data from an earlier attempt before ShareSDK is asked for the profile.
     */
    private void startExternalLogin(String platformName, EnumExternalLoginProvider loginProvider) {
        showLoading(true);
        externalLoginData = new ExternalLoginData();
        externalLoginData.provider = loginProvider;
        externalLoginData.platformName = platformName;
        loginType = 1;
        clearPlatformAccount();
    }

    // Messages: 1 = user info received, 2 = error, 3 = cancelled
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the looper of the thread that created the handler, so the loading indicator,
        // toasts and the next server call start there rather than inside the ShareSDK callback.
        switch (msg.what) {
            case 1: {
                showLoading(true);
                Platform platform = (Platform) msg.obj;
                PlatformDb platDB = platform.getDb();
                // Relies on externalLoginData set by startExternalLogin; message 1 only follows
                // the showUser call made from there.
                externalLoginData.userID = platDB.getUserId();
                externalLoginData.token = platDB.getToken();
                externalLoginData.nickname = platDB.getUserName();
                externalLoginData.extra = platDB.getTokenSecret();
                externalLoginData.headURL = platDB.getUserIcon();
                // A stored gender of "m" maps to Male, any other non-null value to Female, and
                // null to Unknown.
                if (platDB.getUserGender() != null) {
                    externalLoginData.gender = platDB.getUserGender().equals("m") ? EnumGenderType.Male.value() : EnumGenderType.Female.value();
                } else {
                    externalLoginData.gender = EnumGenderType.Unknown.value();
                }
                // Birthday is not taken from the platform and is sent as null at registration.
                externalLoginData.birthday = null;
                // For Wechat, the openid from the platform database replaces the token secret as
                // extra, and both loginExternal and registerExternal send that value.
                if (externalLoginData.provider == EnumExternalLoginProvider.Wechat) {
                    externalLoginData.extra = platform.getDb().get("openid");
                    Logger.error(" mExternalLoginData.extra=" + externalLoginData.extra);
                }
                loginExternal();
            }
            break;
            case 2: {
                showLoading(false);
                // msg.obj holds the Throwable from onError, and its message becomes the toast
                // text.
                Throwable t = (Throwable) msg.obj;
                String message = t.getMessage();
                UiDialogs.showToast(this, message);
            }
            break;
            case 3: {
                showLoading(false);
                UiDialogs.showToast(this, R.string.coil_cancel);
            }
            break;
        }
        return false;
    }

    private void loginExternal() {
        // Signs in with the platform user id, token and extra plus the push token; the reply
        // decides between entering the app and creating a new account.
        AppCore.getUserApi().getModule(AccountModule.class).ExternalLogin(externalLoginData.provider, externalLoginData.userID, externalLoginData.token, externalLoginData.extra, PushHelper.getToken(), new Response.Listener<LoginModel>() {
            @Override
            public void onResponse(LoginModel response) {
                if (response.ErrorCode == ErrorCode.OK.value()) {

                    // Login analytics are recorded for Wechat and QQ only; a Weibo login has no
                    // tracked event here.
                    if (externalLoginData.provider == EnumExternalLoginProvider.Wechat) {
                        AnalyticsHelper.trackLogin(RegisterActivity.this, LoginPlatform.Wechat);
                    } else if (externalLoginData.provider == EnumExternalLoginProvider.QQConnect) {
                        AnalyticsHelper.trackLogin(RegisterActivity.this, LoginPlatform.QQ);
                    }
                    fetchUserInfo();

                } else if (response.ErrorCode == ErrorCode.Account_ExternalLogin_NotRegister.value()) {
                    // A platform identity with no account yet moves on to registration, fetching
                    // the head icon first when possible.
                    downloadHeadIcon();
                } else {
                    // Loading is hidden only in this branch; the other two keep it up while their
                    // next request runs.
                    showLoading(false);
                    ServerErrorMessage.showError(response);
                }
                releaseResources();
            }
        }, this);
    }

    private void fetchUserInfo() {
        // Loads the signed-in user's profile. Success opens MainActivity, and failure hides
        // loading and shows the server error. Both the direct sign-in and the new-registration
        // paths end here.
        AppCore.getUserApi().getModule(UserModule.class).Me(new Response.Listener<UserInfoModel>() {
            @Override
            public void onResponse(UserInfoModel response) {
                if (response.isSuccess()) {
                    goToMain();


                } else {
                    showLoading(false);
                    ServerErrorMessage.showError(response);
                }
            }
        }, this);
    }


    private void downloadHeadIcon() {
        // A head icon is downloaded only when the platform gave a URL and write storage permission
        // is already held. In every other case, and when the download returns null,
        // registerExternal gets null.
        if (!TextUtils.isEmpty(externalLoginData.headURL)) {
            File dir = getExternalFilesDir("coil");
            String fileName = "HeadIcon.jpg";
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                // The file is requested as HeadIcon.jpg inside the app's external files directory
                // named coil.
                AppCore.getUserApi().getModule(DownloadModule.class).downloadFile(externalLoginData.headURL, dir.getPath(), fileName, new Response.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        if (response != null) {
                            registerExternal(response);
                        } else {
                            registerExternal(null);
                        }
                    }
                }, this);
            } else {
                registerExternal(null);
            }
        } else {
            registerExternal(null);
        }
    }


    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity cannot return to
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (notifyBundle != null) {
            intent.putExtra("notifyBundleKey", notifyBundle);
        }
        startActivity(intent);
        finish();
    }

    private void clearPlatformAccount() {
        showLoading(true);
        String platformPackage = externalLoginData.platformName;
        Platform platform = ShareSDK.getPlatform(platformPackage);
        // removeAccount(true) drops any authorization ShareSDK cached for this platform, so the
        // user authorizes again instead of reusing an earlier account.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        // The listener must be set before showUser so the profile result reaches onComplete,
        // onError or onCancel.
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    private void registerExternal(File response) {

        // Creates an account from the profile collected in handleMessage plus the optional icon
        // file. Mail is not assigned anywhere in this class. Success continues through
        // fetchUserInfo to MainActivity.
        AppCore.getUserApi().getModule(AccountModule.class).ExternalRegister(externalLoginData.provider, externalLoginData.token, externalLoginData.mail, externalLoginData.nickname, externalLoginData.gender, externalLoginData.extra, externalLoginData.birthday, response, new Response.Listener<RegisterModel>() {
            @Override
            public void onResponse(RegisterModel response) {

                if (response.isSuccess()) {
                    fetchUserInfo();
                } else {
                    showLoading(false);
                    ServerErrorMessage.showError(response);
                }

            }
        }, this);


    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is forwarded; message 1 carries the Platform, whose database
        // holds the fields handleMessage reads.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform;
            handler.sendMessage(msg);
        }
        Logger.error("==========================>onComplete");

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Passes the Throwable as message 2 so the toast is shown on the handler's looper.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }
        Logger.error("==========================>onError:" + throwable.getMessage());

    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Message 3 carries no object; handleMessage only hides loading and shows the cancel
        // toast.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
        Logger.error("==========================>onCancel");
    }

    @Override
    protected void onServerReady() {

    }

    /**
     * Runs on the main thread for each countdown event. A positive duration, e.g. 45, disables the
     * button and formats 45 into coil_register_get_count_down. Zero or less restores the clickable
     * send text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountDownTimeMessage(DurationConfig config) {
        if (config.getDuration() > 0) {
            mBtnVerification.setClickable(false);
            mBtnVerification.setText(getString(R.string.coil_register_get_count_down, config.getDuration()));
        } else {
            mBtnVerification.setClickable(true);
            mBtnVerification.setText(getString(R.string.Register_send_verification));
        }
    }

    /**
     * Re-enables the verification button that was disabled before sendValidateCode.
     */
    @Override
    public void onFinish() {
        mBtnVerification.setClickable(true);
    }

    @OnClick({R.id.btn_send, R.id.btn_verification, R.id.iv_agree_select, R.id.iv_password_switch, R.id.textView_qq, R.id.textView_weibo, R.id.textView_weixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verification: {
                String phoneNumber = mEtPhoneNumber.getText().toString().trim();
                // The button is disabled only after the number passes validation, so an invalid
                // number leaves it tappable. onFailure, onFinish or the countdown enable it again.
                if (presenter.validatePhone(phoneNumber)) {
                    mBtnVerification.setClickable(false);
                    presenter.sendValidateCode(phoneNumber, EnumSendValidateCodeType.Register.value());
                }
            }
            break;
            case R.id.btn_send: {
                String phoneNumber = mEtPhoneNumber.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                String verification = mEtVerification.getText().toString().trim();
                // Field validation runs before the agreement check, so input errors are reported
                // before the agreement alert.
                if (presenter.validateRegister(phoneNumber, password, verification)) {
                    if (!agreed) {
                        showAlert(ResourceStrings.getString2(R.string.Login_12));
                        return;
                    }
                    presenter.register(phoneNumber, password, verification);

                }
            }
            break;
            case R.id.iv_agree_select: {
                if (agreed) {
                    agreed = false;
                    mIvAgreeSelect.setSelected(false);

                } else {
                    mIvAgreeSelect.setSelected(true);
                    agreed = true;
                }
            }
            break;
            case R.id.iv_password_switch: {
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them; setSelection moves the cursor back to
                // the end of the text after each switch.
                if (passwordVisible) {
                    passwordVisible = false;
                    mIvPasswordSwitch.setSelected(true);
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                } else {
                    passwordVisible = true;
                    mIvPasswordSwitch.setSelected(false);
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                }
            }
            break;
            case R.id.textView_qq: {
                // Request codes 100 for QQ, 101 for Wechat and 102 for Weibo must match
                // onPermissionsGranted, which starts the same login under that code.
                if (PermissionHelper.requestStoragePermission(this, 100)) {
                    startExternalLogin(QQ.NAME, EnumExternalLoginProvider.QQConnect);
                }
            }
            break;
            case R.id.textView_weibo: {
                if (PermissionHelper.requestStoragePermission(this, 102)) {
                    startExternalLogin(SinaWeibo.NAME, EnumExternalLoginProvider.WeiBo);
                }
            }
            break;
            case R.id.textView_weixin: {
                if (PermissionHelper.requestStoragePermission(this, 101)) {
                    startExternalLogin(Wechat.NAME, EnumExternalLoginProvider.Wechat);
                }
            }
            break;
        }

    }


    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onRetryError(VolleyError error) {

    }

    @Override
    public void onFailure(BaseResponse response) {
        if (response.isSuccess()) {
            CoilApplication.startCountDownService(this);
        } else {
            mBtnVerification.setClickable(true);
            if (response.ErrorCode == ErrorCode.User_Exist.value()) {
                showAlert(ResourceStrings.getString2(R.string.coil_register_phone_has_registered));
            } else {
                ServerErrorMessage.showError(response);
            }
        }
    }

    @Override
    public void onRegisterSuccess(RegisterModel response) {
        if (response.isSuccess()) {
            presenter.loadProfile();
        } else {
            if (response.ErrorCode == ErrorCode.Account_EmailorPhoneNotMatch.value()) {
                showAlert(getString(R.string.Register_must_get_phone_verification));
            } else if (response.ErrorCode == ErrorCode.Account_ValidateCodeInvalid.value()) {
                showAlert(getString(R.string.Register_phone_verification_lose_efficacy));
            } else {
                ServerErrorMessage.showError(response);
            }
        }

    }

    @Override
    public void onUserInfoSuccess(UserInfoModel response) {

        if (response.isSuccess()) {
            showAlert(ResourceStrings.getString2(R.string.Register_Success));
            Intent intent1 = new Intent();
            intent1.setClass(this, CompleteDataActivity.class);
            if (notifyBundle != null) {
                intent1.putExtra("notifyBundleKey", notifyBundle);
            }
            startActivity(intent1);
            finish();
        } else {
            ServerErrorMessage.showError(response);
        }


    }

    @Override
    protected void onDestroy() {
        presenter.cancelRequest();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 100) {
            startExternalLogin(QQ.NAME, EnumExternalLoginProvider.QQConnect);
        } else if (requestCode == 101) {
            startExternalLogin(Wechat.NAME, EnumExternalLoginProvider.Wechat);
        } else if (requestCode == 102) {
            startExternalLogin(SinaWeibo.NAME, EnumExternalLoginProvider.WeiBo);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


}

/*
 * Runs the login screen, which supports account and password login with an optional image captcha,
 * and login through a third-party platform via ShareSDK. For a password login, onClick validates
 * the input and hands it to LoginPresenter, whose callbacks go from onLoginSuccess through
 * loadProfile to onUserInfoSuccess and then to MainActivity. For an external login,
 * startExternalLogin fills externalLoginData, authorizePlatform asks the platform for the user's
 * profile, and the platform callbacks are routed through handler to handleMessage, which copies
 * the profile and calls loginExternal. A server answer of not registered leads to
 * downloadHeadIcon, registerExternal, loadUserInfo and goToMain in turn. notifyBundle, taken from
 * the launching intent, is passed on to whichever screen comes next.
 */
package net.zenvalix.coil.ui.activity.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.image.util.BitmapUtils;
import com.prirator.base.util.Logger;
import com.prirator.base.util.ShareUtils;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.analytics.LoginPlatform;
import net.zenvalix.coil.callback.LoginCallback;
import net.zenvalix.coil.entity.ExternalLoginData;
import net.zenvalix.coil.notification.PushHelper;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.presenter.LoginPresenter;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.DownloadModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.CaptchaModel;
import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.server.type.EnumExternalLoginProvider;
import net.zenvalix.coil.server.type.EnumGenderType;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.PermissionHelper;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.UiDialogs;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own Handler callback, ShareSDK listener, presenter callback and EasyPermissions
 * receiver, so all of these results land in this one class.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener, LoginCallback,
        EasyPermissions.PermissionCallbacks {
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
    @Bind(R.id.et_phone_number)
    EditText mEditTextAccount;
    @Bind(R.id.editText_password)
    EditText mEditTextPassword;
    @Bind(R.id.textView_forget_password)
    TextView mTextViewForgetPassword;
    @Bind(R.id.editText_verification_Code)
    EditText mEditTextVerificationCode;
    @Bind(R.id.imageView_verification)
    ImageView mImageViewVerification;
    @Bind(R.id.iv_refresh)
    ImageView mImageViewRefresh;
    @Bind(R.id.view_refresh_verification)
    RelativeLayout mViewRefreshVerification;
    @Bind(R.id.viewGroup_verification)
    LinearLayout mViewGroupVerification;
    @Bind(R.id.button_login)
    Button mButtonLogin;
    @Bind(R.id.view_input)
    LinearLayout mViewInput;
    /**
     * Created in bindListeners with this as its callback, so messages posted from the platform
     * callbacks are handled by handleMessage on the thread that created it; authorization must not
     * start before bindListeners has run.
     */
    private Handler handler;
    /**
     * Read from the launching intent under "notifyBundleKey" and forwarded under the same key; it
     * stays null when the extra is absent.
     */
    private PushMessage notifyBundle;
    /**
     * Kept in step with the captcha group's visibility by showCaptcha, and passed to validateLogin
     * along with the captcha text.
     */
    private boolean captchaShown = false;
    /**
     * Built during field initialization with the activity as both arguments, so it exists before
     * any lifecycle method runs.
     */
    private LoginPresenter loginPresenter = new LoginPresenter(this, this);
    /**
     * Nothing in this class changes it, so every captcha refresh sends 0.
     */
    private int captchaType = 0;//获取验证码类型
    /**
     * Set to 1 when an external login starts and reset to 0 by onFirstRefresh.
     */
    private int externalLoginStep = 0;

    /*
    *  使用第三方账号登录
    */
    private void loginExternal() {

        // Requires that handleMessage has already filled externalLoginData; the push token is sent
        // along with the platform credentials.
        AppCore.getUserApi().getModule(AccountModule.class).ExternalLogin(
                externalLoginData.provider,
                externalLoginData.userID,
                externalLoginData.token,
                externalLoginData.extra,
                PushHelper.getToken(), new Response.Listener<LoginModel>() {

                    @Override
                    public void onResponse(LoginModel loginModel) {
                        // On success, analytics are recorded only for WeChat and QQ, so a Weibo
                        // login goes straight on to loadUserInfo; the loading indicator stays on
                        // while the chain continues.
                        if (loginModel.ErrorCode == ErrorCode.OK.value()) {
                            if (externalLoginData.provider == EnumExternalLoginProvider.Wechat) {
                                AnalyticsHelper.trackLogin(LoginActivity.this, LoginPlatform.Wechat);
                            } else if (externalLoginData.provider == EnumExternalLoginProvider.QQConnect) {
                                AnalyticsHelper.trackLogin(LoginActivity.this, LoginPlatform.QQ);
                            }
                            loadUserInfo();
                        } else if (loginModel.ErrorCode == ErrorCode.Account_ExternalLogin_NotRegister.value()) {
                            downloadHeadIcon();
                        } else {
                            // Only this branch hides the loading indicator, because the other two
                            // branches hand off to further requests.
                            showLoading(false);
                            ServerErrorMessage.showError(loginModel);
                        }
                    }
                }, LoginActivity.this);
    }

    /**
     * Fetches the current user after an external login or registration; on success the activity
     * finishes, so the loading indicator is only hidden on failure.
     */
    private void loadUserInfo() {
        AppCore.getUserApi().getModule(UserModule.class).Me(new Response.Listener<UserInfoModel>() {
            @Override
            public void onResponse(UserInfoModel model) {
                if (model.isSuccess()) {
                    // 去首页
                    goToMain();
                } else {
                    showLoading(false);
                    ServerErrorMessage.showError(model);
                }
            }
        }, this);
    }

    /**
     * 第一次第三方登录，下载头像
     */
    private void downloadHeadIcon() {
        //如果没有头像不下载。。。
        if (!TextUtils.isEmpty(externalLoginData.headURL)) {
            // The picture is saved in this directory under the fixed name HeadIcon.jpg.
            File ff = getExternalFilesDir("coil");
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Without the permission or a downloaded file, registration goes on without one.
                AppCore.getUserApi().getModule(DownloadModule.class).downloadFile(externalLoginData.headURL, ff.getPath(), "HeadIcon.jpg",
                        new Response.Listener<File>() {
                            @Override
                            public void onResponse(File response) {
                                // Both branches go on to registration; a null file means it is
                                // registered without a picture.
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

    //首页
    private void goToMain() {
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back on the main screen
        // does not return to login.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (notifyBundle != null) {
            // Forwards the push message so the main screen gets the same data this screen was
            // started with.
            intent.putExtra("notifyBundleKey", notifyBundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Sends the profile copied in handleMessage; birthday is always null there, and headIconFile
     * may be null.
     */
    private void registerExternal(File headIconFile) {

        AppCore.getUserApi().getModule(AccountModule.class).ExternalRegister(
                externalLoginData.provider,
                externalLoginData.token,
                externalLoginData.mail,
                externalLoginData.nickname,
                externalLoginData.gender,
                externalLoginData.extra,
                externalLoginData.birthday,
                headIconFile, new Response.Listener<RegisterModel>() {
                    @Override
                    public void onResponse(RegisterModel registerModel) {
                        // A successful registration still loads the user's info before moving to
                        // the main screen, the same as a returning external login.
                        if (registerModel.isSuccess()) {
                            loadUserInfo();
                        } else {
                            showLoading(false);
                            ServerErrorMessage.showError(registerModel);
                        }
                    }
                }, LoginActivity.this);
    }


    @Override
    protected void bindListeners() {
        // ButterKnife.bind must run before the visibility calls below, because they dereference
        // bound fields.
        super.bindListeners();
        StatusBarHelper.setup(this);
        StatusBarUtils.setLightStatusBar(this, false);
        ButterKnife.bind(this);

        handler = new Handler(this);
        // Each platform button is hidden when ShareUtils reports that platform unavailable, so
        // only usable providers can be tapped.
        mTextViewWeixin.setVisibility(ShareUtils.isPlatformAvailable(Wechat.NAME) ? View.VISIBLE : View.GONE);
        mTextViewQq.setVisibility(ShareUtils.isPlatformAvailable(QQ.NAME) ? View.VISIBLE : View.GONE);
        mTextViewWeibo.setVisibility(ShareUtils.isPlatformAvailable(SinaWeibo.NAME) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initAfterCreate() {
        // The toolbar is used right after setupToolbar, which suggests that call initializes it.
        setupToolbar(ResourceStrings.getString2(R.string.coil_login_title), true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
        toolbar.inflateMenu(R.menu.menu_register);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The register action opens RegisterActivity, passes on the push message and
                // closes login, so Back from registration does not come back here.
                if (item.getItemId() == R.id.action_register) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);

                    if (notifyBundle != null) {
                        intent.putExtra("notifyBundleKey", notifyBundle);
                    }

                    startActivity(intent);
                    finish();
                }
                // Returns false for every item, including the register action.
                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        // The cast result is null when the intent has no "notifyBundleKey" extra, and the later
        // code checks for that before forwarding it.
        notifyBundle = (PushMessage) getIntent().getSerializableExtra("notifyBundleKey");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void onServerReady() {
    }

    @Override
    protected void onFirstRefresh() {
        // Resets the external login step to its idle value.
        externalLoginStep = 0;
    }

    @Override
    protected void onUpdateCancelled() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*
               * 第三方登录的回调
    =======================================================================*/

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

        // Only the user-info action, which showUser triggers, is forwarded. Codes 1, 2 and 3 used
        // here must match the cases in handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();

            msg.what = 1;//1=ACTION_USER_INFOR
            msg.obj = platform;

            handler.sendMessage(msg);
        }
        // Every completion is logged, including actions that are not forwarded.
        Logger.error("==========================>onComplete");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            // The Throwable travels in obj, and case 2 casts it back to show its message.
            msg.what = 2;//2=onError
            msg.obj = throwable;
            handler.sendMessage(msg);
        }
        Logger.error("==========================>onError:" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Cancellation carries no data, so an empty message with code 3 is enough.
            handler.sendEmptyMessage(3);//3=onCancle
        }
        Logger.error("==========================>onCancel");
    }

    @Override
    protected void onDestroy() {
        // Pending presenter requests are cancelled before unbinding, because their callbacks, such
        // as showCaptcha, touch bound views.
        loginPresenter.cancelRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        /*外部登录成功*/
            case 1:
                // Keeps the loading indicator on across the platform-to-server handoff.
                showLoading(true);
                //准备登录
                Platform platform = ((Platform) msg.obj);
                PlatformDb platformDb = platform.getDb();

                // extra first holds the token secret; for WeChat it is replaced below by the
                // openid.
                externalLoginData.userID = platformDb.getUserId();
                externalLoginData.token = platformDb.getToken();
                externalLoginData.nickname = platformDb.getUserName();
                externalLoginData.extra = platformDb.getTokenSecret();
                externalLoginData.headURL = platformDb.getUserIcon();

                if (platformDb.getUserGender() != null) {
                    // "m" maps to Male, and any other non-null value, for example "f" or "", maps
                    // to Female; only a null gender gives Unknown.
                    externalLoginData.gender = platformDb.getUserGender().equals("m") ? EnumGenderType.Male.value() :
                            EnumGenderType.Female.value();
                } else {
                    externalLoginData.gender = EnumGenderType.Unknown.value();
                }

                // The platform data supplies no birthday, so registration always sends null for
                // it.
                externalLoginData.birthday = null;

                //微信使用openid
                if (externalLoginData.provider == EnumExternalLoginProvider.Wechat) {
                    externalLoginData.extra = platform.getDb().get("openid");
                    Logger.error(" mExternalLoginData.extra=" + externalLoginData.extra);
                }
                loginExternal();
                break;
            case 2:
                showLoading(false);
                // The toast shows the platform's error message, which may be null.
                UiDialogs.showToast(this, ((Throwable) msg.obj).getMessage());
                break;
            case 3:
                showLoading(false);
                UiDialogs.showToast(this, R.string.coil_cancel);
                break;

        }
        // Returning false lets Handler also call its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }


    @Override
    public void onError(VolleyError error) {
        // Any failed request only hides the loading indicator; no message is shown.
        showLoading(false);
    }

    @Override
    public void onCaptchaSuccess(CaptchaModel model, int type) {
        // The type argument is not used; a successful response always re-runs showCaptcha with the
        // new image.
        if (model.isSuccess()) {
            showCaptcha(model.Captcha);
        } else {
            ServerErrorMessage.showError(model);
        }
    }

    private void showCaptcha(String capture) {
        // A non-empty value is a Base64 image and turns the captcha on; null or "" hides the group
        // and sets captchaShown to false, so validation no longer sees a captcha.
        if (!TextUtils.isEmpty(capture)) {
            captchaShown = true;
            mViewGroupVerification.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapUtils.bytesToBitmap(Base64.decode(capture, Base64
                    .DEFAULT));
            mImageViewVerification.setImageBitmap(bitmap);
        } else {
            captchaShown = false;
            mViewGroupVerification.setVisibility(View.GONE);
            mImageViewVerification.setImageBitmap(null);
        }
    }

    @Override
    public void onLoginSuccess(LoginModel model) {
        // Called for every login response, whether or not it succeeded; success goes on to
        // loadProfile, whose result arrives in onUserInfoSuccess.
        if (model.isSuccess()) {
            loginPresenter.loadProfile();
        } else {
            showLoading(false);
            if (model.ErrorCode == ErrorCode.Account_PassWordError.value()) {
                showAlert(getString(R.string.coil_login_user_or_password_error));
            } else if (model.ErrorCode == ErrorCode.Account_UserNotExist.value()) {
                showAlert(getString(R.string.coil_login_user_not_exist));
            } else {
                ServerErrorMessage.showError(model);
            }

            // After any failure the captcha state follows the server's answer, so a failed
            // response with no captcha hides the group.
            showCaptcha(model.Captcha);
        }
    }


    @Override
    public void onUserInfoSuccess(UserInfoModel model) {
        // Mirrors goToMain but first shows a success tip; on failure the screen stays open with
        // the error shown.
        if (model.isSuccess()) {
            // 登录成功
            showIconTip(R.drawable.home_button_home_collection_success, ResourceStrings.getString2(R
                    .string.Login_success));
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (notifyBundle != null) {
                intent.putExtra("notifyBundleKey", notifyBundle);
            }
            startActivity(intent);
            finish();
        } else {
            ServerErrorMessage.showError(model);
        }
    }


    @OnClick({R.id.textView_qq, R.id.textView_weixin, R.id.textView_weibo, R.id.button_login,
            R.id.textView_forget_password, R.id.iv_refresh})
    public void onClick(View view) {
        // Each platform has its own request code (100 QQ, 101 WeChat, 102 Weibo), which must match
        // onPermissionsGranted; a true result starts the login at once.
        switch (view.getId()) {
            case R.id.textView_weixin:
                if (PermissionHelper.requestStoragePermission(this, 101)) {
                    startExternalLogin(Wechat.NAME, EnumExternalLoginProvider.Wechat);
                }
                break;
            case R.id.textView_qq:
                if (PermissionHelper.requestStoragePermission(this, 100)) {
                    startExternalLogin(QQ.NAME, EnumExternalLoginProvider.QQConnect);
                }
                break;
            case R.id.textView_weibo:
                if (PermissionHelper.requestStoragePermission(this, 102)) {
                    startExternalLogin(SinaWeibo.NAME, EnumExternalLoginProvider.WeiBo);
                }
                break;
            case R.id.button_login:

                // All three inputs are trimmed, so a password typed as " abc " is sent as "abc".
                String account = mEditTextAccount.getText().toString().trim();
                String password = mEditTextPassword.getText().toString().trim();
                String captcha = mEditTextVerificationCode.getText().toString().trim();
                // captchaShown tells validateLogin whether the captcha field counts for this
                // attempt.
                if (loginPresenter.validateLogin(account, password, captcha, captchaShown)) {
                    loginPresenter.login(account, password, captcha);
                }

                break;
            case R.id.iv_refresh:
                String phoneOrMail = mEditTextAccount.getText().toString().trim();
                // With an empty account field, tapping refresh does nothing.
                if (!TextUtils.isEmpty(phoneOrMail)) {
                    loginPresenter.refreshCaptcha2(phoneOrMail, captchaType);
                }
                break;
            case R.id.textView_forget_password:
                launch(this, ForgetPassWordActivity.class);
                break;
        }
    }

    /**
     * 授权登录第三方平台，成功后获取第三方登录需要的参数
     */
    private void authorizePlatform() {
        showLoading(true);

        // Looks up the platform by the name stored in startExternalLogin, so startExternalLogin
        // must run first.
        Platform plat = ShareSDK.getPlatform(externalLoginData.platformName);

        plat.removeAccount(true); //如果授权过就移除,下次重新登录
        plat.SSOSetting(false);
        // This activity receives onComplete, onError and onCancel for the showUser request below.
        plat.setPlatformActionListener(this);

        /*授权完成后都会返回data 此时可以直接通过platform.getDb()来获取到该实体类中的参数*/
        plat.showUser(null);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Restarts the login that asked for the permission, using the same code-to-platform
        // mapping as onClick.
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

    /**
     * Null until the first external login; each new attempt replaces it, and every method on the
     * external path reads it.
     */
    private ExternalLoginData externalLoginData;

    private void startExternalLogin(String platformName, EnumExternalLoginProvider provider) {
        showLoading(true);

        // A fresh object drops any data from an earlier attempt, such as an old token or picture
        // address.
        externalLoginData = new ExternalLoginData();
        externalLoginData.provider = provider;
        externalLoginData.platformName = platformName;
        externalLoginStep = 1;
        authorizePlatform();
    }
}

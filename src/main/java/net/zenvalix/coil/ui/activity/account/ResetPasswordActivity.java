package net.zenvalix.coil.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.LoginStatusCallback;
import net.zenvalix.coil.presenter.LoginPresenter2;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.UiDialogs;

/**
 * Last step of the forgotten-password flow: the phone number's code was checked (which signed the
 * user in), now a new password is entered twice and sent; on success the login screen comes back.
 */
public class ResetPasswordActivity extends BaseActivity implements LoginStatusCallback, View.OnClickListener {

    private EditText mEtNewFirstPwd;
    private EditText mEtNewSecondPwd;
    // Shown under the title, so the user sees which account is reset.
    private String phoneNumber;

    private LoginPresenter2 presenter = new LoginPresenter2(this, this);

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setup(this);
        StatusBarUtils.setLightStatusBar(this, false);
        mEtNewFirstPwd = findViewById(R.id.et_new_first_pwd);
        mEtNewSecondPwd = findViewById(R.id.et_new_second_pwd);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.Login_25), phoneNumber, true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initViews() {
        phoneNumber = getIntent().getStringExtra("phone_number");
    }

    @Override
    public void onClick(View view) {
        String firstPwd = mEtNewFirstPwd.getText().toString().trim();
        String secondPwd = mEtNewSecondPwd.getText().toString().trim();
        // Both entries must pass the password rules and match, as on the change-password screen.
        if (presenter.requestPasswordReset(firstPwd) && presenter.requestPasswordReset(secondPwd)) {
            if (firstPwd.equals(secondPwd)) {
                presenter.resetPassword(firstPwd);
            } else {
                UiDialogs.showToast(this, R.string.Register_9);
            }
        }
    }

    /**
     * The reset's answer, success included.
     */
    @Override
    public void onFailure(BaseResponse result) {
        if (result.isSuccess()) {
            showAlert(ResourceStrings.getString2(R.string.MemberProfile_8));
            // Back to the login screen, closing the forgotten-password screens above it.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            ServerErrorMessage.showError(result);
        }
    }

    @Override
    public void onLoginSuccess(LoginModel loginModel) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoModel userModel) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    protected void onDestroy() {
        presenter.cancelRequest();
        super.onDestroy();
    }
}

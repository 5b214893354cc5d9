/*
 * Lets the user change a password. Three text fields collect the old password and the new one
 * twice. The send button trims them, asks PasswordPresenter to validate them, and submits the
 * change only if they pass. The outcome arrives through the ToggleCallback methods at the end.
 * Views are bound in bindListeners, and onDestroy cancels any pending request before releasing
 * them.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.ToggleCallback;
import net.zenvalix.coil.presenter.PasswordPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.ResourceStrings;

public class ChangePwdActivity extends BaseActivity implements ToggleCallback {
    @Bind(R.id.et_pre_pwd)
    EditText mEtPrePwd;
    @Bind(R.id.et_new_first_pwd)
    EditText mEtNewFirstPwd;
    @Bind(R.id.et_new_second_pwd)
    EditText mEtNewSecondPwd;
    @Bind(R.id.btn_send)
    Button mBtnSend;


    /**
     * Built in the field initializer, before any lifecycle method runs, with this activity passed
     * as both arguments.
     */
    PasswordPresenter changePwdPresenter = new PasswordPresenter(this, this);

    @Override
    protected void bindListeners() {
        super.bindListeners();
        //设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        // Runs after the status bar colour is set and before any @Bind field is read.
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.MemberProfile_3), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.btn_send)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Each value is trimmed, so surrounding spaces are dropped; for example, " abc "
                // becomes "abc".
                String oldPassword = mEtPrePwd.getText().toString().trim();
                String newPassword = mEtNewFirstPwd.getText().toString().trim();
                String confirmPassword = mEtNewSecondPwd.getText().toString().trim();

                // changePassword2 is called only when validatePasswords returns true; otherwise
                // nothing is sent from here.
                if (changePwdPresenter.validatePasswords(oldPassword, newPassword, confirmPassword))
                    changePwdPresenter.changePassword2(oldPassword, newPassword, confirmPassword);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a pending request from calling back while the views are being
        // released and the activity is torn down.
        changePwdPresenter.cancelRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onFailure(BaseResponse response) {
        // Handles both outcomes. A successful response shows the confirmation string and closes
        // the screen, and any other response goes to ServerErrorMessage.
        if (response.isSuccess()) {
            showAlert(ResourceStrings.getString2(R.string.MemberProfile_8));
            finish();
        } else {
            ServerErrorMessage.showError(response);
        }
    }
}

/*
 * Runs the first step of password recovery: sending a code to a phone number and then checking it.
 * Tapping btn_verification validates the phone, locks the button and asks ForgotPasswordPresenter
 * to send a FindPwd code. A successful reply starts the countdown service, and DurationConfig
 * events received over EventBus drive the button's label and clickability. Tapping btn_send
 * validates and checks the code, and a successful check opens ResetPasswordActivity with the phone
 * number.
 */
package net.zenvalix.coil.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.RegisterCallback;
import net.zenvalix.coil.event.DurationConfig;
import net.zenvalix.coil.presenter.ForgotPasswordPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.server.type.EnumSendValidateCodeType;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.ResourceStrings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码
 */
public class ForgetPassWordActivity extends BaseActivity implements RegisterCallback
{
    @Bind(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @Bind(R.id.btn_send)
    Button mBtnSend;
    @Bind(R.id.et_verification)
    EditText mEtVerification;
    @Bind(R.id.btn_verification)
    TextView mBtnVerification;

    /**
     * Takes this activity for both constructor arguments; replies come back through the
     * RegisterCallback methods below.
     */
    private ForgotPasswordPresenter presenter = new ForgotPasswordPresenter(this, this);

    @Override
    protected void bindListeners()
    {
        super.bindListeners();
        StatusBarHelper.setup(this);
        ButterKnife.bind(this);
        // Needed for getCountDownTimeMessage to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        StatusBarUtils.setLightStatusBar(this, false);
    }

    @Override
    protected void initAfterCreate()
    {
        setupToolbar(ResourceStrings.getString2(R.string.Login_25), true);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Delivered on the main thread because it changes the button. A positive duration, for example
     * 42, shows coil_register_get_count_down formatted with 42 and keeps the button locked; zero
     * or less restores the send text and unlocks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountDownTimeMessage(DurationConfig duration)
    {
        if(duration.getDuration() > 0)
        {
            mBtnVerification.setClickable(false);
            mBtnVerification.setText(getString(R.string.coil_register_get_count_down, duration.getDuration()));
        }
        else
        {
            mBtnVerification.setClickable(true);
            mBtnVerification.setText(ResourceStrings.getString2(R.string.Register_send_verification));
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews()
    {
    }

    @OnClick({R.id.btn_send, R.id.btn_verification})
    public void onClick(View view)
    {
        String phoneNumber;
        String verificationCode;

        switch(view.getId())
        {
            case R.id.btn_send:
                // 验证验证码
                phoneNumber = mEtPhoneNumber.getText().toString().trim();
                verificationCode = mEtVerification.getText().toString().trim();
                // checkValidateCode is sent only if the presenter accepts both the phone and the
                // code.
                if(presenter.validateCodeInput(phoneNumber, verificationCode))
                {
                    presenter.checkValidateCode(phoneNumber, verificationCode);
                }
                break;

            case R.id.btn_verification:
                // 发送验证码
                phoneNumber = mEtPhoneNumber.getText().toString().trim();
                if(presenter.validatePhone(phoneNumber))
                {
                    // Locked before the request so it cannot be sent again. It is unlocked again
                    // by onFailure on an error, by onComplete, or when the countdown reaches zero.
                    mBtnVerification.setClickable(false);
                    presenter.sendValidateCode(phoneNumber, EnumSendValidateCodeType.FindPwd.value());
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered first, so no countdown event reaches views that unbind is about to clear.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onError(VolleyError error)
    {

    }

    @Override
    public void onFailure(BaseResponse response)
    {
        // Success starts the countdown. Failure unlocks the button and shows a dedicated alert for
        // an unknown user, or the generic server error otherwise.
        if(response.isSuccess())
        {
            CoilApplication.startCountDownService(this);
        }
        else
        {
            mBtnVerification.setClickable(true);
            if(response.ErrorCode == ErrorCode.Account_UserNotExist.value())
            {
                showAlert(ResourceStrings.getString2(R.string.Forget_user_not_exist));
            }
            else
            {
                ServerErrorMessage.showError(response);
            }
        }
    }

    @Override
    public void onRegisterSuccess(RegisterModel model)
    {
        if(model.isSuccess())
        {
            Intent intent = new Intent(ForgetPassWordActivity.this, ResetPasswordActivity.class);
            // The phone number is read from the field again here, so any edit made while the check
            // was pending is what gets passed on.
            intent.putExtra("phone_number", mEtPhoneNumber.getText().toString().trim());
            startActivity(intent);
        }
        else
        {
            ServerErrorMessage.showError(model);
        }
    }

    @Override
    public void onComplete()
    {
        // Unlocks the send button once the presenter reports that a request finished, separately
        // from the countdown.
        mBtnVerification.setClickable(true);
    }
}

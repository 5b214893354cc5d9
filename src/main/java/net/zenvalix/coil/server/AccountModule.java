/*
 * Builds request bodies for the account endpoints and queues them through the inherited
 * addJsonRequest or addMultipartRequest; most methods return the Volley Request. Each method
 * copies its arguments into a binding object or map, names the endpoint and gives the class to
 * parse the response into. Login, registration and code-check calls wrap the caller's listener, so
 * a successful response first passes its AccessToken to AppCore.login and only then reaches the
 * caller. logOut likewise runs onLogout first. In every case errors go straight to the caller's
 * errorListener.
 */
package net.zenvalix.coil.server;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.CaptchaBinding;
import net.zenvalix.coil.server.model.CaptchaModel;
import net.zenvalix.coil.server.model.ChangePasswordBinding;
import net.zenvalix.coil.server.model.CheckValidateCodeBinding;
import net.zenvalix.coil.server.model.ForgetPasswordBinding;
import net.zenvalix.coil.server.model.LoginBinding;
import net.zenvalix.coil.server.model.LoginByPhoneNumberBinding;
import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.LogoutBinding;
import net.zenvalix.coil.server.model.ObtainTokenBindingModel;
import net.zenvalix.coil.server.model.RegisterBinding;
import net.zenvalix.coil.server.model.RegisterByPhoneNumberBinding;
import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.server.model.RestPassWordBinding;
import net.zenvalix.coil.server.model.SendValidateCodeBinding;
import net.zenvalix.coil.server.model.UpdateLoginStatusBinding;
import net.zenvalix.coil.server.type.EnumExternalLoginProvider;
import net.zenvalix.coil.server.type.EnumLoginStatus;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;

public class AccountModule extends MyServerModule {
    @Override
    protected String getModulePath() {
        // Module path shared by every endpoint name passed below, such as Login or Logout.
        return "Account";
    }

    /**
     * 邮箱登录
     *
     * @param email         邮箱地址
     * @param pwd           密码
     * @param captcha       验证码
     * @param deviceToken   设备token
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public Request Login(String email, String pwd, String captcha, String deviceToken,
                                      Response.Listener<LoginModel> listener, Response.ErrorListener errorListener) {
        LoginBinding loginBindingModel = new LoginBinding();
        loginBindingModel.Captcha = captcha;
        loginBindingModel.Email = email;
        loginBindingModel.Password = pwd;
        loginBindingModel.DeviceToken = deviceToken;
        // The wrapper below is what gets registered. A response with isSuccess false still reaches
        // listener but leaves the login state alone, and errors skip the wrapper entirely.
        return addJsonRequest(Request.Method.POST,
                "Login",
                loginBindingModel,
                LoginModel.class, new Response.Listener<LoginModel>() {
                    @Override
                    public void onResponse(LoginModel loginModel) {
                        // Signing in here, before listener runs, stores the token even when the
                        // caller passes a null listener, and the caller's handler already sees the
                        // logged-in state.
                        if (loginModel.isSuccess())
                            AppCore.login(loginModel.AccessToken);
                        if (listener != null)
                            listener.onResponse(loginModel);
                    }
                }, errorListener);
    }

    /**
     * 电话号码登录
     * @param phoneNumber 电话号码
     * @param pwd 密码
     * @param captcha 验证码
     * @param deviceToken 设备token
     * @param listener 成功回调
     * @param errorListener 失败回调
     */
    public Request LoginByPhoneNumber(String phoneNumber, String pwd, String captcha, String deviceToken,
                                      Response.Listener<LoginModel> listener, Response.ErrorListener errorListener) {
        // Same flow as Login, with the phone number in place of the email and the binding filled
        // through setters.
        LoginByPhoneNumberBinding loginBinding = new LoginByPhoneNumberBinding();
        loginBinding.setPhoneNumber(phoneNumber);
        loginBinding.setPassword(pwd);
        loginBinding.setCaptcha(captcha);
        loginBinding.setDeviceToken(deviceToken);
        return addJsonRequest(Request.Method.POST,
                "LoginByPhoneNumber",
                loginBinding,
                LoginModel.class, new Response.Listener<LoginModel>() {
                    @Override
                    public void onResponse(LoginModel loginModel) {
                        if (loginModel.isSuccess())
                            AppCore.login(loginModel.AccessToken);
                        if (listener != null)
                            listener.onResponse(loginModel);
                    }
                }, errorListener);
    }
    /**
     * Verifies a phone validation code and expects a RegisterModel back rather than a
     * BaseResponse.
     */
    public Request CheckValidateCode(String phoneNumber, String validateCode, Response.Listener<RegisterModel> listener, Response.ErrorListener errorListener) {
        CheckValidateCodeBinding bindingModel = new CheckValidateCodeBinding();
        bindingModel.setPhoneNumber(phoneNumber);
        bindingModel.setValidateCode(validateCode);
        Logger.error("SendValidateCode");
        // A successful check returns a RegisterModel whose AccessToken signs the user in right
        // away.
        return addJsonRequest(Request.Method.POST, "CheckValidateCode", bindingModel, RegisterModel.class, new Response.Listener<RegisterModel>() {
            @Override
            public void onResponse(RegisterModel registerModel) {
                if (registerModel.isSuccess()) {
                    AppCore.login(registerModel.AccessToken);
                }
                if (listener != null) {
                    listener.onResponse(registerModel);
                }
            }
        }, errorListener);
    }

    /**
     * 获取登陆结果
     *
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public void ExternalLogin(EnumExternalLoginProvider provider, String userId,
                                       String externalAccessToken, String nickName,
                                       String deviceToken,
                                       Response.Listener<LoginModel> listener, Response.ErrorListener
                                               errorListener) {
        ObtainTokenBindingModel params = new ObtainTokenBindingModel();
        // provider.value() gives the wire value; a null provider throws NullPointerException
        // before any request is queued.
        params.Provider = provider.value();
        params.ExternalAccessToken = externalAccessToken;
        params.UserId = userId;
        // The nickname travels in the binding's Extra field.
        params.Extra = nickName;
        params.DeviceToken = deviceToken;
        // Callers get no Request handle back, unlike Login.
        addJsonRequest(Request.Method.POST, "ExternalLogin", params, LoginModel.class, new Response.Listener<LoginModel>() {
            @Override
            public void onResponse(LoginModel loginModel) {
                if (loginModel.isSuccess())
                    AppCore.login(loginModel.AccessToken);
                if (listener != null)
                    listener.onResponse(loginModel);
            }
        }, errorListener);
    }

    /**
     * Multipart sign-up for an external-provider account that also uploads headPhoto; it returns
     * no Request.
     */
    public void ExternalRegister(EnumExternalLoginProvider provider,
                                          String externalToken, String email,
                                          String nickName,
                                          int gender, String extra,
                                          Date birthday,
                                          File headPhoto,
                                          Response.Listener<RegisterModel> listener, Response.ErrorListener errorListener) {
        // A map feeds the multipart request, where HeadPhoto goes out as a File next to the text
        // values.
        Map<String, Object> params = new HashMap<>();
        // Email and Birthday are left out when null, while the other keys are put even with null
        // values.
        if (email != null)
            params.put("Email", email);
        params.put("NickName", nickName);
        params.put("Provider", provider.value());
        params.put("Gender", gender);
        params.put("ExternalAccessToken", externalToken);
        if (birthday != null)
            params.put("Birthday", birthday.toString());
        params.put("Extra", extra);
        params.put("HeadPhoto", headPhoto);
        addMultipartRequest(Request.Method.POST,
                "ExternalRegister",
                params,
                ErrorCode.class,
                RegisterModel.class,
                new Response.Listener<RegisterModel>() {
                    @Override
                    public void onResponse(RegisterModel response) {
                        if (response.isSuccess()) {
                            // Same sign-in as the other registration calls once the multipart
                            // upload succeeds.
                            AppCore.login(response.AccessToken);
                            mRegisterToken = response.AccessToken;
                        }
                        if (listener != null)
                            listener.onResponse(response);
                    }
                }, errorListener);
    }
    /**
     * Email registration; confirmPassWord is sent as given, with no local comparison against
     * password.
     */
    public Request Register(String nickName, String password,
                                        String confirmPassWord, int gender, String email,
                                        Response.Listener<RegisterModel> listener, Response.ErrorListener errorListener) {
        RegisterBinding registerBindingModel = new RegisterBinding();
        registerBindingModel.Nickname = nickName;
        registerBindingModel.Password = password;
        registerBindingModel.ConfirmPassword = confirmPassWord;
        registerBindingModel.Gender = gender;
        registerBindingModel.Email = email;
        // Same sign-in wrapper as Login; the response parameter is a RegisterModel despite its
        // name.
        return addJsonRequest(Request.Method.POST, "Register", registerBindingModel,
                RegisterModel.class, new Response.Listener<RegisterModel>() {
                    @Override
                    public void onResponse(RegisterModel loginModel) {
                        if (loginModel.isSuccess())
                            AppCore.login(loginModel.AccessToken);
                        if (listener != null)
                            listener.onResponse(loginModel);
                    }
                }, errorListener);
    }

    /**
     * Phone registration with a validation code; success signs in with the returned AccessToken
     * like the other registration calls.
     */
    public Request RegisterByPhoneNumber(String phoneNumber, String password,
                                  String validateCode, Response.Listener<RegisterModel> listener, Response.ErrorListener errorListener) {
        RegisterByPhoneNumberBinding loginBinding = new RegisterByPhoneNumberBinding();
        loginBinding.setPhoneNumber(phoneNumber);
        loginBinding.setPassword(password);
        loginBinding.setValidateCode(validateCode);
        Log.e("AccountModule", "Register");
        return addJsonRequest(Request.Method.POST,
                "RegisterByPhoneNumber",
                loginBinding,
                RegisterModel.class, new Response.Listener<RegisterModel>() {
                    @Override
                    public void onResponse(RegisterModel loginModel) {
                        if (loginModel.isSuccess())
                            AppCore.login(loginModel.AccessToken);
                        if (listener != null)
                            listener.onResponse(loginModel);
                    }
                }, errorListener);
    }

    private String mRegisterToken;
    /**
     * The caller's listener is passed straight through, so nothing changes locally when the reset
     * succeeds.
     */
    public Request RestPassWord(String password,Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        RestPassWordBinding bindingModel = new RestPassWordBinding();
        bindingModel.setPassword(password);
        Logger.error("RestPassWord");
        return addJsonRequest(Request.Method.POST,
                "RestPassWord",
                bindingModel,
                (Type) RegisterModel.class,
                listener, errorListener);
    }

    public Request SendValidateCode(String phoneNumber, int sendValidateCodeType,
                              Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // sendValidateCodeType goes out as a raw int with no local range check.
        SendValidateCodeBinding bindingModel = new SendValidateCodeBinding();
        bindingModel.setPhoneNumber(phoneNumber);
        bindingModel.setSendValidateCodeType(sendValidateCodeType);
        // The binding is serialized a second time with a plain Gson only for this log line.
        Logger.error("SendValidateCode: " + new Gson().toJson(bindingModel));
        // The caller's listener is passed directly, so sending a code changes no local state.
        return addJsonRequest(Request.Method.POST, "SendValidateCode", bindingModel, BaseResponse.class, listener, errorListener);
    }
    public Request ForgotPassword(String nickName, String userName, Response.Listener<BaseResponse>
            listener, Response.ErrorListener errorListener)
    {
        ForgetPasswordBinding forgotPasswordModel = new ForgetPasswordBinding();

        forgotPasswordModel.Email = nickName;
        forgotPasswordModel.Nickname = userName;
        // No wrapper: the response goes straight to the caller.
        return addJsonRequest(Request.Method.POST, "ForgotPassword",
                forgotPasswordModel, BaseResponse.class, listener, errorListener);
    }

    public Request logOut(String deviceToken, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        LogoutBinding logoutBinding = new LogoutBinding();
        logoutBinding.DeviceToken = deviceToken;
        // onLogout runs only for a successful response and before the caller's listener; a failed
        // or errored logout skips it.
        return addJsonRequest(Request.Method.POST, "Logout",
                logoutBinding, BaseResponse.class, new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.isSuccess())
                            onLogout();
                        if (listener != null)
                            listener.onResponse(response);
                    }
                }, errorListener);
    }

    public Request changePassword(String oldPW, String newPW,
                               String confirmPW, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // All three passwords are sent unchanged, with no local match check and no local state
        // update.
        ChangePasswordBinding bindingModel = new ChangePasswordBinding();
        bindingModel.OldPassword = oldPW;
        bindingModel.NewPassword = newPW;
        bindingModel.ConfirmPassword = confirmPW;
        return addJsonRequest(Request.Method.POST, "ChangePassword",
                bindingModel, BaseResponse.class, listener, errorListener);
    }

    public Request UpdateLoginStatus(String taskCode, EnumLoginStatus loginStatus,
                               Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener)
    {
        UpdateLoginStatusBinding bindingModel = new UpdateLoginStatusBinding();
        bindingModel.Code = taskCode;
        // A null loginStatus throws NullPointerException here before any request is queued.
        bindingModel.LoginStatus = loginStatus.value();
        return addJsonRequest(Request.Method.POST, "ForgotPassword",
                bindingModel, BaseResponse.class, listener, errorListener);
    }

    public Request getCaptcha(String deviceToken, Response.Listener<CaptchaModel> listener,
                               Response.ErrorListener errorListener)
    {
        // getCaptcha and refreshCaptcha build identical bodies and differ only by endpoint name;
        // the device token goes in the UserName field.
        CaptchaBinding bindingModel = new CaptchaBinding();
        bindingModel.UserName = deviceToken;
        return addJsonRequest(Request.Method.POST, "GetCaptcha",
                bindingModel, CaptchaModel.class, listener, errorListener);
    }

    public Request refreshCaptcha(String token, Response.Listener<CaptchaModel> listener,
                            Response.ErrorListener errorListener)
    {
        CaptchaBinding bindingModel = new CaptchaBinding();
        bindingModel.UserName = token;
        return addJsonRequest(Request.Method.POST, "RefreshCaptcha",
                bindingModel, CaptchaModel.class, listener, errorListener);
    }

}

/*
 * Stands in for the app's backend: the Account module (phone register with SMS codes that are
 * logged, login with a captcha after a failure, password reset and change, logout, external
 * sign-in) and App/ServerUrl.
 */
package net.zenvalix.backend;

import net.zenvalix.backend.CoilServer.Access;
import net.zenvalix.backend.CoilServer.Code;
import net.zenvalix.backend.CoilServer.Fail;
import net.zenvalix.backend.CoilServer.Req;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import static net.zenvalix.backend.CoilServer.key;
import static net.zenvalix.backend.CoilServer.m;
import static net.zenvalix.backend.CoilServer.ok;

class AccountApi {
    private final Store store;

    AccountApi(CoilServer server) {
        store = server.store;
        server.on("App/ServerUrl", Access.PUBLIC, r -> ok("Url", store.base, "VideoServerUrl", store.base,
                "LastVersion", store.lastVersion));
        server.on("Account/SendValidateCode", Access.PUBLIC, this::sendValidateCode);
        server.on("Account/RegisterByPhoneNumber", Access.PUBLIC, this::registerByPhone);
        server.on("Account/LoginByPhoneNumber", Access.PUBLIC, r -> login(r, r.s("PhoneNumber"), r.s("PhoneNumber")));
        server.on("Account/Login", Access.PUBLIC, r -> login(r, r.s("Email"), r.s("DeviceToken")));
        server.on("Account/RefreshCaptcha", Access.PUBLIC, r -> ok("Captcha", store.newCaptcha(key(r.s("UserName")))));
        server.on("Account/GetCaptcha", Access.PUBLIC, r -> ok("Captcha", store.newCaptcha(key(r.s("UserName")))));
        server.on("Account/CheckValidateCode", Access.PUBLIC, this::checkValidateCode);
        server.on("Account/RestPassWord", Access.USER, r -> {
            r.me().password = required(r.s("Password"));
            return ok();
        });
        server.on("Account/ChangePassword", Access.USER, this::changePassword);
        server.on("Account/Logout", Access.USER, r -> {
            store.tokens.remove(r.token);
            return ok();
        });
        server.on("Account/Register", Access.PUBLIC, this::registerByEmail);
        server.on("Account/ForgotPassword", Access.PUBLIC, r -> {
            if (byEmail(r.s("Email")) == null) {
                throw new Fail(Code.Account_UserNotExist);
            }
            return ok();
        });
        server.on("Account/ExternalLogin", Access.PUBLIC, this::externalLogin);
        server.onMpr("Account/ExternalRegister", Access.PUBLIC, this::externalRegister);
    }

    private static String required(String s) {
        if (s == null || s.isEmpty()) {
            throw new Fail(Code.ParamInvalid);
        }
        return s;
    }

    private Store.User byEmail(String email) {
        for (Store.User u : store.users.values()) {
            if (email != null && (email.equalsIgnoreCase(u.email) || email.equals(u.phone))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> sendValidateCode(Req r) {
        String phone = key(required(r.s("PhoneNumber")));
        boolean registered = store.byPhone(phone) != null;
        if (r.i("SendValidateCodeType") == 0 && registered) {
            throw new Fail(Code.User_Exist);
        }
        if (r.i("SendValidateCodeType") == 1 && !registered) {
            throw new Fail(Code.Account_UserNotExist);
        }
        String code = store.code(6);
        store.smsCodes.put(phone, code);
        CoilServer.log("SMS to " + phone + ": your Coil code is " + code);
        return ok();
    }

    /** Checks and uses up the code last sent to the phone. */
    private void useCode(String phone, String code) {
        String sent = store.smsCodes.get(phone);
        if (sent == null) {
            throw new Fail(Code.Account_EmailorPhoneNotMatch);
        }
        if (!sent.equals(code == null ? null : code.trim())) {
            throw new Fail(Code.Account_ValidateCodeInvalid);
        }
        store.smsCodes.remove(phone);
    }

    private Map<String, Object> registerByPhone(Req r) {
        String phone = key(required(r.s("PhoneNumber")));
        String password = required(r.s("Password"));
        if (store.byPhone(phone) != null) {
            throw new Fail(Code.User_Exist);
        }
        useCode(phone, r.s("ValidateCode"));
        return ok("AccessToken", store.login(store.newUser(phone, password)));
    }

    private Map<String, Object> registerByEmail(Req r) {
        String email = required(r.s("Email"));
        if (byEmail(email) != null) {
            throw new Fail(Code.User_Exist);
        }
        if (!required(r.s("Password")).equals(r.s("ConfirmPassword"))) {
            throw new Fail(Code.Account_PassWordDiff);
        }
        Store.User u = store.newUser(null, r.s("Password"));
        u.email = email;
        u.nickname = r.s("Nickname") == null ? u.nickname : r.s("Nickname");
        u.gender = r.i("Gender");
        return ok("AccessToken", store.login(u));
    }

    /** After a failed login the key needs the captcha; every failure draws a new one. */
    private Map<String, Object> login(Req r, String name, String captchaKey) {
        String key = key(captchaKey);
        String expected = store.captchas.get(key);
        if (expected != null && !expected.equalsIgnoreCase(key(r.s("Captcha")))) {
            return fail(Code.Account_CaptchaInvalid, key);
        }
        Store.User u = byEmail(key(name));
        if (u == null) {
            return fail(Code.Account_UserNotExist, key);
        }
        if (u.password == null || !u.password.equals(r.s("Password"))) {
            return fail(Code.Account_PassWordError, key);
        }
        store.captchas.remove(key);
        return ok("AccessToken", store.login(u));
    }

    private Map<String, Object> fail(Code code, String captchaKey) {
        return m("ErrorCode", code.value, "ErrorMessage", code.name(), "Captcha", store.newCaptcha(captchaKey));
    }

    private Map<String, Object> checkValidateCode(Req r) {
        String phone = key(required(r.s("PhoneNumber")));
        Store.User u = store.byPhone(phone);
        if (u == null) {
            throw new Fail(Code.Account_UserNotExist);
        }
        useCode(phone, r.s("ValidateCode"));
        return ok("AccessToken", store.login(u));
    }

    private Map<String, Object> changePassword(Req r) {
        Store.User u = r.me();
        if (!u.password.equals(r.s("OldPassword"))) {
            throw new Fail(Code.Account_PassWordError);
        }
        if (!required(r.s("NewPassword")).equals(r.s("ConfirmPassword"))) {
            throw new Fail(Code.Account_PassWordDiff);
        }
        u.password = r.s("NewPassword");
        return ok();
    }

    private Map<String, Object> externalLogin(Req r) {
        String provider = String.valueOf(r.i("Provider"));
        String externalId = required(r.s("UserId"));
        Integer userId = store.externals.get(provider + ":" + externalId);
        if (userId == null) {
            // ExternalRegister sends no user id: remember which one this token stands for.
            store.pendingExternals.put(provider + ":" + r.s("ExternalAccessToken"), externalId);
            throw new Fail(Code.Account_ExternalLogin_NotRegister);
        }
        return ok("AccessToken", store.login(store.users.get(userId)));
    }

    private Map<String, Object> externalRegister(Req r) {
        String provider = String.valueOf(r.i("Provider"));
        String token = r.s("ExternalAccessToken");
        String externalId = store.pendingExternals.remove(provider + ":" + token);
        String externalKey = provider + ":" + (externalId != null ? externalId : required(token));
        Integer existing = store.externals.get(externalKey);
        if (existing != null) {
            return ok("AccessToken", store.login(store.users.get(existing)));
        }
        Store.User u = store.newUser(null, null);
        u.email = r.s("Email");
        String nickname = r.s("NickName") != null ? r.s("NickName") : r.s("Extra");
        u.nickname = nickname == null || nickname.isEmpty() ? u.nickname : nickname;
        u.gender = r.i("Gender");
        if (r.s("Birthday") != null) {
            try {
                u.birthday = new SimpleDateFormat("yyyy-MM-dd").format(
                        new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(r.s("Birthday")));
            } catch (java.text.ParseException ignored) {
                // Date.toString() in another form: the birthday stays unset.
            }
        }
        Multipart.Part photo = r.file("HeadPhoto");
        if (photo != null) {
            u.avatar = store.saveFile(photo.data, photo.type);
        }
        store.externals.put(externalKey, u.id);
        return ok("AccessToken", store.login(u));
    }
}

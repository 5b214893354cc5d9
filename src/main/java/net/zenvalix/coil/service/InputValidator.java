/*
 * Validates phone, password, verification code and nickname input before an account request. Each
 * check returns true on success; on failure fail() posts an Alert Message2 with a localized string
 * over the default EventBus and returns false. A chain of checks joined with && therefore stops at
 * the first failure and posts a single alert.
 */
package net.zenvalix.coil.service;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.base.util.Validator;

import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.R;
import net.zenvalix.coil.event.Message2;

/**
 * Checks account input. A failed check posts an Alert message (the current screen shows it) and
 * returns false.
 */
public class InputValidator {

    public enum AuthScene {
        Register, Login, ChangePassword, ForgotPassword
    }

    /**
     * The scene is not consulted; an empty number gets its own message, and any other number that
     * Validator.isPhoneNumber rejects gets the format message.
     */
    public static boolean isValidPhone(Context context, AuthScene scene, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return fail(context, R.string.Register_4);
        }
        if (!Validator.isPhoneNumber(phone)) {
            return fail(context, R.string.Login_3);
        }
        return true;
    }

    /**
     * Login only needs a password; the other scenes set one, so it must be 6 to 16 letters,
     * digits or ~!@#_-.
     */
    public static boolean isValidPassword(Context context, AuthScene scene, String password) {
        // For Login only emptiness is checked: "abc" passes at login but fails for Register, being
        // shorter than 6.
        if (TextUtils.isEmpty(password)
                || (scene != AuthScene.Login && !Validator.isAlphaNumericInRange(password, 6, 16))) {
            return fail(context, R.string.coil_password_format_error);
        }
        return true;
    }

    public static boolean isValidVerificationCode(Context context, AuthScene scene, String code) {
        if (TextUtils.isEmpty(code)) {
            return fail(context, R.string.Login_26);
        }
        return true;
    }

    public static boolean isValidNickname(Context context, AuthScene scene, String nickname) {
        // A null or empty name and one outside the 1 to 16 range of Validator.isChineseTextInRange
        // share one message.
        if (TextUtils.isEmpty(nickname) || !Validator.isChineseTextInRange(nickname, 1, 16)) {
            return fail(context, R.string.Register_6);
        }
        return true;
    }

    /**
     * The Context is needed only to resolve the string id; the alert is posted to the bus, not
     * shown here.
     */
    private static boolean fail(Context context, int messageId) {
        EventBus.getDefault().post(new Message2(Message2.MessageType.Alert, context.getString(messageId)));
        return false;
    }
}

/*
 * Maps server error codes to localized alert texts and posts the text for a failed response on the
 * EventBus. init() fills a static SparseArray from code value to string resource id and must run
 * before showError. Until then, every code outside the special cases falls to the generic
 * server-error text. showError picks, in order: silent codes, the blacklist code, a mapped code,
 * then the generic fallback.
 */
package net.zenvalix.coil.server.base;

import android.util.SparseArray;

import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.Message2;
import net.zenvalix.coil.server.type.ErrorCode;

public class ServerErrorMessage {
    /**
     * Keys are ErrorCode.value() integers and values are R.string ids. Several codes share one id;
     * e.g. both UserNameExist and PhoneNumberExist map to Register_2.
     */
    private static SparseArray<Integer> mErrorMessage = new SparseArray<Integer>();

    public static void init() {
        mErrorMessage.put(ErrorCode.Account_EmailorPhoneIsEmpty.value(), R.string.Login_3);
        mErrorMessage.put(ErrorCode.Account_EmailorPhoneNotMatch.value(), R.string.Login_3);// 帳號或email跟手機不對應
        mErrorMessage.put(ErrorCode.Account_UserNameExist.value(), R.string.Register_2);// 帳號存在
        mErrorMessage.put(ErrorCode.Account_NicknameExist.value(), R.string.Register_5);// 暱稱重複
        mErrorMessage.put(ErrorCode.Account_PhoneNumberExist.value(), R.string.Register_2);// 帳號存在
        mErrorMessage.put(ErrorCode.Account_EmailAddressExist.value(), R.string.Register_23);// email 已被使用
        mErrorMessage.put(ErrorCode.Account_SetPWFailed.value(), R.string.ForgotPassword_2);// 設定密碼失敗
        mErrorMessage.put(ErrorCode.Account_ResetPWFailed.value(), R.string.ForgotPassword_2);// 重設密碼失敗
        mErrorMessage.put(ErrorCode.Account_PassWordError.value(), R.string.MemberProfile_5);// 舊密碼錯誤
        mErrorMessage.put(ErrorCode.Account_IllegalName.value(), R.string.Register_6);
        mErrorMessage.put(ErrorCode.Account_NicknameNotMatch.value(), R.string.ForgotPassword_2);// 輸入的暱稱不符合
        mErrorMessage.put(ErrorCode.User_NotExist.value(), R.string.ForgotPassword_3);// 無此使用者
        mErrorMessage.put(ErrorCode.User_TargetUserNotExist.value(), R.string.ForgotPassword_5);// 目標使用者不存在
        mErrorMessage.put(ErrorCode.Works_UserNotExist.value(), R.string.ForgotPassword_5);// 目標使用者不存在
        mErrorMessage.put(ErrorCode.Coil_Post_DataNotFound.value(), R.string.NotificationNews_16);// 找不到該貼文
        mErrorMessage.put(ErrorCode.Account_CaptchaInvalid.value(), R.string.Login_8);// 驗證碼錯誤
        mErrorMessage.put(ErrorCode.Account_EditFail.value(), R.string.MemberProfile_5);// 編輯失敗
        mErrorMessage.put(ErrorCode.User_Exist.value(), R.string.Register_user_exist);// 該帳號已經註冊過
        mErrorMessage.put(ErrorCode.Video_UserExtension_NickNameDuplicate.value(), R.string.Register_5);// 昵稱已經使用過
        // Account_PhoneNumberExist was already put above with the same id; SparseArray.put
        // replaces the entry, so the result is unchanged.
        mErrorMessage.put(ErrorCode.Account_PhoneNumberExist.value(), R.string.Register_2);// 電話號碼已被註冊

    }

    public static void showError(BaseResponse result) {
        Message2.MessageType messageTyp = Message2.MessageType.Error;
        String errorMessase;

        // Codes in this group post nothing, and since this group is tested first, a code here
        // stays silent even if init() mapped it.
        if (result.ErrorCode == ErrorCode.OK.value()
                || result.ErrorCode == ErrorCode.Account_NeedUserExtension.value()
                || result.ErrorCode == ErrorCode.Account_ExternalLogin_NotRegister.value()
                || result.ErrorCode == ErrorCode.Account_NeedUserExtension.value()
                || result.ErrorCode == ErrorCode.Coil_Common_NeedUpdate.value()
                || result.ErrorCode == ErrorCode.Coil_UserTag_Duplicate.value()) {
            // these codes are handled by the caller, nothing is shown
        } else if (result.ErrorCode == ErrorCode.Account_In_Blacklist.value()) {
            // The blacklist code is tested before the map lookup and posts with type Black instead
            // of Alert.
            messageTyp = Message2.MessageType.Black;
            errorMessase = CoilApplication.getAppContext().getString(R.string.coil_black_list);
            EventBus.getDefault().post(new Message2(messageTyp, errorMessase));
        } else if (mErrorMessage.get(result.ErrorCode) != null) {
            errorMessase = CoilApplication.getAppContext().getString(mErrorMessage.get(result.ErrorCode));
            messageTyp = Message2.MessageType.Alert;
            EventBus.getDefault().post(new Message2(messageTyp, errorMessase));
        } else {
            // The fallback keeps the initial Error type and uses the generic coil_server_error
            // text.
            errorMessase = CoilApplication.getAppContext().getString(R.string.coil_server_error);
            EventBus.getDefault().post(new Message2(messageTyp, errorMessase));
        }
    }
}

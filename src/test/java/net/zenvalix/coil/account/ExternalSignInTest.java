/*
 * Covers sign-in through QQ and WeChat, with the identity each platform reports handed to ShareSDK
 * before its button is tapped. A first sign-in with an unknown identity creates an account that
 * carries the identity's nickname, gender and avatar. A later sign-in with the same identity, from
 * either the login or the register screen, reaches the same account. Results are checked on the
 * server through User/Me, called with the login token the app stored.
 */
package net.zenvalix.coil.account;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.RegisterActivity;
import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExternalSignInTest extends AccountSupport {

    /**
     * Reads the signed-in user from the server with the token the app stored, so it reflects the
     * account the app is actually logged into.
     */
    private static JsonObject me() {
        return AppDriver.call("User/Me", AppCore.getLocalData().getLoginToken(), null).getAsJsonObject("User");
    }

    @Test
    public void aNewQqIdentityRegistersWithItsAvatarAndThenLogsStraightIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HashMap<String, Object> body = new HashMap<>();
        // User 1's profile supplies a real picture URL to act as the identity's icon.
        body.put("UserId", 1);
        String avatar = AppDriver.call("User/Profile", null, body).getAsJsonObject("User").get("UserPicutureUrl").getAsString();
        HashMap<String, Object> identity = new HashMap<>();
        // A prefixed newPhone value forms the external user id; gender "f" is expected to end up
        // as Gender 2 on the account.
        identity.put("userID", "qq" + AppDriver.newPhone());
        identity.put("nickname", "Qiu");
        identity.put("icon", avatar);
        identity.put("gender", "f");

        Activity login = choose(R.id.btn_login);
        ShareSDK.setPlatformDevInfo(QQ.NAME, identity);
        tap(login, R.id.textView_qq);
        MainActivity main = next(MainActivity.class);
        JsonObject user = me();
        assertEquals("Qiu", user.get("Nickname").getAsString());
        assertEquals(2, user.get("Gender").getAsInt());
        // The avatar is copied rather than linked: the account's URL differs from the icon's, yet
        // both download the same bytes.
        assertNotEquals(avatar, user.get("UserPicutureUrl").getAsString());
        assertTrue(Arrays.equals(get(avatar), get(user.get("UserPicutureUrl").getAsString())));

        // Logged out, the same identity signs in from the register screen to the same account.
        CoilApplication.logout(main);
        tap(next(RegisterLoginChoiceActivity.class), R.id.btn_register);
        Activity register = next(RegisterActivity.class);
        ShareSDK.setPlatformDevInfo(QQ.NAME, identity);
        tap(register, R.id.textView_qq);
        next(MainActivity.class);
        assertEquals(user.get("UserId").getAsInt(), me().get("UserId").getAsInt());
    }

    @Test
    public void weChatAsksForStorageFirstAndANewIdentityWithoutAvatarRegisters() {
        HashMap<String, Object> identity = new HashMap<>();
        identity.put("userID", "wx" + AppDriver.newPhone());
        identity.put("nickname", "Wei");
        Activity register = choose(R.id.btn_register);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, identity);
        tap(register, R.id.textView_weixin);
        // Storage is not granted in this test, so the WeChat tap first requests
        // WRITE_EXTERNAL_STORAGE. The test grants it and calls onRequestPermissionsResult itself
        // to deliver the grant, after which the sign-in goes on.
        ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        next(MainActivity.class);
        // The identity has no icon, yet registration still completes with its nickname.
        assertEquals("Wei", me().get("Nickname").getAsString());
    }
}

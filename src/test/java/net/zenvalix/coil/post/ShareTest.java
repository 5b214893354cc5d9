/*
 * Tests sharing a post from its detail screen, where the share menu item shows a popup. A helper
 * makes the post as one user and opens it as another. One test taps each of five target icons in
 * turn, waits for the popup to close each time, then waits for the success toast. The other points
 * the share SDK's Plurk platform at the test server and walks through its OAuth web screen by
 * calling the web view's client and JavaScript interface by hand. It then checks the text posted
 * on the server and shares a second time, where the screen must finish without a new
 * authorization.
 */
package net.zenvalix.coil.post;

import android.content.Intent;
import android.os.Parcel;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.plurk.api.PlurkApiBase;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.popup.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.plurk.Plurk;
import cn.sharesdk.plurk.PlurkUtil;
import cn.sharesdk.plurk.PlurkWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends PostSteps {

    /**
     * Author and reader are different users, so the detail shows another's post.
     */
    static PostDetailActivity detailOfANewPost(String content) throws Exception {
        int postId = createPost(register(AppDriver.newPhone(), "Sage"), content, "Share");
        String phone = AppDriver.newPhone();
        register(phone, "Sol");
        return PostDetailTest.open(logIn(phone), postId, content);
    }

    /** Each of the share popup's five targets shares the post through the share SDK and closes the popup. */
    @Test
    public void thePostIsSharedToEachOfTheFiveTargets() throws Exception {
        PostDetailActivity detail = detailOfANewPost("A post worth sharing");
        // The popup is opened again for each target, because each tap closes it.
        int[] targets = {R.id.imageView_qq, R.id.imageView_qq_zone, R.id.imageView_wechat, R.id.imageView_wechat_zone, R.id.imageView_weibo};
        for (int target : targets) {
            menu(detail, R.id.action_share);
            PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(target).performClick();
            assertTrue(AppDriver.waitFor(() -> !popup.isShowing(), 5000));
        }
        // Only one success toast is awaited, after all five targets.
        waitForMessage(R.string.coil_share_success);
    }

    /**
     * The Plurk platform authorizes on its OAuth screen against the stand-in, without reloading it
     * on the page's console messages, and posts the post's share link; the share popup hears of it.
     * Once authorized, a second share posts at once, its screen's intent parcelled as the system
     * delivers it.
     */
    @Test
    public void plurkAuthorizesOnItsOAuthScreenAndPostsTheShareLink() throws Exception {
        String base = AppDriver.server().baseUrl();
        // The host and the authorize-done URL are static fields of the platform code; they are set
        // before sharing so that its requests reach the test server.
        PlurkApiBase.PLURK_HOST = base;
        PlurkUtil.PLURK_AUTHORIZE_DONE_URL = base + "/OAuth/authorizeDone";
        HashMap<String, Object> keys = new HashMap<>();
        keys.put("ConsumerKey", "coil-key");
        keys.put("ConsumerSecret", "coil-secret");
        // Registers test consumer values for the platform so the share SDK can start its OAuth
        // flow.
        ShareSDK.setPlatformDevInfo(Plurk.NAME, keys);
        PostDetailActivity detail = detailOfANewPost("A post for the timeline");
        menu(detail, R.id.action_share);
        SharePopupWindow popup = (SharePopupWindow) shadowOf(detail.getApplication()).getLatestPopupWindow();
        popup.shareWithImage(Plurk.NAME);

        PlurkWebViewActivity oauth = next(PlurkWebViewActivity.class);
        WebView web = oauth.findViewById(R.id.webView);
        // Waits until the web view has loaded the authorize page under the server's base URL.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(base + "/OAuth/authorize?"), 10000));
        // Sends a console message to the page's chrome client; the reload count must stay 0
        // afterwards.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("page log", shadowOf(web).getLastLoadedUrl(), 1, ConsoleMessage.MessageLevel.LOG));
        assertEquals(0, shadowOf(web).getReloadInvocations());
        // The authorize page is fetched directly, and its first href is the allow link; the link
        // is relative, so the base URL is put in front of it.
        Matcher allow = Pattern.compile("href=\"([^\"]+)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(allow.find());
        String doneUrl = base + allow.group(1);
        // The web view runs no page scripts, so the page-finished callback and getHTML on the
        // Methods interface are called by hand with the done page's HTML.
        shadowOf(web).getWebViewClient().onPageFinished(web, doneUrl);
        Object page = shadowOf(web).getJavascriptInterface("Methods");
        // getHTML is looked up by reflection on the interface object's class, and setAccessible
        // lets it be invoked from here.
        Method getHtml = page.getClass().getMethod("getHTML", String.class);
        getHtml.setAccessible(true);
        getHtml.invoke(page, get(doneUrl));

        assertTrue(AppDriver.waitFor(oauth::isFinishing, 10000));
        List<String> plurks = AppDriver.server().plurks();
        assertFalse(plurks.isEmpty());
        // The post id is read back from the detail intent's serialized arguments to build the
        // expected share link.
        int postId = ((PostDetailActivity.PostArgs) detail.getIntent().getSerializableExtra("bundleKey")).postId;
        String link = "https://www.zenvalix.net/zh-hans" + detail.getString(R.string.coil_config_web_share_url, postId);
        // The last text posted must be the share link followed by the post's content in
        // parentheses.
        assertEquals(link + " (A post for the timeline)", plurks.get(plurks.size() - 1));
        waitForMessage(R.string.ssdk_oks_share_completed);
        assertTrue(AppDriver.waitFor(() -> !popup.isShowing(), 5000));

        menu(detail, R.id.action_share);
        SharePopupWindow second = (SharePopupWindow) shadowOf(detail.getApplication()).getLatestPopupWindow();
        second.shareWithImage(Plurk.NAME);
        // The second share's intent is written to a Parcel and read back, so the screen gets an
        // intent in the form the system delivers it.
        Parcel parcel = Parcel.obtain();
        started(PlurkWebViewActivity.class, 10000).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PlurkWebViewActivity again = AppDriver.start(PlurkWebViewActivity.class, Intent.CREATOR.createFromParcel(parcel));
        assertTrue(AppDriver.waitFor(again::isFinishing, 10000));
        // With authorization already done, the screen finishes and exactly one more text is
        // posted.
        assertEquals(plurks.size() + 1, AppDriver.server().plurks().size());
        assertTrue(AppDriver.waitFor(() -> !second.isShowing(), 5000));
    }

    /**
     * Reads the whole response at the URL as UTF-8 text.
     */
    private static String get(String url) throws Exception {
        return new String(AppDriver.readAll(new URL(url).openStream()), "UTF-8");
    }
}

/*
 * Robolectric tests of the in-app web screen. The first test opens an announcement from the
 * notification list and checks the URL and headers the WebView loaded. It then feeds a failed load
 * to the WebView client and uses the reload dialog. The second test starts the web screen directly
 * with parameters that turn on its share menu, then shares through the popup.
 */
package net.zenvalix.coil.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.PopupWindow;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;
import net.zenvalix.coil.ui.activity.notify.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static net.zenvalix.coil.AppDriver.newUser;
import static net.zenvalix.coil.mine.MineSteps.open;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTest {

    @Test
    public void anAnnouncementPageLoadsAndAFailedLoadOffersAReload() throws Exception {
        AppDriver.User ann = newUser("Ann");
        // The server returns the new announcement's id, which forms the page path checked against
        // the WebView below.
        int news = AppDriver.server().addAnnouncement("Drawing contest", "starts on Monday");
        String page = AppDriver.server().baseUrl() + "/web/announce/" + news;
        MainActivity main = NotificationTest.centre(ann);
        NotificationActivity list = NotificationTest.list(main, R.id.view_announce, "Drawing contest");
        // Tapping the row with the announcement title is what opens the web screen. No URL is
        // passed by the test itself.
        tap(MineSteps.row(list.findViewById(R.id.swipe_target), "Drawing contest"));
        WebActivity web = open(list, WebActivity.class);
        WebView view = web.findViewById(R.id.webView);
        // The shadow records the last URL given to the WebView and the extra headers sent with it;
        // the load must carry "fromapp" set to "android".
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertEquals("android", shadowOf(view).getLastAdditionalHttpHeaders().get("fromapp"));
        // The page is fetched outside the WebView, because Robolectric does not render it, to show
        // the server really serves the announcement text at that URL.
        assertTrue(new String(AppDriver.readAll(new URL(page).openStream()), "UTF-8").contains("starts on Monday"));

        // The page follows a link, which fails; the reload dialog loads the given page again.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, AppDriver.server().baseUrl() + "/web/missing");
        // The error description passed here must appear in the dialog's text, which the next lines
        // check.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_FAILED", AppDriver.server().baseUrl() + "/web/missing");
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(reload.isShowing());
        assertTrue(AppDriver.texts(reload.getWindow().getDecorView()).contains("net::ERR_FAILED"));
        // The dialog's reload button is found by its label. Afterwards the last loaded URL is the
        // announcement again, not the failed link.
        tap(withText(reload.getWindow().getDecorView(), web.getString(R.string.coil_load_url_reload)));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPageOpenedWithItsShareMenuShares() {
        // The screen after the welcome screen only serves as the context for the intent that
        // starts the web screen.
        Activity choice = AppDriver.next(AppDriver.start(WelcomeActivity.class, new Intent()), 10000);
        WebActivity.WebParams params = new WebActivity.WebParams();
        params.title = "Community rules";
        params.url = AppDriver.server().baseUrl() + "/web/rules";
        params.data = "Read the rules";
        params.showShareMenu = true;
        // The parameters go in under the "bundleKey" extra, the same key the post editor uses for
        // the rules page.
        WebActivity web = AppDriver.start(WebActivity.class, new Intent(choice, WebActivity.class).putExtra("bundleKey", params));
        ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        tap(share.getContentView().findViewById(R.id.imageView_qq));
        // Success is shown through the last toast, so the test waits for the share success string.
        assertTrue(AppDriver.waitFor(() -> web.getString(R.string.coil_share_success).equals(lastMessage()), 10000));
    }
}

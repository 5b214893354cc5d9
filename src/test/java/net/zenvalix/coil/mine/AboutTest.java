/*
 * Walks from the Mine tab through settings to the about screen and checks the version label. It
 * then opens the terms and privacy pages, checking each web screen's visible text and the URL its
 * WebView last loaded.
 */
package net.zenvalix.coil.mine;

import android.webkit.WebView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.mine.AboutCoilActivity;
import net.zenvalix.coil.ui.activity.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static net.zenvalix.coil.mine.MineSteps.open;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static net.zenvalix.coil.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen and its terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {

    @Test
    public void showsTheVersionAndOpensTheTermsAndThePrivacyPolicy() {
        MainActivity main = AppDriver.signInNewUser("Ann");
        tap(main, R.id.tab_mine);
        tap(main, R.id.btn_setting);
        SettingActivity set = open(main, SettingActivity.class);
        tap(set, R.id.btn_about_coil);
        AboutCoilActivity about = open(set, AboutCoilActivity.class);
        assertEquals("Coil version 3.0.0", text(about, R.id.tv_version));

        // Both links are tapped on the about screen. Each open call takes the next matching intent
        // the about screen started, so the second lookup finds the privacy page, not the terms
        // page.
        tap(about, R.id.btn_user_terms);
        WebActivity terms = open(about, WebActivity.class);
        assertTrue(AppDriver.texts(terms).contains("Terms of Use"));
        // The WebView shadow records requested URLs rather than rendered content, so this checks
        // the address asked for.
        assertEquals("https://www.site.example/zh-hans/terms", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(about, R.id.btn_privacy);
        WebActivity privacy = open(about, WebActivity.class);
        assertTrue(AppDriver.texts(privacy).contains("Privacy Policy"));
        assertEquals("https://www.site.example/zh-hans/privacy", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}

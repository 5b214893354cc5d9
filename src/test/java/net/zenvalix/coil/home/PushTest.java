/*
 * Feeds push notifications to the app as broadcasts and checks where they lead. A received push
 * refreshes the unread badge; an opened push routes by message type to a post, its comments or a
 * web page. push builds and delivers the broadcast, and opened also starts the screen the app
 * asked for. setAppRunning fakes the task list, which decides between routing straight to the main
 * screen and going through the welcome screen. Routing tests clear earlier started intents first,
 * so lookups only see requests caused by the push or link.
 */
package net.zenvalix.coil.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity.FocusTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends Home {

    /** The push service hands a notification to the app, as JPush broadcasts it. */
    private static void push(String action, String alert, String messageId, int messageType, String extraData) {
        // EXTRA carries a JSON object with messageType written as a string. For example, type 2
        // for post 5 gives {"messageId":"5","messageType":"2","extraData":""}.
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.addCategory("net.zenvalix.coil");
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.ALERT", alert);
        intent.putExtra("cn.jpush.android.EXTRA", "{\"messageId\":\"" + messageId + "\",\"messageType\":\"" + messageType
                + "\",\"extraData\":\"" + extraData + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tapped notification starts the given screen; it is started as the system would. */
    private static Activity opened(String alert, String messageId, int messageType, String extraData, Class<? extends Activity> screen) {
        push("NOTIFICATION_OPENED", alert, messageId, messageType, extraData);
        return AppDriver.start(screen, Home.started(screen));
    }

    private static void setAppRunning(Context context, boolean running) {
        // A single task whose base activity is the welcome screen stands for a running app; an
        // empty list stands for one that is not running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, WelcomeActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(running ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    @Test
    public void aReceivedPushUpdatesTheBadge() {
        String[] me = Home.user("Pia");
        MainActivity main = AppDriver.signIn(me[0], "secret1");
        int before = AppDriver.unread(me[1]);
        assertTrue(AppDriver.waitFor(() -> MainScreenTest.badgeShows(main, before), 5000));
        AppDriver.server().addNotice(AppDriver.server().userId(me[0]), "Hi Pia", "News for you");
        // Type 3 with an empty extraData. The notice was added on the server first, so the
        // refreshed count is one more than before.
        push("NOTIFICATION_RECEIVED", "Hi Pia", "0", 3, "");
        assertTrue(AppDriver.waitFor(() -> MainScreenTest.badgeShows(main, before + 1), 5000));
    }

    @Test
    public void anOpenedPushRoutesEachKindToItsScreenWhileTheAppRuns() {
        String[] me = Home.user("Quin");
        int post = AppDriver.createPost(Home.user("Bea")[1], 2, "Look at this", "Manga");
        MainActivity main = AppDriver.signIn(me[0], "secret1");
        setAppRunning(main, true);
        // Forgets the intents started during sign-in, so later lookups see only those the pushes
        // cause.
        AppDriver.clearStarted(RuntimeEnvironment.getApplication());

        // Type 1 opens the post focused on the post itself and leaves the pager on page 1. Type 2
        // focuses the comments, and type 4 focuses the post again.
        MainActivity routed = (MainActivity) opened("New post", String.valueOf(post), 1, "", MainActivity.class);
        Home.openedPost(post, FocusTarget.Post);
        assertEquals(1, ((ViewPager) routed.findViewById(R.id.fragment_container)).getCurrentItem());
        opened("New comment", String.valueOf(post), 2, "", MainActivity.class);
        Home.openedPost(post, FocusTarget.Message);
        opened("New like", String.valueOf(post), 4, "", MainActivity.class);
        Home.openedPost(post, FocusTarget.Post);

        String page = AppDriver.server().baseUrl() + "/web/rules";
        // Type 3 with a URL in extraData opens a web page: the URL becomes WebParams.url, the JS
        // handler is on, and the alert text becomes its protocol.
        opened("Read the rules", "0", 3, page, MainActivity.class);
        WebActivity.WebParams params = (WebActivity.WebParams) Home.started(WebActivity.class).getSerializableExtra("bundleKey");
        assertEquals(page, params.url);
        assertTrue(params.useJsHandler);
        assertEquals("Read the rules", params.jsHandlerProtocol);
    }

    /** A tapped notification without a payload still opens the main screen. */
    @Test
    public void anOpenedPushWithoutPayloadStillOpensTheApp() {
        setAppRunning(AppDriver.signIn(Home.user("Tia")[0], "secret1"), true);
        AppDriver.clearStarted(RuntimeEnvironment.getApplication());
        // Sends no EXTRA and no notification id, so the receiver gets no JSON payload at all.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("net.zenvalix.coil").putExtra("cn.jpush.android.ALERT", "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        Home.started(MainActivity.class);
    }

    @Test
    public void anOpenedPushStartsTheAppThroughTheLauncherWhenItIsNotRunning() {
        String[] me = Home.user("Rex");
        int post = AppDriver.createPost(Home.user("Bea")[1], 2, "Comment here", "Manga");
        AppDriver.signIn(me[0], "secret1").finish();
        setAppRunning(RuntimeEnvironment.getApplication(), false);
        AppDriver.clearStarted(RuntimeEnvironment.getApplication());
        AppDriver.server().addNotice(AppDriver.server().userId(me[0]), "Hi Rex", "News for you");
        push("NOTIFICATION_RECEIVED", "Hi Rex", "0", 3, "");
        // Read after the received push, so it counts the new notice; the badge on the main screen
        // reached through the welcome screen must match it.
        int unread = AppDriver.unread(me[1]);

        // With no running task, the opened push targets the welcome screen. That screen must hand
        // over to the main screen within ten seconds, and the main screen then opens the post's
        // comments.
        Activity welcome = opened("New comment", String.valueOf(post), 2, "", WelcomeActivity.class);
        MainActivity main = (MainActivity) AppDriver.next(welcome, 10000);
        Home.openedPost(post, FocusTarget.Message);
        assertTrue(AppDriver.waitFor(() -> MainScreenTest.badgeShows(main, unread), 5000));
    }

    @Test
    public void aPostLinkOpensThePostThroughTheLauncher() {
        String[] me = Home.user("Sam");
        int post = AppDriver.createPost(Home.user("Bea")[1], 2, "Linked post", "Manga");
        AppDriver.signIn(me[0], "secret1").finish();
        AppDriver.clearStarted(RuntimeEnvironment.getApplication());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("coil://id=" + post));
        MainActivity main = (MainActivity) AppDriver.next(AppDriver.start(WelcomeActivity.class, link), 10000);
        Home.openedPost(post, FocusTarget.Post);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_container)).getCurrentItem());
    }

    /** A link that names no post opens the main screen without one. */
    @Test
    public void aLinkWithoutAPostIdOpensTheMainScreen() {
        String[] me = Home.user("Lin");
        AppDriver.signIn(me[0], "secret1").finish();
        AppDriver.clearStarted(RuntimeEnvironment.getApplication());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("coil://home"));
        Activity main = AppDriver.next(AppDriver.start(WelcomeActivity.class, link), 10000);
        assertEquals(MainActivity.class, main.getClass());
        // Null means the main screen started nothing else within half a second, so no post was
        // opened.
        assertNull(AppDriver.next(main, 500));
    }
}

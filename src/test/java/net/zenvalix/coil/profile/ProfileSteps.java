package net.zenvalix.coil.profile;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Steps shared by the profile, follow, favourite and subscription tests, which extend it. */
public abstract class ProfileSteps extends AppTest {

    static int id(String[] user) {
        return AppDriver.server().userId(user[0]);
    }

    /** A text post of theme 1 by the token's user (Post/Create answers in multipart text). */
    static int createPost(String token, String content, String... tags) {
        return AppDriver.createPost(token, 1, content, tags);
    }

    static void follow(String token, String[] whom) {
        AppDriver.call("User/AddFollow", token, body("UserId", id(whom)));
    }

    /** The nicknames of a follow list as the server holds it (GetFollowList or GetFollowersList). */
    static List<String> followNames(String path, String[] whose) {
        List<String> names = new ArrayList<>();
        JsonArray list = AppDriver.call(path, null, body("UserId", id(whose), "LastUserId", 0)).getAsJsonArray("User");
        for (JsonElement e : list) {
            names.add(e.getAsJsonObject().getAsJsonObject("User").get("Nickname").getAsString());
        }
        return names;
    }

    /** The user logs in from the launcher and opens the Mine tab. */
    static MainActivity mineTab(String[] user) {
        MainActivity main = AppDriver.signIn(user[0], "secret1");
        main.findViewById(R.id.tab_mine).performClick();
        AppDriver.waitFor(() -> false, 300);
        // Drops what the main screen opened on its own (the newbie guide of a first login).
        AppDriver.clearStarted(main);
        return main;
    }

    /** Clicks the view and starts the activity the app asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        view.performClick();
        Activity next = AppDriver.next(from, 5000);
        assertNotNull("nothing opened, expected " + expected.getSimpleName(), next);
        assertEquals(expected, next.getClass());
        return (T) next;
    }

    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        return open(from, from.findViewById(viewId), expected);
    }

    /** Runs the looper until the screen shows the text; returns its view. */
    static View waitForText(Activity activity, String text) {
        View[] found = new View[1];
        AppDriver.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null, 5000);
        assertNotNull("not shown: " + text + " in " + AppDriver.texts(activity), found[0]);
        return found[0];
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of a screen, once it holds the given number of rows. */
    static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 5000);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** A finger drags the view from its right edge to its left edge. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 5, y, 0));
        for (int x = view.getWidth() - 25; x > 0; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, y, 0));
        AppDriver.waitFor(() -> false, 300);
    }
}

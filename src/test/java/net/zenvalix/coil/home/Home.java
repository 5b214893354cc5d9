package net.zenvalix.coil.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.fragment.HomeFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the main screen and the home tab: finding its pages and setting up other users'
 * data. The tests extend it so that no test is held up by what another left in flight.
 */
public abstract class Home {

    @Before
    public void dropLeftovers() {
        AppDriver.dropLeftovers();
    }

    @After
    public void settle() {
        AppDriver.settle(5000);
    }

    /** A page of the home tab (AttentionFragment or RecommendFragment). */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.swipe_target);
    }

    /** The row view at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A new user on the server; returns {phone, token}. */
    static String[] user(String nickname) {
        String phone = AppDriver.newPhone();
        return new String[]{phone, AppDriver.registerUser(phone, "secret1", nickname)};
    }

    /** A text post by the token's user, created as the app does (Post/Create); returns its id. */
    static int createPost(String token, int themeId, String content, String... tags) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + "/Post/Create").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("Authorization", "Bearer " + token);
            OutputStream out = c.getOutputStream();
            out.write(new com.google.gson.Gson().toJson(body("ThemeId", themeId, "Content", content, "TagList", tags)).getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            Matcher m = Pattern.compile("name=\"PostId\"\r\n\r\n(\\d+)").matcher(bytes.toString("UTF-8"));
            if (!m.find()) {
                throw new AssertionError("no post created: " + bytes);
            }
            return Integer.parseInt(m.group(1));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The post as the server shows it to the token's user (Post/Detail). */
    static JsonObject post(String token, int postId) {
        return AppDriver.call("Post/Detail", token, body("PostId", postId)).getAsJsonObject("Post");
    }

    /** Forgets the activities the app asked for so far. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** The activity the app asked for last, checked for its class. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Checks that the app last opened post detail on the post, with the focus. */
    static void openedPost(int postId, PostDetailActivity.FocusTarget focus) {
        PostDetailActivity.PostArgs args = (PostDetailActivity.PostArgs) started(PostDetailActivity.class).getSerializableExtra("bundleKey");
        assertEquals(postId, args.postId);
        assertEquals(focus, args.focus);
    }
}

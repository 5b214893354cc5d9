package net.zenvalix.coil.explore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the explore job tests: other users' data on the server, and screen lookups. */
final class Steps {

    private Steps() {
    }

    /** A registered user: phone and token. */
    static final class User {
        String phone, token;
        int id;
    }

    /** Every test starts with its users, so this also clears what earlier tests left behind. */
    static User user(String nickname) {
        AppDriver.dropLeftovers();
        User u = new User();
        u.phone = AppDriver.newPhone();
        u.token = AppDriver.registerUser(u.phone, "secret1", nickname);
        u.id = AppDriver.server().userId(u.phone);
        return u;
    }

    /**
     * The user logs in from the launcher; the main screen is returned with the app's start queue
     * emptied (a first login also opens the newbie guide), so the next start read is the test's own.
     */
    static MainActivity signIn(User u) {
        MainActivity main = AppDriver.signIn(u.phone, "secret1");
        AppDriver.waitFor(() -> false, 200);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Drained.
        }
        return main;
    }

    /** A text post of the user in a theme with the given tags; returns its id. */
    static int post(User u, int themeId, String content, String... tags) {
        Map<String, Object> body = new HashMap<>();
        body.put("ThemeId", themeId);
        body.put("Content", content);
        body.put("TagList", tags);
        Matcher m = Pattern.compile("name=\"PostId\"\r\n\r\n(\\d+)").matcher(raw("Post/Create", u.token, body));
        if (!m.find()) {
            throw new AssertionError("post not created");
        }
        return Integer.parseInt(m.group(1));
    }

    static JsonObject call(String path, User u, Object... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return AppDriver.call(path, u == null ? null : u.token, body);
    }

    private static String raw(String path, String token, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("Authorization", "Bearer " + token);
            OutputStream out = c.getOutputStream();
            out.write(new Gson().toJson(body).getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** All fragments under an activity, depth first. */
    static List<Fragment> fragments(FragmentActivity a) {
        List<Fragment> out = new ArrayList<>();
        collect(a.getSupportFragmentManager().getFragments(), out);
        return out;
    }

    private static void collect(List<Fragment> list, List<Fragment> out) {
        for (Fragment f : list) {
            out.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, String argKey, Object argValue) {
        for (Fragment f : fragments(a)) {
            if (type.isInstance(f) && (argKey == null || String.valueOf(argValue).equals(String.valueOf(f.getArguments().get(argKey))))) {
                return (T) f;
            }
        }
        return null;
    }

    /** The shown row of a list holding the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean waitRow(final RecyclerView list, final String text) {
        return AppDriver.waitFor(() -> row(list, text) != null, 10000);
    }

    /** The text of the app's last tip (its one shared icon toast), or null. */
    static String tip() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.textView_msg)).getText());
    }
}

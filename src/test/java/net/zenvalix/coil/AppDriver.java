package net.zenvalix.coil;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.zenvalix.backend.CoilServer;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the host does: starts activities from the intents the app sends, runs the
 * main looper while the app waits on the network, and reads what a screen shows.
 */
public final class AppDriver {

    /** The address the app's setting coil_config_server_url points at. */
    public static final int SERVER_PORT = 18080;

    private static CoilServer server;

    private AppDriver() {
    }

    public static synchronized CoilServer server() {
        if (server == null) {
            server = CoilServer.start(SERVER_PORT);
        }
        return server;
    }

    /** Stops the server stand-in; the next server() call starts a fresh one. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Ends a test: waits until the app has no request in flight, then destroys the screens it
     * started, newest first, so that nothing of this test answers into the next one.
     */
    public static void finishAll() {
        try {
            com.prirator.base.net.NetworkManager.getInstance();
            settle(5000);
        } catch (Exception noNetworkYet) {
            // The app never got as far as its network.
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Starts the activity that the given one asked for, or returns null if it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long millis) {
        final Intent[] started = new Intent[1];
        final Activity source = from;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(source).getNextStartedActivity();
                return started[0] != null;
            }
        }, millis);
        if (started[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return start(type, started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Forgets the activities the app asked for so far (the queue is the app's, whichever screen or
     * the application is given), running the main looper 10 ms after each one dropped.
     */
    public static void clearStarted(ContextWrapper any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            waitFor(() -> false, 10);
        }
    }

    /** The texts of the visible TextViews of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static int phones = 0;

    /** A new phone number for a new user. */
    public static String newPhone() {
        return String.valueOf(13900000000L + System.nanoTime() % 1000000 * 100 + (phones++ % 100));
    }

    /** Calls an endpoint of the server stand-in as the app would, with an optional token. */
    public static JsonObject call(String path, String token, Object body) {
        return new Gson().fromJson(raw(path, token, body), JsonObject.class);
    }

    /** Calls an endpoint as the user (null: no token) with a body of keys and values (see AppTest.body). */
    public static JsonObject call(String path, User u, Object... keysAndValues) {
        return call(path, u == null ? null : u.token, AppTest.body(keysAndValues));
    }

    /** The unread total the message badge shows: posts, comments, emotions and announcements on Notify/Dashboard. */
    public static int unread(String token) {
        JsonObject d = call("Notify/Dashboard", token, null);
        return d.get("PostCount").getAsInt() + d.get("MessageCount").getAsInt() + d.get("EmotionCount").getAsInt()
                + d.get("AnnounceCount").getAsInt();
    }

    /** A text post by the token's user in a theme with the tags (Post/Create answers in the multipart text form); returns its id. */
    public static int createPost(String token, int themeId, String content, String... tags) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("ThemeId", themeId);
        body.put("Content", content);
        body.put("TagList", tags);
        String answer = raw("Post/Create", token, body);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"PostId\"\r\n\r\n(\\d+)").matcher(answer);
        if (!m.find()) {
            throw new AssertionError("no post created: " + answer);
        }
        return Integer.parseInt(m.group(1));
    }

    private static String raw(String path, String token, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            OutputStream out = c.getOutputStream();
            out.write(new Gson().toJson(body).getBytes("UTF-8"));
            out.close();
            return new String(readAll(c.getInputStream()), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** All the bytes of the stream, which is closed after. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A registered user: phone, token and id. */
    public static final class User {
        public String phone, token;
        public int id;
    }

    /** A new user registered on the server stand-in (password secret1). */
    public static User newUser(String nickname) {
        User u = new User();
        u.phone = newPhone();
        u.token = registerUser(u.phone, "secret1", nickname);
        u.id = server().userId(u.phone);
        return u;
    }

    /** Registers a user on the server stand-in with a nickname and two themes; returns the token. */
    public static String registerUser(String phone, String password, String nickname) {
        java.util.Map<String, Object> code = new java.util.HashMap<>();
        code.put("PhoneNumber", phone);
        code.put("SendValidateCodeType", 0);
        call("Account/SendValidateCode", null, code);
        java.util.Map<String, Object> reg = new java.util.HashMap<>();
        reg.put("PhoneNumber", phone);
        reg.put("Password", password);
        reg.put("ValidateCode", server().lastSmsCode(phone));
        String token = call("Account/RegisterByPhoneNumber", null, reg).get("AccessToken").getAsString();
        java.util.Map<String, Object> edit = new java.util.HashMap<>();
        edit.put("NickName", nickname);
        edit.put("Gender", 1);
        call("User/Edit", token, edit);
        java.util.Map<String, Object> themes = new java.util.HashMap<>();
        themes.put("ThemeList", new int[]{1, 2});
        call("Theme/Edit", token, themes);
        return token;
    }

    /**
     * A new user, registered on the server stand-in, logs in from the launcher through the choice
     * and login screens; returns the main screen the app opens.
     */
    public static MainActivity signIn(String phone, String password) {
        Activity welcome = start(WelcomeActivity.class, new Intent());
        Activity choice = next(welcome, 10000);
        choice.findViewById(R.id.btn_login).performClick();
        Activity login = next(choice, 5000);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        Activity main = next(login, 10000);
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("login did not reach the main screen: " + main);
        }
        return (MainActivity) main;
    }

    /** A new user with a nickname, logged in from the launcher. */
    public static MainActivity signInNewUser(String nickname) {
        String phone = newPhone();
        registerUser(phone, "secret1", nickname);
        return signIn(phone, "secret1");
    }

    /**
     * Clears what an earlier test left in process-wide state, since the main looper was reset with
     * that test and the tasks it had posted never ran: requests in the app's one Volley queue
     * (NetworkManager is a singleton) whose answers never arrived, behind which Volley parks every
     * later request for the same URL (a User/Me left in flight stops the next login); and
     * ButterKnife's click debounce, which stays off after a last click until its posted re-enable
     * runs (every later @OnClick is ignored). Call it before a test.
     */
    @SuppressWarnings("rawtypes")
    public static void dropLeftovers() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            for (String name : new String[]{"mCurrentRequests", "mWaitingRequests"}) {
                Object held = queueField(name);
                synchronized (held) {
                    if (held instanceof java.util.Set) {
                        ((java.util.Set) held).clear();
                    } else {
                        ((java.util.Map) held).clear();
                    }
                }
            }
        } catch (Exception noQueueYet) {
            // The first test of a run has no queue yet.
        }
    }

    /** Runs the main looper until the app has no request in flight (end a test with it, so it leaves none). */
    @SuppressWarnings("rawtypes")
    public static boolean settle(long millis) {
        return waitFor(() -> {
            java.util.Set current = (java.util.Set) queueField("mCurrentRequests");
            synchronized (current) {
                return current.isEmpty();
            }
        }, millis);
    }

    private static Object queueField(String name) throws Exception {
        java.lang.reflect.Field field = com.android.volley.RequestQueue.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(com.prirator.base.net.NetworkManager.getInstance().requestQueue);
    }
}

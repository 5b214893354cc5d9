package net.zenvalix.coil.post;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import com.valretia.imageedit.ImageEditMainFrameActivity;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.widget.TagCompletionView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the post tests share: users and their posts, the device's pictures, taps, messages. */
public abstract class PostSteps extends AppTest {
    static final String PASSWORD = "secret1";

    /** A user registered on the server; returns the token. */
    static String register(String phone, String nickname) {
        return AppDriver.registerUser(phone, PASSWORD, nickname);
    }

    /** The registered user logs in from the launcher and may use the device's storage. */
    static MainActivity logIn(String phone) {
        MainActivity main = AppDriver.signIn(phone, PASSWORD);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return main;
    }

    /** A post of the user's, made as the app makes it (multipart Post/Create); returns its id. */
    static int createPost(String token, String content, String tag, File... pictures) throws Exception {
        String boundary = "post-steps";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Map<String, String> texts = new HashMap<>();
        texts.put("ThemeId", "1");
        texts.put("VideoId", "0");
        texts.put("Content", content);
        texts.put("TagList[0]", tag);
        for (Map.Entry<String, String> e : texts.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (int i = 0; i < pictures.length; i++) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"PictureFiles[" + i
                    + "]\"; filename=\"\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            body.write(Files.readAllBytes(pictures[i].toPath()));
            body.write("\r\n".getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + "/Post/Create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setRequestProperty("Authorization", "Bearer " + token);
        OutputStream out = c.getOutputStream();
        out.write(body.toByteArray());
        out.close();
        InputStream in = c.getInputStream();
        String answer = new String(AppDriver.readAll(in), "UTF-8");
        Matcher m = Pattern.compile("name=\"PostId\"\r\n\r\n(\\d+)").matcher(answer);
        assertTrue(answer, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The post as the user's client sees it (Post/Detail). */
    static JsonObject detail(String token, int postId) {
        Map<String, Object> body = new HashMap<>();
        body.put("PostId", postId);
        return AppDriver.call("Post/Detail", token, body);
    }

    /** A picture file of the given size in the device's public Pictures folder. */
    static File picture(int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width / 2, height / 2);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Starts the next activity of the type the app asked for (others it started meanwhile are skipped). */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = started(type, 10000);
        assertTrue("not started: " + type.getSimpleName(), intent != null);
        return AppDriver.start(type, intent);
    }

    /** The next intent the app sent for an activity of the type, or null when none came in time. */
    static Intent started(Class<? extends Activity> type, long millis) {
        Intent[] found = new Intent[1];
        AppDriver.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /** In the gallery the opener started, picks the pictures at the positions and confirms. */
    static void pickInGallery(int... positions) {
        Activity gallery = next(MediaActivity.class);
        GridView grid = find(gallery.getWindow().getDecorView(), GridView.class);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getCount() > 0, 5000));
        for (int position : positions) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        if (!gallery.isFinishing()) {
            tap(gallery.getWindow().getDecorView(), gallery.getString(android.R.string.ok));
        }
        AppDriver.waitFor(() -> false, 200);
    }

    /**
     * In the preview, opens the shown picture in the image editor (its own tests are the editor's) and
     * hands back the editor's answer, an edited picture; returns that picture.
     */
    static File editShownPicture(Activity preview) throws Exception {
        click(preview, R.id.button_edit);
        Intent editor = started(ImageEditMainFrameActivity.class, 10000);
        assertTrue("the editor did not open", editor != null && new File(editor.getData().getPath()).length() > 0);
        File edited = picture(400, 300);
        shadowOf(preview).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("OUTPUT_URI", edited.getPath()));
        AppDriver.waitFor(() -> true, 0);
        return edited;
    }

    /** Taps a view once the main looper ran (ButterKnife's click handlers take one tap per looper turn). */
    static void click(Activity activity, int id) {
        AppDriver.waitFor(() -> true, 0);
        activity.findViewById(id).performClick();
    }

    /** Types a tag into the tag field and ends it with a comma, as a user does. */
    static void type(TagCompletionView field, String tag) {
        field.append(tag);
        field.append(",");
        AppDriver.waitFor(() -> true, 0);
    }

    /** Runs the main looper until the list shows at least the given number of rows. */
    static RecyclerView rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        assertTrue("rows of " + activity, AppDriver.waitFor(() -> list.getChildCount() >= count, 10000));
        return list;
    }

    /** The dialog on screen now (AlertView, custom dialogs). */
    static Dialog dialog() {
        assertTrue("no dialog", AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing the text under the root (or its clickable parent); false when none does. */
    static boolean tap(View root, String text) {
        View shown = withText(root, text);
        while (shown != null && shown != root && !shown.hasOnClickListeners() && shown.getParent() instanceof View) {
            shown = (View) shown.getParent();
        }
        return shown != null && shown.performClick();
    }

    /** Waits until the app's message (toast) shows the text of the string resource. */
    static void waitForMessage(int stringId) {
        String text = RuntimeEnvironment.getApplication().getString(stringId);
        assertTrue("no message " + text, AppDriver.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return text.equals(ShadowToast.getTextOfLatestToast())
                    || toast != null && toast.getView() != null && AppDriver.texts(toast.getView()).contains(text);
        }, 10000));
    }
}

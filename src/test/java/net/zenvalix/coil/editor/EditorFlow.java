package net.zenvalix.coil.editor;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.adapter.CreatePostPictureAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's picture taken from create post through the picture preview into the image editor,
 * and the screens' results handed back the way the host hands them.
 */
class EditorFlow {
    static final int BLUE = Color.rgb(0, 0, 255);
    static final int GREY = Color.rgb(128, 128, 128);
    static final int GREEN = Color.rgb(0, 160, 0);

    /** The host's MediaStore decodes the Uri's content (Robolectric's own gives a blank 100x100). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            InputStream in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
    }

    Activity create;
    Activity preview;
    Activity editor;
    File picture;
    /** The picture create post holds after saveAndReturn. */
    String saved;

    /** Signs a new user in, makes a 300x200 picture of blue, grey and green bands and opens it in the editor. */
    static EditorFlow open() throws IOException {
        EditorFlow flow = new EditorFlow();
        Activity main = AppDriver.signInNewUser("Painter");
        flow.picture = new File(main.getExternalFilesDir("Pictures"), "bands.jpg");
        Bitmap bands = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bands);
        canvas.drawColor(BLUE);
        canvas.clipRect(100, 0, 300, 200);
        canvas.drawColor(GREY);
        canvas.clipRect(200, 0, 300, 200);
        canvas.drawColor(GREEN);
        FileOutputStream out = new FileOutputStream(flow.picture);
        bands.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        List<MediaBean> media = new ArrayList<>();
        media.add(MediaUtils.getMediaBeanWithImage(main, flow.picture.getPath()));
        CoilApplication.openCreatePost(main, media, "");
        flow.create = AppDriver.next(main, 5000);
        flow.reopen();
        return flow;
    }

    /** Opens the editor again from the first thumbnail of create post, through the preview. */
    void reopen() {
        final RecyclerView thumbs = (RecyclerView) create.findViewById(R.id.recycleView);
        AppDriver.waitFor(() -> thumbs.getChildCount() > 0, 3000);
        thumbs.getChildAt(0).performClick();
        preview = AppDriver.next(create, 5000);
        preview.findViewById(R.id.button_edit).performClick();
        editor = AppDriver.next(preview, 5000);
        assertNotNull(editor);
    }

    /** Hands a finished screen's result to the screen that started it, as the host does. */
    static void handBack(Activity child, Activity parent) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppDriver.waitFor(() -> false, 100);
    }

    /** The screen this one started, after a click. */
    static Activity opened(Activity from) {
        Activity next = AppDriver.next(from, 3000);
        assertNotNull(next);
        return next;
    }

    static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        AppDriver.waitFor(() -> false, 50);
        return view;
    }

    /** Clicks the clickable view holding the given text. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = AppTest.withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.waitFor(() -> false, 50);
    }

    static void tapItem(AdapterView<?> list, int position) {
        AppDriver.waitFor(() -> list.getChildCount() > position, 2000);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppDriver.waitFor(() -> false, 50);
    }

    /** One finger down at (x, y), moved by (dx, dy), lifted; (dx, dy) = (0, 0) is a tap. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppDriver.waitFor(() -> false, 50);
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bounds of the pixels within 40 of the colour on each channel, or null. */
    static Rect area(Bitmap bitmap, int colour) {
        Rect box = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), colour, 40)) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y);
                    }
                }
            }
        }
        return box;
    }

    static boolean near(int pixel, int colour, int tolerance) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) <= tolerance
                && Math.abs(Color.green(pixel) - Color.green(colour)) <= tolerance
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) <= tolerance;
    }

    /**
     * Saves in the editor, saves again on the confirm screen and leaves the preview; returns the
     * picture create post now holds in place of the original.
     */
    Bitmap saveAndReturn() {
        click(editor, R.id.btn_save);
        Activity confirm = opened(editor);
        AppDriver.waitFor(() -> ((android.widget.ImageView) confirm.findViewById(R.id.gallery_sample_image)).getDrawable() != null, 3000);
        click(confirm, R.id.textView_save);
        AppDriver.waitFor(confirm::isFinishing, 3000);
        handBack(confirm, editor);
        handBack(editor, preview);
        preview.onBackPressed();
        handBack(preview, create);
        MediaBean edited = ((CreatePostPictureAdapter) ((RecyclerView) create.findViewById(R.id.recycleView)).getAdapter()).getItems().get(0);
        saved = edited.getOriginalPath();
        return BitmapFactory.decodeFile(saved);
    }
}

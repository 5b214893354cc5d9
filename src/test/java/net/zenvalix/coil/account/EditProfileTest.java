/*
 * Takes a freshly signed-in user from the profile tab into the profile editor and changes all four
 * fields. The avatar is picked in the gallery library and passed through a simulated system crop,
 * whose output file the test writes itself, and is then uploaded. Nickname, gender and signature
 * are typed or picked and saved. The result is read back from the server's User/Me call and from
 * the texts of the graffiti and main screens, so the server, the session user and the shown
 * screens must all agree.
 */
package net.zenvalix.coil.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.DeviceMedia;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.EditPersonDataActivity;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AccountSupport {

    /**
     * Writes a JPEG size pixels wide and two thirds as high, with the top-left quarter filled in
     * color and the rest left black; for size 300 that gives a 300 by 200 image with a 150 by 100
     * coloured block. The parent folder is made first so the write does not fail on a missing
     * folder.
     */
    private static void writeJpeg(File file, int size, Color color) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(size, size * 2 / 3, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size / 2, size / 3);
        ImageIO.write(image, "jpg", file);
    }

    @Test
    public void avatarNicknameGenderAndSignatureAreSavedAndShownForTheSessionUser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg");
        writeJpeg(picture, 300, Color.ORANGE);
        // The gallery grid is later expected to hold exactly this one picture.
        DeviceMedia.put(picture);
        MainActivity main = AppDriver.signInNewUser("Pia");
        tap(main, R.id.tab_mine);
        tap(main, R.id.view_personal);
        // The personal view opens the graffiti screen, and that screen's toolbar set-up action
        // opens the editor.
        Graffiti2Activity graffiti = next(Graffiti2Activity.class);
        ((Toolbar) graffiti.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_set_up, 0);
        EditPersonDataActivity edit = next(EditPersonDataActivity.class);

        // Avatar: picked in the gallery, cropped by the system's crop screen (the host writes its file), uploaded.
        tap(edit, R.id.view_picture);
        Activity gallery = next(MediaActivity.class);
        // The grid is reached by position, as the second child of the first child of the content
        // view, so a layout change in the gallery screen breaks this lookup.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // A condition that is never true turns waitFor into a plain 200 pause, which gives the
        // pick time to issue the crop request.
        AppDriver.waitFor(() -> false, 200);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test writes the cropped picture itself, 120 by 80, at the path the crop intent named
        // as its output, and then hands the result back as RESULT_OK.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(cropped, 120, Color.BLUE);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The URL must leave the local cropped path and contain "_w120_"; the bytes then fetched
        // from it must equal the cropped file, which shows the file was uploaded unchanged.
        AppDriver.waitFor(() -> !cropped.getPath().equals(AppCore.getSession().getCurrentUser().UserPicutureUrl)
                && AppCore.getSession().getCurrentUser().UserPicutureUrl.contains("_w120_"), 5000);
        String avatar = AppCore.getSession().getCurrentUser().UserPicutureUrl;
        assertTrue(Arrays.equals(Files.readAllBytes(cropped.toPath()), get(avatar)));

        tap(edit, R.id.btn_nickname);
        type(edit, R.id.textView_nickname, "Pia Nova");
        tap(edit, R.id.btn_sex);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The gender sheet is the latest dialog, and its female entry is found by its text; the
        // saved Gender is then expected to be 2.
        withText(sheet.getWindow().getDecorView(), edit.getString(R.string.coil_gender_female)).performClick();
        type(edit, R.id.et_sign, "I draw birds");
        assertEquals(edit.getString(R.string.person_count, 12, edit.getResources().getInteger(R.integer.coil_max_profile_text_count)),
                ((TextView) edit.findViewById(R.id.tv_text_count)).getText().toString());
        Toolbar toolbar = edit.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        AppDriver.waitFor(() -> false, 300);
        // The first save, with a space in the nickname, is refused with the Register_6 message and
        // keeps the editor open; once the space is removed, the second save finishes the screen.
        assertEquals(edit.getString(R.string.Register_6), lastMessage());
        type(edit, R.id.textView_nickname, "PiaNova");
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(AppDriver.waitFor(edit::isFinishing, 5000));

        JsonObject me = AppDriver.call("User/Me", AppCore.getLocalData().getLoginToken(), null).getAsJsonObject("User");
        assertEquals("PiaNova", me.get("Nickname").getAsString());
        assertEquals(2, me.get("Gender").getAsInt());
        assertEquals("I draw birds", me.get("Profile").getAsString());
        assertEquals(avatar, me.get("UserPicutureUrl").getAsString());
        // A short pause lets the screens underneath refresh before their texts are read.
        AppDriver.waitFor(() -> false, 500);
        assertTrue(AppDriver.texts(graffiti).contains("PiaNova"));
        assertTrue(AppDriver.texts(main).contains("PiaNova"));
        assertTrue(AppDriver.texts(main).contains("I draw birds"));
    }
}

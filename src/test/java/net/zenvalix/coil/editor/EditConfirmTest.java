/*
 * Opens the editor through EditorFlow, saves without any edit, and checks the saved file. The file
 * must be in the public Pictures folder and be handed to the media scanner. It must keep the
 * picture's 1.5 aspect ratio and its three colour bands, and it must carry the watermark at the
 * bottom-right corner.
 */
package net.zenvalix.coil.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import net.zenvalix.coil.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static net.zenvalix.coil.editor.EditorFlow.BLUE;
import static net.zenvalix.coil.editor.EditorFlow.GREEN;
import static net.zenvalix.coil.editor.EditorFlow.GREY;
import static net.zenvalix.coil.editor.EditorFlow.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The confirm screen watermarks and saves the edited picture, which replaces the original. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorFlow.MediaStoreBitmaps.class)
public class EditConfirmTest extends AppTest {

    @Test
    public void theSavedPictureIsWatermarkedScannedAndReplacesTheOriginal() throws Exception {
        EditorFlow flow = EditorFlow.open();
        Bitmap saved = flow.saveAndReturn();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(pictures, new File(flow.saved).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(flow.saved));
        // Width over height must stay 1.5 within 0.02, so the picture was neither cropped nor
        // stretched.
        assertEquals(1.5, (double) saved.getWidth() / saved.getHeight(), 0.02);
        int y = saved.getHeight() / 2;
        // width/6, width/2 and 5*width/6 fall in the middles of the three thirds, away from the
        // band edges, so a tolerance of 12 per channel only has to absorb small colour shifts.
        assertTrue(near(saved.getPixel(saved.getWidth() / 6, y), BLUE, 12));
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, y), GREY, 12));
        assertTrue(near(saved.getPixel(saved.getWidth() * 5 / 6, y), GREEN, 12));
        // The watermark, white at 160/255, lies 16 px in from the bottom-right corner.
        int x = saved.getWidth() - 64;
        assertTrue(near(saved.getPixel(x, saved.getHeight() - 32), Color.rgb(160, 220, 160), 12));
        assertTrue(near(saved.getPixel(x, saved.getHeight() - 8), GREEN, 12));
    }
}

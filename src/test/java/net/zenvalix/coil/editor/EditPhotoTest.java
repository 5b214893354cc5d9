/*
 * Each test opens the image editor on the same test picture through EditorFlow and uses one tool:
 * filters, crop, text, stickers, bubbles, or leaving and reset. It then checks pixels of the drawn
 * view or of the saved picture. Screens that a tool opens are taken with opened, and handBack
 * returns their result to the editor. Positions are read with area, which gives a Rect for a
 * colour, or null once nothing of that colour is drawn, as the delete checks require.
 */
package net.zenvalix.coil.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valretia.imageedit.R;
import com.valretia.imageedit.utils.StickerUtils;
import com.valretia.imageedit.utils.StickerView;
import com.valretia.imageedit.utils.TextStickerView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static net.zenvalix.coil.editor.EditorFlow.BLUE;
import static net.zenvalix.coil.editor.EditorFlow.GREEN;
import static net.zenvalix.coil.editor.EditorFlow.GREY;
import static net.zenvalix.coil.editor.EditorFlow.area;
import static net.zenvalix.coil.editor.EditorFlow.click;
import static net.zenvalix.coil.editor.EditorFlow.draw;
import static net.zenvalix.coil.editor.EditorFlow.drag;
import static net.zenvalix.coil.editor.EditorFlow.handBack;
import static net.zenvalix.coil.editor.EditorFlow.near;
import static net.zenvalix.coil.editor.EditorFlow.opened;
import static net.zenvalix.coil.editor.EditorFlow.tap;
import static net.zenvalix.coil.editor.EditorFlow.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture edited in the image editor opened from the create-post preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorFlow.MediaStoreBitmaps.class)
public class EditPhotoTest extends AppTest {
    /**
     * Colours the tests look for: YELLOW is what palette item 3 turns the text, STICKER_RED is
     * drawn by sticker 0 of the first category, and BUBBLE_PEACH by bubble 1.
     */
    private static final int YELLOW = Color.parseColor("#ffdb32");
    private static final int STICKER_RED = Color.rgb(242, 48, 48);
    private static final int BUBBLE_PEACH = Color.rgb(255, 228, 216);

    @Test
    public void sepiaFromTheFilterListIsSavedAtItsStoredIntensity() throws Exception {
        EditorFlow flow = EditorFlow.open();
        List<String> texts = AppDriver.texts(flow.editor);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Original", "Mono", "Sepia", "Invert")));
        // A swipe to the left on the picture moves on to the next filter, Mono.
        View picture = flow.editor.findViewById(R.id.frlRootView);
        // The drag starts at (200, 100) on the sticker layer and moves 150 px to the left.
        drag(flow.editor.findViewById(R.id.frlStickers), 200, 100, -150, 0);
        Bitmap shown = draw(picture);
        // A point 110 px left of centre must have equal red, green and blue, which shows a
        // grey-scale filter is drawn after the swipe instead of the original colours.
        int band = shown.getPixel(shown.getWidth() / 2 - 110, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(band), Color.red(band) == Color.green(band) && Color.green(band) == Color.blue(band));
        // Choosing Sepia by its label replaces the swiped-to filter before saving.
        tap(flow.editor, "Sepia");
        Bitmap saved = flow.saveAndReturn();
        // Sepia mixed with the original at the stored intensity 0.8 turns the grey band warm.
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), near(centre, Color.rgb(164, 149, 122), 6));
    }

    @Test
    public void cropToOneToOneKeepsTheMiddleSquareOfThePicture() throws Exception {
        EditorFlow flow = EditorFlow.open();
        click(flow.editor, R.id.fl_function_bar_crop);
        assertTrue(AppDriver.texts(flow.editor).containsAll(Arrays.asList("1:1", "9:13", "4:3")));
        tap(flow.editor, "1:1");
        click(flow.editor, R.id.btn_crop_done);
        Bitmap saved = flow.saveAndReturn();
        // Width and height may differ by 2 px at most.
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
        // Columns 50-250 of the picture: a quarter blue, half grey, a quarter green.
        int y = saved.getHeight() / 2;
        // On a 200-column square, width/8 is column 25, which is picture column 75 in the blue
        // quarter; the centre is picture column 150, grey; 7/8 is picture column 225, green.
        assertTrue(near(saved.getPixel(saved.getWidth() / 8, y), BLUE, 12));
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, y), GREY, 12));
        assertTrue(near(saved.getPixel(saved.getWidth() * 7 / 8, y), GREEN, 12));
    }

    @Test
    public void typedTextInAFontAndColourIsPlacedMovedAndDeleted() throws Exception {
        EditorFlow flow = EditorFlow.open();
        click(flow.editor, R.id.fl_function_bar_text);
        click(flow.editor, R.id.btn_text_input);
        click(flow.editor, R.id.btn_next);
        // With no text typed, Next must not open the style screen, so either nothing was started
        // or something else was.
        Intent started = shadowOf(flow.editor).peekNextStartedActivity();
        assertFalse(started != null && started.getComponent().getClassName().endsWith("SelectTextStyleActivity"));
        EditText input = (EditText) flow.editor.findViewById(R.id.et_input_text);
        input.setText("Hello from Coil");
        // With text in place, Next opens the style screen.
        click(flow.editor, R.id.btn_next);
        // Leaving the style screen without a font returns to the input with the text kept.
        Activity styles = opened(flow.editor);
        click(styles, R.id.btn_back);
        handBack(styles, flow.editor);
        assertEquals(View.VISIBLE, flow.editor.findViewById(R.id.rr_textinput).getVisibility());
        assertEquals("Hello from Coil", input.getText().toString());
        click(flow.editor, R.id.btn_next);
        styles = opened(flow.editor);
        // Font item 1 is picked and sent; the text sticker must then carry the typed string and a
        // reference to the italic Noto Sans font file.
        tapItem((AdapterView<?>) styles.findViewById(R.id.lsv_text), 1);
        click(styles, R.id.btn_send);
        handBack(styles, flow.editor);
        FrameLayout stickers = (FrameLayout) flow.editor.findViewById(R.id.frlStickers);
        View picture = flow.editor.findViewById(R.id.frlRootView);
        TextStickerView text = (TextStickerView) stickers.getChildAt(0);
        assertEquals("Hello from Coil", text.getmStr());
        assertEquals("fonts/NotoSans-Italic.ttf", ((StickerUtils.StickerRef) text.getTag()).path);
        // Palette item 3 recolours the text, and area must then find YELLOW in the drawn picture.
        tapItem((AdapterView<?>) flow.editor.findViewById(R.id.hlv_colour), 3);
        Rect placed = area(draw(picture), YELLOW);
        assertNotNull(placed);
        // Held on its left part, away from the stretch handle at the bottom-right corner.
        drag(stickers, placed.left + placed.width() / 4, placed.centerY(), 0, 40);
        Rect moved = area(draw(picture), YELLOW);
        // Dragging down by 40 px must move the top edge by 40, within 1 px.
        assertEquals(placed.top + 40, moved.top, 1);
        // The delete handle sits on the text box's top-left corner.
        int corner = flow.editor.getResources().getDisplayMetrics().widthPixels / 2 - text.textBitmap.getWidth() / 2;
        drag(stickers, corner, corner + 40, 0, 0);
        // The zero-length drag on the handle removes the text view, and no yellow remains.
        assertEquals(0, stickers.getChildCount());
        assertNull(area(draw(picture), YELLOW));
    }

    @Test
    public void aStickerIsPlacedMovedSavedAndOfferedAgainFromTheHistory() throws Exception {
        EditorFlow flow = EditorFlow.open();
        click(flow.editor, R.id.fl_function_bar_sticker);
        Activity categories = opened(flow.editor);
        // Category 0 is chosen and handed back, which fills the editor's sticker grid.
        tapItem((AdapterView<?>) categories.findViewById(R.id.lsv_sticker), 0);
        handBack(categories, flow.editor);
        FrameLayout stickers = (FrameLayout) flow.editor.findViewById(R.id.frlStickers);
        tapItem((AdapterView<?>) flow.editor.findViewById(R.id.gdv_stickerlist), 0);
        Rect placed = area(draw(stickers), STICKER_RED);
        // Dragged from its centre 60 px to the left, the sticker's left edge must move by 60,
        // within 1 px.
        drag(stickers, placed.centerX(), placed.centerY(), -60, 0);
        Rect moved = area(draw(stickers), STICKER_RED);
        assertEquals(placed.left - 60, moved.left, 1);
        // Twenty stickers at most: the next one drops the oldest, the moved one.
        for (int i = 0; i < 20; i++) {
            tapItem((AdapterView<?>) flow.editor.findViewById(R.id.gdv_stickerlist), 0);
        }
        assertEquals(20, stickers.getChildCount());
        // With the moved sticker gone, all 20 remaining stickers lie at the first placing point,
        // so the red area's left edge is back at placed.left.
        assertEquals(placed.left, area(draw(stickers), STICKER_RED).left, 1);
        Bitmap saved = flow.saveAndReturn();
        // The saved picture must still contain the sticker's red.
        assertNotNull(area(saved, STICKER_RED));

        // The next time, the sticker screen left with back offers the recent stickers.
        flow.reopen();
        click(flow.editor, R.id.fl_function_bar_sticker);
        categories = opened(flow.editor);
        click(categories, R.id.btn_back);
        handBack(categories, flow.editor);
        stickers = (FrameLayout) flow.editor.findViewById(R.id.frlStickers);
        // Item 1 of the grid shown after backing out is placed and must draw red.
        tapItem((AdapterView<?>) flow.editor.findViewById(R.id.gdv_stickerlist), 1);
        placed = area(draw(stickers), STICKER_RED);
        assertNotNull(placed);
        // The delete handle sits on the sticker's top-left corner.
        drag(stickers, placed.left, placed.top, 0, 0);
        assertNull(area(draw(stickers), STICKER_RED));
    }

    @Test
    public void aBubbleWithTypedTextIsPlacedMovedAndDeleted() throws Exception {
        EditorFlow flow = EditorFlow.open();
        click(flow.editor, R.id.fl_function_bar_bubble);
        click(flow.editor, R.id.btn_text_input);
        ((EditText) flow.editor.findViewById(R.id.et_input_text)).setText("Hi");
        click(flow.editor, R.id.btn_next);
        Activity bubbles = opened(flow.editor);
        tapItem((AdapterView<?>) bubbles.findViewById(R.id.gv_bubble), 1);
        click(bubbles, R.id.btn_send);
        handBack(bubbles, flow.editor);
        FrameLayout stickers = (FrameLayout) flow.editor.findViewById(R.id.frlStickers);
        View picture = flow.editor.findViewById(R.id.frlRootView);
        StickerView bubble = (StickerView) stickers.getChildAt(0);
        assertEquals("Hi", bubble.getmStr());
        Rect placed = area(draw(picture), BUBBLE_PEACH);
        // Dragged from its centre by 30 right and 20 down, both edges must shift by those amounts
        // within 1 px; a zero-length drag on the moved box's top-left corner then deletes it.
        drag(stickers, placed.centerX(), placed.centerY(), 30, 20);
        Rect moved = area(draw(picture), BUBBLE_PEACH);
        assertEquals(placed.left + 30, moved.left, 1);
        assertEquals(placed.top + 20, moved.top, 1);
        drag(stickers, moved.left, moved.top, 0, 0);
        assertEquals(0, stickers.getChildCount());
    }

    /** New text typed for a placed bubble is kept when its style screen is left without a choice. */
    @Test
    public void newTextForAPlacedBubbleIsKeptWhenItsStyleScreenIsCancelled() throws Exception {
        EditorFlow flow = EditorFlow.open();
        click(flow.editor, R.id.fl_function_bar_bubble);
        click(flow.editor, R.id.btn_text_input);
        EditText input = (EditText) flow.editor.findViewById(R.id.et_input_text);
        input.setText("Hi");
        click(flow.editor, R.id.btn_next);
        Activity bubbles = opened(flow.editor);
        tapItem((AdapterView<?>) bubbles.findViewById(R.id.gv_bubble), 1);
        click(bubbles, R.id.btn_send);
        handBack(bubbles, flow.editor);
        // The input is reopened for the placed bubble and "Bye" is typed; backing out of the
        // bubble screen must leave "Bye" in the input instead of "Hi".
        click(flow.editor, R.id.btn_text_input);
        input.setText("Bye");
        click(flow.editor, R.id.btn_next);
        bubbles = opened(flow.editor);
        click(bubbles, R.id.btn_back);
        handBack(bubbles, flow.editor);
        assertEquals("Bye", input.getText().toString());
    }

    @Test
    public void leavingAsksOnlyWhileThereAreChangesAndResetUndoesThem() throws Exception {
        EditorFlow flow = EditorFlow.open();
        // Sepia and a placed sticker are two unsaved changes, so back must ask first.
        tap(flow.editor, "Sepia");
        click(flow.editor, R.id.fl_function_bar_sticker);
        Activity categories = opened(flow.editor);
        tapItem((AdapterView<?>) categories.findViewById(R.id.lsv_sticker), 0);
        handBack(categories, flow.editor);
        tapItem((AdapterView<?>) flow.editor.findViewById(R.id.gdv_stickerlist), 0);
        flow.editor.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The dialog's button with the ImageCollageEditor_16 text is tapped, and the editor must
        // stay open.
        tap(asked.getWindow().getDecorView(), flow.editor.getString(R.string.ImageCollageEditor_16));
        assertFalse(flow.editor.isFinishing());

        // Reset brings the centre back to grey and removes the red sticker, so no changes remain.
        click(flow.editor, R.id.btn_reset);
        View picture = flow.editor.findViewById(R.id.frlRootView);
        Bitmap shown = draw(picture);
        assertTrue(near(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), GREY, 12));
        assertNull(area(shown, STICKER_RED));
        // With no changes left, back finishes the editor at once, and the earlier dialog is not
        // showing.
        flow.editor.onBackPressed();
        assertFalse(asked.isShowing());
        assertTrue(flow.editor.isFinishing());
    }
}

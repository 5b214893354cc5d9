/*
 * Runs the full-screen image editor. It loads the picture named by the INPUT_URI extra into both a
 * GPU filter view and a gesture crop view, then lets the user switch among filter, crop, text,
 * sticker and bubble modes through setMode, which toggles the bottom bars, tab icons and current
 * selection. Stickers, bubbles and text stickers are views stacked in one shared container over
 * the image, and each kind is capped at MAXCOUNT by dropping its oldest view. Style and sticker
 * pickers are separate activities whose results come back through onActivityResult, with mode,
 * previousMode and pendingAction recording where to return. Saving chains crop, filter render and
 * a capture of the root frame, then records edit events and either returns the file or forwards it
 * to a target activity.
 */
package com.valretia.imageedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.valretia.imageedit.FilterFactory.FilterCallback;
import com.valretia.imageedit.FilterFactory.FilterConfig;
import com.valretia.imageedit.FilterFactory.FilterHelper;
import com.valretia.imageedit.FilterFactory.FilterList;
import com.valretia.imageedit.FilterFactory.FilterManager;
import com.valretia.imageedit.FilterFactory.FilterType;
import com.valretia.imageedit.ItemSelector.OnItemSelectedListener;
import com.valretia.imageedit.crop.AspectRatio;
import com.valretia.imageedit.crop.CropCallback;
import com.valretia.imageedit.crop.CropView;
import com.valretia.imageedit.crop.GestureCropImageView;
import com.valretia.imageedit.crop.OverlayView;
import com.valretia.imageedit.utils.CoilEditText;
import com.valretia.imageedit.utils.CustomHorizontalScrollView;
import com.valretia.imageedit.utils.HorizontalListView;
import com.valretia.imageedit.utils.ImageUtils;
import com.valretia.imageedit.utils.StickerGridView;
import com.valretia.imageedit.utils.StickerUtils;
import com.valretia.imageedit.utils.StickerView;
import com.valretia.imageedit.utils.StickerView2;
import com.valretia.imageedit.utils.TextStickerView;
import com.valretia.imageedit.utils.TransformCallbacks.LoadBitmapDoneListener;
import com.valretia.imageedit.utils.TransformCallbacks.TransformListener;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.TimeLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The nested listener classes are inner classes, so they read and write the same selection, mode
 * and list fields as the activity's own methods.
 */
public class ImageEditMainFrameActivity extends Activity {

    // editing modes
    private static final int MODE_NONE = -1;
    /**
     * MODE_NONE is never passed to setMode; it is stored in pendingAction to mean that a style
     * picker was opened directly rather than from the text input screen. Modes 0 to 4 belong to
     * the five bottom tabs.
     */
    private static final int MODE_FILTER = 0;
    private static final int MODE_CROP = 1;
    private static final int MODE_TEXT = 2;
    private static final int MODE_STICKER = 3;
    private static final int MODE_BUBBLE = 4;
    /**
     * MODE_TEXT_INPUT shows the full-screen text entry. MODE_BUBBLE_STYLE and MODE_TEXT_STYLE are
     * assigned to mode only while a style picker activity is open; setMode's switch has no case
     * for them, so passing them would change no views.
     */
    private static final int MODE_TEXT_INPUT = 5;
    private static final int MODE_BUBBLE_STYLE = 6;
    private static final int MODE_TEXT_STYLE = 7;

    private RelativeLayout rootLayout;
    private Button btnExit;
    private Button btnSave;
    private Button btnReset;
    private GPUImageView gpuImageView;

    private RelativeLayout cropFrame;
    private ImageView filterBg; // shows the filtered image while saving
    private FrameLayout filterBar, cropBar, textBar, stickerBar, bubbleBar;//bottom bar
    private HorizontalScrollView stickerScrollView;//sticker item parent
    private StickerGridView stickerGridView;//sticker
    private FrameLayout stickerContainer;//sticker Container
    private FrameLayout rootFrame;
    private CustomHorizontalScrollView filterScroll, cropScroll;//filter parent item,crop parent
    private ImageView filterIcon, cropIcon, textIcon, stickerIcon, bubbleIcon;//bottom bar icon
    private ImageView filterIndex, cropIndex, textIndex, stickerIndex, bubbleIndex;// bottom bar index
    private HorizontalListView colourList; // colour list
    private LinearLayout textEditLayout;//edit the tool bar
    private Button btnTextInput, btnTextStyle, btnBubbleStyle;//input style
    private RelativeLayout textInputLayout;
    private Button btnBack, btnNext;
    private CoilEditText textInput;


    private TextView textCount;
    private ImageView textInputBg;
    private CropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private Button btnCropDone; // cropmode finish
    private RelativeLayout titleBar;// header EDIT

    /**
     * Main-thread handler, used here only to run refreshTask 200 ms after a bubble or text is
     * selected.
     */
    private Handler handler = new Handler();
    private FilterManager filterManager;

    /**
     * recycle bitmaps
     */
    private LinkedList<Bitmap> recycledBitmaps = new LinkedList<Bitmap>();

    /**
     * Shared decode options; loadStickerBitmap sets inSampleSize to 2 on this object before
     * decoding asset stickers, and the setting stays on it afterwards.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();


    /**
     * Current editing mode; it starts at 0, which is MODE_FILTER. While a style picker is open it
     * holds MODE_BUBBLE_STYLE or MODE_TEXT_STYLE, and previousMode keeps the mode to return to.
     */
    private int mode = 0;
    /**
     * Both maps are filled by FilterFactory.registerFilters: filterMap goes from a filter class to
     * its config and is read by applyFilter for intensity, while filterClassMap goes from a filter
     * type to its class.
     */
    private HashMap<Class<?>, FilterConfig> filterMap = new HashMap<Class<?>, FilterConfig>();
    private HashMap<FilterType, Class<?>> filterClassMap = new HashMap<FilterType, Class<?>>();
    private Uri inputUri;
    //select filter
    private List<View> filterViews = new ArrayList<View>();
    private View defaultFilterView = null;
    private View selectedFilterView;
    // maximum number of stickers, bubbles or texts of one kind
    private static final int MAXCOUNT = 20;

    private StickerAdapter stickerAdapter;
    //sticker list
    private ArrayList<StickerUtils.HistorySticker> stickerList = new ArrayList<>();
    private ArrayList<String> cropRatios = new ArrayList<String>();
    private ArrayList<String> colours = new ArrayList<String>();
    private ColourAdapter colourAdapter;
    /**
     * Copy of the manager's filter list, made in initFilterSource and handed to registerFilters.
     */
    private FilterList filterData = new FilterList();
    /**
     * Index into filterViews and into the manager's filter list. The click, swipe and reset
     * handlers keep it in step with selectedFilterView, and hasChanges and recordEditEvent read
     * it.
     */
    private int selectedFilterIndex = 0;
    //crop item
    private List<View> cropViews = new ArrayList<>();
    private View selectedCropView;
    /**
     * removedStickers, removedBubbles and removedTexts serve only as scratch lists while a full
     * list drops its oldest entry.
     */
    private ArrayList<StickerView2> stickers = new ArrayList<>();
    private ArrayList<StickerView2> removedStickers = new ArrayList<StickerView2>();
    /**
     * Bubble list
     */
    private ArrayList<StickerView> bubbles = new ArrayList<>();
    private ArrayList<StickerView> removedBubbles = new ArrayList<StickerView>();

    /**
     * TextSticker list
     */
    private ArrayList<TextStickerView> texts = new ArrayList<>();
    private ArrayList<TextStickerView> removedTexts = new ArrayList<TextStickerView>();
    /**
     * Cur Selected Sticker
     */
    private StickerView2 selectedSticker;
    private StickerView selectedBubble;
    private TextStickerView selectedText;
    /**
     * Collects the crop, filter, sticker, bubble and text events; its events travel in the result
     * intent under OUTPUT_EVENT_KEY.
     */
    private com.valretia.imageedit.event.EditEventLogger eventRecorder = new com.valretia.imageedit.event.EditEventLogger();

    /**
     * Last category returned by the sticker picker. It is sent back as CATEGORY the next time the
     * picker opens, and a null category makes onActivityResult put the history entry at the front
     * of the list.
     */
    private String selectedCategory;
    private int filterCount = 0;
    /**
     * refreshColourAdapter marks this value, #000000, in the colour list; refreshTask or a colour
     * tap later replaces the mark with the colour of the selected bubble or text.
     */
    private String colour = "#000000";
    /**
     * Small decoded copy of the input used for the filter previews; it is set to null when leaving
     * crop mode commits a crop.
     */
    private Bitmap thumbnailBitmap;
    /**
     * Character count of textInput, updated by CharCountWatcher and shown against the
     * 150-character limit.
     */
    private int textLength = 0;
    private String currentText = "";
    /**
     * Created on the first showProgress(true) call and reused after that.
     */
    private ProgressDialog progressDialog;
    private final String defaultColour = "#ffffff";

    /**
     * Set by the crop view's animation callback; while it is true, ToolbarClickListener ignores
     * every click.
     */
    private boolean animPlaying = false;
    private AlertView alertView;
    /**
     * Records whether a style picker was opened from the text input screen (MODE_TEXT_INPUT) or
     * directly (MODE_NONE). After a cancelled picker it becomes the matching style constant, so
     * the input screen keeps the typed text.
     */
    private int pendingAction;
    /**
     * Mode to restore after the text input screen or a style picker closes.
     */
    private int previousMode;


    /**
     * Width of the loaded source bitmap
     */
    private int originalWidth;
    /**
     * Height of the loaded source bitmap
     */
    private int originalHeight;
    /**
     * Width of the image after cropping
     */
    private int editedWidth;
    /**
     * Height of the image after cropping
     */
    private int editedHeight;
    /**
     * Rectangle of the displayed image inside rootFrame, in pixels. calculateCropWidthAndHeight
     * computes it and saveEditedImage uses it to cut the screen capture.
     */
    private int cropWidth;
    private int cropHeight;
    private int cropLeft;
    private int cropTop;
    /**
     * Crop ratio has to be applied again after a reset
     */
    private boolean cropPending = false;

    /**
     * Created once in initCropList; its null check keeps the crop items from being built twice.
     */
    private ItemSelector cropRatioAdapter;
    /**
     * Reset to false on each load and set to true when the crop made during saving finishes.
     */
    private boolean cropApplied;


    /**
     * When null, saving returns the file to the caller. Otherwise the saved file is passed to this
     * activity class under request 1001.
     */
    private Class targetClass;  //jump to final edit

    /**
     * Loads the bitmap of a sticker
     *
     * @param item sticker
     * @return Bitmap
     */

    private Bitmap loadStickerBitmap(StickerUtils.HistorySticker item) {
        // Returns null for a null item, an empty path, a kind other than LOCAL or BUILD_IN, or a
        // failed decode; addSticker then adds nothing. LOCAL paths are decoded at full size from
        // the file system.
        Bitmap bitmap = null;
        if (item == null || TextUtils.isEmpty(item.path))
            return null;

        switch (item.kind) {
            case LOCAL:  //Local image
                bitmap = BitmapFactory.decodeFile(item.path);
                break;
            case BUILD_IN: //asset image
                InputStream inputStream = null;
                try {
                    // Asset stickers decode at half width and half height, so a 400x400 asset
                    // becomes 200x200.
                    decodeOptions.inSampleSize = 2;
                    inputStream = getResources().getAssets().open(item.path);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether or not decoding failed, and a failure while
                    // closing is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            default:
                break;
        }
        return bitmap;
    }


    /**
     * read param
     */
    private void readIntentAndLoad() {
        // Called from onCreate and again by Reset, so it must leave every view showing the
        // untouched input. INPUT_URI is read as a file path for the GPU view, and targetFinalClass
        // decides where the saved result goes.
        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra("INPUT_URI");
        targetClass = (Class) getIntent().getSerializableExtra("targetFinalClass");

        if (inputUri != null) {
            // The crop view writes its output to CropImage.jpg in the cache directory.
            Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), "CropImage.jpg"));
            gpuImageView.setImage(new File(inputUri.getPath()));
            try {
                // The listener is registered before loadImage so that it receives this load's
                // sizes. It sets the original and edited sizes to the same values, so after a
                // reload hasChanges sees no size change until a crop is made.
                cropImageView.setLoadBitmapDoneListener(new LoadBitmapDoneListener() {
                    @Override
                    public void onLoadDone(int loadBitmapW, int loadBitmapH) {
                        originalWidth = loadBitmapW;
                        originalHeight = loadBitmapH;
                        editedWidth = loadBitmapW;
                        editedHeight = loadBitmapH;
                    }
                });

                cropImageView.loadImage(inputUri, mDestinationUri);
                // Crop options from the intent are applied after the image load has started; an
                // exception from either step is only printed.
                applyCropIntentOptions(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without INPUT_URI the editor cannot work, so a non-cancelable dialog is shown whose
            // only button finishes the activity.
            showLoadError();
        }
        cropApplied = false;
    }

    /**
     * Calculate w h
     *
     * @param cropW
     * @param cropH
     */
    private void calculateCropWidthAndHeight(float cropW, float cropH) {
        // Fits a cropW x cropH image into rootFrame as a centred letterbox and stores the result
        // in the crop fields. Example: a 1080x1500 frame and a 1200x900 image give a ratio of
        // 0.75, below 1500/1080, so width fills: cropWidth 1078, cropHeight round(0.9*900)-2 =
        // 808, cropLeft 0, cropTop 750-404 = 346.
        Log.e("ContentValues", "calculateCropWidthAndHeight: w==" + cropW + "h==" + cropH);
        float ratio = cropH / cropW;
        // heightK removes the crop-done button's height from the available height, but only while
        // that button shows and the title bar is hidden.
        int heightK = 0;

        // calculate screen w h
        if (btnCropDone.getVisibility() == View.VISIBLE) {
            heightK = titleBar.getVisibility() == View.VISIBLE ? 0 :
                    btnCropDone.getMeasuredHeight();
        }

        // A ratio lower than the frame's means the image is wider in proportion, so width is the
        // limiting side; otherwise height is. Each computed side is shrunk by 2 pixels.
        if (ratio < ((float) (rootFrame.getMeasuredHeight() - heightK)
                / ((float) rootFrame.getMeasuredWidth()))) {
            float ratioW = rootFrame.getWidth() / cropW;
            cropWidth = rootFrame.getWidth() - 2;
            cropHeight = Math.round(ratioW * cropH) - 2;
            cropLeft = 0;
            cropTop = rootFrame.getHeight() / 2 - cropHeight / 2;
        } else {
            // Example for the height branch: a 1080x1500 frame and a 900x1600 image give ratioH
            // 0.9375, cropHeight 1498, cropWidth round(843.75)-2 = 842, and cropLeft |540-421| =
            // 119.
            float ratioH = rootFrame.getHeight() / cropH;
            cropHeight = rootFrame.getMeasuredHeight() - 2;
            cropWidth = Math.round(ratioH * cropW) - 2;
            cropLeft = Math.abs(rootFrame.getWidth() / 2 - cropWidth / 2);
            cropTop = 0;
        }
    }

    /**
     * Records which crop ratio the edited image size matches
     *
     * @param editWidth
     * @param editHeight
     */
    private void updateCropRatioSelection(int editWidth, int editHeight) {
        // An unchanged size records the first ratio name. Otherwise the first later entry whose
        // w:h ratio exactly equals editWidth/editHeight is recorded, or free if none does.
        // Example: 1200x900 gives 1.3333334, which matches an entry 4:3, while 1201x900 matches
        // nothing and records free.
        if (editWidth == originalWidth && editHeight == originalHeight) {
            String ratioName = com.valretia.imageedit.utils.StickerUtils.ratioNames[0];
            eventRecorder.addCropEvent(ratioName);
            Log.e("Edit", "Crop = " + ratioName);
        } else {
            //check cropRatios
            String foundRatio = "free";
            // Entries from index 1 on must be written as w:h with integer parts, or parseInt
            // throws.
            for (int i = 1; i < com.valretia.imageedit.utils.StickerUtils.ratioNames.length; i++) {
                String ratioName = com.valretia.imageedit.utils.StickerUtils.ratioNames[i];
                String[] wh = ratioName.split(":");
                float r1 = (float) Integer.parseInt(wh[0]) / Integer.parseInt(wh[1]);
                float r2 = ((float) editWidth) / editHeight;
                // The comparison is exact float equality, so only sizes in precisely that
                // proportion match.
                if (r1 == r2) {
                    foundRatio = ratioName;
                    break;
                }
            }
            eventRecorder.addCropEvent(foundRatio);
            Log.e("Edit", "Crop = " + foundRatio);
        }
    }

    /**
     * reset right side button index and so on
     *
     * @param newMode
     */
    private void setMode(int newMode, boolean skipInit) {
        // When crop is done. crop the image first.
        if (mode == MODE_CROP && cropView.isCropShowing()) {
            // Leaving crop mode while the crop overlay shows first commits the crop to the GPU
            // view through the synchronous branch of cropAndSave, so the next mode works on the
            // cropped image; the preview thumbnail reference is dropped as well.
            thumbnailBitmap = null;
            cropAndSave(false);
        }

        mode = newMode;
        // Each tab case clears the selections that do not belong to that tab, shows its own
        // control strip, moves the index line and selected icon to its tab, and resets the colour
        // mark.
        switch (mode) {
            case MODE_FILTER:
                //remove text edit
                if (null != selectedSticker) {
                    // Filter mode ends editing on every sticker, bubble and text, so no selection
                    // frame stays on the image.
                    selectedSticker.setInEdit(false);
                    selectedSticker = null;
                }
                if (null != selectedBubble) {
                    selectedBubble.setInEdit(false);
                    selectedBubble = null;
                }
                if (null != selectedText) {
                    selectedText.setInEdit(false);
                    selectedText = null;
                }

                btnBubbleStyle.setSelected(false);
                btnTextStyle.setSelected(false);

                //ctrl area
                cropFrame.setVisibility(View.INVISIBLE);

                titleBar.setVisibility(View.VISIBLE);
                filterScroll.setVisibility(View.VISIBLE);
                cropScroll.setVisibility(View.INVISIBLE);
                stickerScrollView.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);

                filterIndex.setVisibility(View.VISIBLE);
                cropIndex.setVisibility(View.GONE);
                textIndex.setVisibility(View.GONE);
                stickerIndex.setVisibility(View.GONE);
                bubbleIndex.setVisibility(View.GONE);

                filterIcon.setSelected(true);
                textIcon.setSelected(false);
                cropIcon.setSelected(false);
                stickerIcon.setSelected(false);
                bubbleIcon.setSelected(false);


                // refreshColourAdapter needs colourAdapter, so setMode must not run before
                // initColourList.
                refreshColourAdapter();
                break;
            case MODE_CROP:
                //ctrl area
                cropFrame.setVisibility(View.VISIBLE);
                //remove edit
                if (null != selectedSticker) {
                    selectedSticker.setInEdit(false);
                    selectedSticker = null;
                }
                if (null != selectedBubble) {
                    selectedBubble.setInEdit(false);
                    selectedBubble = null;
                }
                if (null != selectedText) {
                    selectedText.setInEdit(false);
                    selectedText = null;
                }

                btnBubbleStyle.setSelected(false);
                btnTextStyle.setSelected(false);
                //ctrl area
                titleBar.setVisibility(View.VISIBLE);
                filterScroll.setVisibility(View.INVISIBLE);
                cropScroll.setVisibility(View.VISIBLE);
                stickerScrollView.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);
                //index line
                filterIndex.setVisibility(View.GONE);
                cropIndex.setVisibility(View.VISIBLE);
                textIndex.setVisibility(View.GONE);
                stickerIndex.setVisibility(View.GONE);
                bubbleIndex.setVisibility(View.GONE);
                //ctrl area
                filterIcon.setSelected(false);
                textIcon.setSelected(false);
                cropIcon.setSelected(true);
                stickerIcon.setSelected(false);
                bubbleIcon.setSelected(false);
                refreshColourAdapter();

                break;
            case MODE_TEXT:

                // Entering text mode hides the input screen that MODE_TEXT_INPUT may have opened.
                textInputLayout.setVisibility(View.GONE);

                // remove edit
                if (null != selectedSticker) {
                    selectedSticker.setInEdit(false);
                    selectedSticker = null;
                }
                if (null != selectedBubble) {
                    selectedBubble.setInEdit(false);
                    selectedBubble = null;
                }
                // skipInit is true when returning from the input screen or a style picker. In that
                // case the selected text keeps its edit frame, its style button stays selected,
                // and refreshTask marks its colour 200 ms later. A normal tab switch deselects the
                // text instead.
                if (skipInit) {
                    btnTextStyle.setSelected(true);
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 200);
                } else {
                    if (null != selectedText) {
                        selectedText.setInEdit(false);
                        selectedText = null;
                    }

                    btnTextStyle.setSelected(false);
                }
                //ctrl area
                cropFrame.setVisibility(View.INVISIBLE);

                titleBar.setVisibility(View.VISIBLE);
                filterScroll.setVisibility(View.INVISIBLE);
                cropScroll.setVisibility(View.INVISIBLE);
                stickerScrollView.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.VISIBLE);
                // Text mode shows the text style button and hides the bubble one; bubble mode does
                // the reverse within the same textEditLayout.
                btnTextStyle.setVisibility(View.VISIBLE);
                btnBubbleStyle.setVisibility(View.GONE);
                //index line
                filterIndex.setVisibility(View.GONE);
                cropIndex.setVisibility(View.GONE);
                textIndex.setVisibility(View.VISIBLE);
                stickerIndex.setVisibility(View.GONE);
                bubbleIndex.setVisibility(View.GONE);
                //ctrl area
                filterIcon.setSelected(false);
                textIcon.setSelected(true);
                cropIcon.setSelected(false);
                stickerIcon.setSelected(false);
                bubbleIcon.setSelected(false);

                refreshColourAdapter();
                break;
            case MODE_STICKER:
                //remove edit
                if (null != selectedSticker) {
                    selectedSticker.setInEdit(false);
                    selectedSticker = null;
                }
                if (null != selectedBubble) {
                    selectedBubble.setInEdit(false);
                    selectedBubble = null;
                }
                if (null != selectedText) {
                    selectedText.setInEdit(false);
                    selectedText = null;
                }

                btnBubbleStyle.setSelected(false);
                btnTextStyle.setSelected(false);
                //ctrl area
                cropFrame.setVisibility(View.INVISIBLE);
                filterScroll.setVisibility(View.INVISIBLE);
                cropScroll.setVisibility(View.INVISIBLE);
                stickerScrollView.setVisibility(View.VISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);

                titleBar.setVisibility(View.VISIBLE);
                filterIndex.setVisibility(View.GONE);
                cropIndex.setVisibility(View.GONE);
                textIndex.setVisibility(View.GONE);
                stickerIndex.setVisibility(View.VISIBLE);
                bubbleIndex.setVisibility(View.GONE);
                //ctrl area
                filterIcon.setSelected(false);
                textIcon.setSelected(false);
                cropIcon.setSelected(false);
                stickerIcon.setSelected(true);
                bubbleIcon.setSelected(false);

                refreshColourAdapter();
                break;
            case MODE_BUBBLE:
                // Bubble mode mirrors text mode, with skipInit keeping the selected bubble. Unlike
                // text mode, it does not schedule refreshTask here.
                textInputLayout.setVisibility(View.GONE);

                // remove edit
                if (null != selectedSticker) {
                    selectedSticker.setInEdit(false);
                    selectedSticker = null;
                }

                if (null != selectedText) {
                    selectedText.setInEdit(false);
                    selectedText = null;
                }
                if (skipInit) {
                    btnBubbleStyle.setSelected(true);
                } else {
                    if (null != selectedBubble) {
                        selectedBubble.setInEdit(false);
                        selectedBubble = null;
                    }
                    btnBubbleStyle.setSelected(false);
                }
                btnTextStyle.setSelected(false);

                cropFrame.setVisibility(View.INVISIBLE);

                titleBar.setVisibility(View.VISIBLE);
                filterScroll.setVisibility(View.INVISIBLE);
                cropScroll.setVisibility(View.INVISIBLE);
                stickerScrollView.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.VISIBLE);
                btnTextStyle.setVisibility(View.GONE);
                btnBubbleStyle.setVisibility(View.VISIBLE);

                filterIndex.setVisibility(View.GONE);
                cropIndex.setVisibility(View.GONE);
                textIndex.setVisibility(View.GONE);
                stickerIndex.setVisibility(View.GONE);
                bubbleIndex.setVisibility(View.VISIBLE);

                filterIcon.setSelected(false);
                textIcon.setSelected(false);
                cropIcon.setSelected(false);
                stickerIcon.setSelected(false);
                bubbleIcon.setSelected(true);

                refreshColourAdapter();
                break;
            case MODE_TEXT_INPUT:
                // The input screen replaces the title bar and uses fixed size-19 white text. The
                // typeface follows the selected text sticker when one exists.
                titleBar.setVisibility(View.GONE);
                textInputLayout.setVisibility(View.VISIBLE);
                textInput.setTextSize(19);
                textInput.setTextColor(Color.parseColor("#ffffff"));
                textInput.setCursorVisible(true);
                if (selectedText != null) {
                    textInput.setTypeface(selectedText.getFontStyle());
                } else {
                    textInput.setTypeface(Typeface.DEFAULT);
                }

                // Prefill rules for the input screen: if a style screen was cancelled, keep what
                // was typed; otherwise take the selected bubble's text,
                // then the selected text sticker's text, then nothing.
                if (pendingAction == MODE_BUBBLE_STYLE || pendingAction == MODE_TEXT_STYLE) {
                    setTextInput(textInput.getText().toString());
                } else if (selectedBubble != null) {
                    setTextInput(selectedBubble.getmStr());
                } else if (selectedText != null) {
                    setTextInput(selectedText.getmStr());
                } else {
                    setTextInput("");
                }
                // showKeyboard toggles the soft keyboard with SHOW_FORCED; btn_back and btn_next
                // hide it again.
                showKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the crop options passed in the intent
     *
     * @param intent
     */
    private void applyCropIntentOptions(Intent intent) {
        int[] ignore = intent.getIntArrayExtra("com.valretia.imageedit.AllowedGestures");

        // Crop settings come from intent extras under the com.valretia.imageedit prefix, with the
        // defaults shown as fallbacks, for example a max scale of 10 and a 500 ms wrap animation.
        // An absent max bitmap size passes 0 to the crop view.
        int maxBitmapSize = intent.getIntExtra("com.valretia.imageedit.MaxBitmapSize", 0);
        cropImageView.setMaxBitmapSize(maxBitmapSize);

        float maxScaleMultiplier = intent.getFloatExtra("com.valretia.imageedit.MaxScaleMultiplier", 10.0f);
        cropImageView.setMaxScaleMultiplier(maxScaleMultiplier);

        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.valretia.imageedit.ImageToCropBoundsAnimDuration",
                500));

        // Freestyle crop is enabled regardless of extras. The overlay's dim colour, frame and grid
        // fall back to resource values and a 2x2 grid.
        overlayView.setFreestyleCropEnabled(true);
        overlayView.setDimmedColor(intent.getIntExtra("com.valretia.imageedit.DimmedLayerColor",
                getResources().getColor(R.color.colorImageEditCropDefaultDimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.valretia.imageedit.CircleDimmedLayer", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.valretia.imageedit.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.valretia.imageedit.CropFrameColor",
                getResources().getColor(R.color.colorImageEditCropDefaultCropFrame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.valretia.imageedit.CropFrameStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.crop_default_crop_frame_stoke_width)));
        overlayView.setShowCropGrid(intent.getBooleanExtra("com.valretia.imageedit.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.valretia.imageedit.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.valretia.imageedit.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.valretia.imageedit.CropGridColor",
                getResources().getColor(R.color.colorImageEditCropDefaultCropGrid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.valretia.imageedit.CropGridStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.crop_default_crop_grid_stoke_width)));

        float aspectRatioX = intent.getFloatExtra("com.valretia.imageedit.AspectRatioX", 0.0f);
        float aspectRatioY = intent.getFloatExtra("com.valretia.imageedit.AspectRatioY", 0.0f);
        int aspectRationSelectedByDefault = intent.getIntExtra("com.valretia.imageedit.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.valretia.imageedit.AspectRatioOptions");

        // Aspect ratio precedence: explicit X and Y when both are positive, for example 16 and 9
        // giving 1.777; otherwise the list entry at the default index when that index is inside
        // the list; otherwise 0.
        if (aspectRatioX > 0.0f && aspectRatioY > 0.0f) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio((aspectRatioList.get(aspectRationSelectedByDefault).getWidth()
                    / aspectRatioList.get(aspectRationSelectedByDefault).getHeight()));
        } else {
            cropImageView.setTargetAspectRatio(0.0f);
        }

        int maxSizeX = intent.getIntExtra("com.valretia.imageedit.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.valretia.imageedit.MaxSizeY", 0);

        // Result size limits are applied only when both limits are positive.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    /**
     * Select bubble
     */
    private void selectBubble(StickerView view) {
        // Ends edit mode on the previous bubble, resets the colour mark, then selects view.
        // refreshTask is removed and re-posted, so several selections within 200 ms mark the
        // colour once, for the last bubble.
        if (null != selectedBubble) {
            selectedBubble.setInEdit(false);
        }

        refreshColourAdapter();

        selectedBubble = view;
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 200);
        view.setInEdit(true);
        btnBubbleStyle.setSelected(true);
    }

    /**
     * Selected  Text
     */
    private void selectText(TextStickerView view) {
        // Same sequence as selectBubble, for text stickers, leaving the text style button
        // selected.
        if (null != selectedText) {
            selectedText.setInEdit(false);
        }

        refreshColourAdapter();

        selectedText = view;
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 200);
        view.setInEdit(true);
        btnTextStyle.setSelected(true);
    }

    /**
     * sticker choose
     *
     * @param view
     */
    private void selectSticker(StickerView2 view) {
        // Stickers have no colour, so selecting one only moves the edit frame.
        if (null != selectedSticker) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = view;
        selectedSticker.setInEdit(true);
    }

    /**
     * Updates the selected bubble in place when one exists; otherwise creates a bubble on top of
     * the container and selects it. Nothing happens when the style has no thumbnail path. The
     * style object is kept as the view's tag, which the bubble style picker and recordEditEvent
     * read back.
     */
    private void addBubble(StickerUtils.StickerMeta stickerInfo, String str) {
        if (null == stickerInfo.thumbnailPath) return;
        if (null != selectedBubble) {
            selectedBubble.setText(str);
            if (null != stickerInfo.thumbnailPath) {
                selectedBubble.setBitmap(stickerInfo);
            }
            selectedBubble.setTag(stickerInfo);
        } else {
            final StickerView bubble = new StickerView(this);
            bubble.setTag(stickerInfo);
            bubble.setText(str);
            if (null != stickerInfo.thumbnailPath) {
                bubble.setBitmap(stickerInfo);
            }
            // Delete removes the bubble from both the list and the container and clears the
            // selection. onSelect calls setMode before selectBubble because setMode with false
            // clears selectedBubble.
            bubble.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    bubbles.remove(bubble);
                    stickerContainer.removeView(bubble);
                    selectedBubble = null;
                    btnBubbleStyle.setSelected(false);
                    refreshColourAdapter();
                }

                @Override
                public void onTouch(StickerView newSelectedBubble) {

                }

                @Override
                public void onBringToFront(StickerView newSelectedBubble) {

                }

                @Override
                public void onSelect(StickerView newSelectedBubble) {
                    newSelectedBubble.bringToFront();
                    stickerContainer.invalidate();
                    setMode(MODE_BUBBLE, false);
                    selectBubble(newSelectedBubble);
                }
            });

            // Each overlay fills the whole container, and later children draw above earlier ones.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            stickerContainer.addView(bubble, p);

            bubbles.add(bubble);
            selectBubble(bubble);
        }
    }

    /**
     * Add Text sticker
     *
     * @param path text sticker font
     * @param str  Content
     */
    private void addText(StickerUtils.StickerRef path, String str) {
        // The tag holds the font reference read by the text style picker and by recordEditEvent.
        // onEdit runs setMode before selectText because a plain switch to text mode clears
        // selectedText.
        final TextStickerView textView = new TextStickerView(ImageEditMainFrameActivity.this, str, path.path);
        textView.setTag(path);
        textView.setOperationListener(new TextStickerView.OperationListener() {
            @Override
            public void onDelete() {
                texts.remove(textView);
                stickerContainer.removeView(textView);
                selectedText = null;
                btnTextStyle.setSelected(false);
                refreshColourAdapter();
            }

            @Override
            public void onChanged(TextStickerView newTextView) {
            }

            @Override
            public void onBringToFront(TextStickerView newTextView) {
            }

            @Override
            public void onEdit(TextStickerView newTextView) {
                newTextView.bringToFront();
                stickerContainer.invalidate();
                setMode(MODE_TEXT, false);
                selectText(newTextView);
            }
        });
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        stickerContainer.addView(textView, p);
        texts.add(textView);

        selectText(textView);
    }

    /**
     * Add icon
     *
     * @param historyIcon
     * @param iconBitmap
     */
    private void addSticker(final StickerUtils.HistorySticker historyIcon, Bitmap iconBitmap) {
        // A null bitmap, which loadStickerBitmap returns on failure, adds nothing. The
        // HistorySticker tag supplies the path that recordEditEvent logs.
        if (iconBitmap != null) {
            final StickerView2 newSticker = new StickerView2(this);
            newSticker.setBitmap(iconBitmap);
            newSticker.setTag(historyIcon);
            newSticker.setOperationListener(new StickerView2.OperationListener() {
                @Override
                public void onDelete() {
                    stickers.remove(newSticker);
                    stickerContainer.removeView(newSticker);
                }

                // Touch only moves the selection. Bring-to-front raises the view and switches to
                // sticker mode, and that switch clears selectedSticker.
                @Override
                public void onTouch(StickerView2 newSticker) {
                    selectSticker(newSticker);
                }

                @Override
                public void onBringToFront(StickerView2 newSticker) {
                    newSticker.bringToFront();
                    stickerContainer.invalidate();
                    setMode(MODE_STICKER, false);
                }
            });

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            stickerContainer.addView(newSticker, p);

            stickers.add(newSticker);
            selectSticker(newSticker);
        }
    }

    /**
     * input area show str
     *
     * @param str
     */
    private void setTextInput(String str) {
        // The cursor goes to the end of the new text. setText fires CharCountWatcher, which
        // updates textLength and the counter, so the last line shows the count for str, for
        // example 12/150.
        textInput.setText(str);
        textInput.setSelection(str.length());
        final int textLengthMax = 150;
        // The 150-character cap is installed as an input filter, matching the 150 shown by
        // CharCountWatcher.
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLengthMax)});
        textCount.setText(textLength + "/" + String.valueOf(textLengthMax));

    }

    /**
     * refresh icon list
     *
     * @param stickerList
     */
    private void setStickerList(ArrayList<StickerUtils.HistorySticker> stickerList) {
        // Replaces the grid's contents with a copy of the given list and rebuilds the grid; the
        // caller's list object itself is not kept.
        this.stickerList.clear();
        this.stickerList.addAll(stickerList);
        refreshStickerGrid();
    }


    /**
     * interface callback
     */
    private FilterCallback filterListener = new FilterCallback() {
        // Registered with filterManager in initFilterList. Each filter it delivers is applied to
        // the main GPU view, and a redraw is requested.
        @Override
        public void onFilterCreated(GPUImageFilter filter) {
            applyFilter(filter);
            gpuImageView.requestRender();
        }
    };

    /**
     * currentFilter is the filter on the main GPU view, and filterHelper wraps it for intensity
     * control.
     */
    private GPUImageFilter currentFilter;
    private FilterHelper filterHelper;


    private void applyFilter(GPUImageFilter filter) {
        // A null filter leaves the current one in place.
        if (null == filter) {
            return;
        }

        currentFilter = filter;
        gpuImageView.setFilter(currentFilter);

        filterHelper = new FilterHelper(currentFilter);
        // Intensity is taken from the registered config only when the filter supports intensity
        // and its config is adjustable; otherwise the filter keeps its own setting.
        if (filterHelper.hasIntensity()) {
            FilterConfig config = filterMap.get(currentFilter.getClass());
            if (config != null && config.adjustable) {
                filterHelper.setIntensity(config.intensity);
            }
        }
    }

    /**
     * init filter list
     */
    private void initFilterList() {
        // The null check makes this run once per activity, since the manager, the filter registry
        // and the thumbnail row are built together.
        if (filterManager == null) {
            filterManager = new FilterManager(this);
            filterManager.setFilterListener(filterListener);

            initFilterSource();

            buildFilterThumbnails();
        }
    }

    /**
     * save icon list
     *
     * @param item
     */
    private void saveStickerHistory(StickerUtils.HistorySticker item) {
        // Keeps a recent-sticker list under the key HISTORY_STICKER. Entries with the same path
        // are taken out and the item is appended, so the newest use comes last.
        ArrayList<StickerUtils.HistorySticker> historyList = (ArrayList<StickerUtils.HistorySticker>) StickerUtils.loadHistoryStickers(this, "HISTORY_STICKER");
        ArrayList<StickerUtils.HistorySticker> saveList;
        if (historyList != null) {
            // drop an older entry of the same sticker
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).path.equals(item.path)) {
                    historyList.remove(i);
                }
            }

            historyList.add(item);
            saveList = historyList;
        } else {
            saveList = new ArrayList<>();
            saveList.add(item);
        }

        StickerUtils.saveHistoryStickers(this, saveList, "HISTORY_STICKER");
    }

    /**
     * Hands the saved image location and the recorded events back to the caller with RESULT_OK,
     * then closes the editor.
     */
    private void returnResult(String imgUri) {
        Intent i = new Intent();
        i.putExtra("OUTPUT_URI", imgUri);
        i.putExtra("OUTPUT_EVENT_KEY", eventRecorder.getEvents());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * The dialog is created on its first show and reused after that. Hiding when no dialog exists
     * does nothing, so callers may call showProgress(false) at any time.
     */
    private void showProgress(boolean status) {
        if (status) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(ImageEditMainFrameActivity.this,
                        "", getString(R.string.image_edit_wait), true);
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fills cropRatios from the ratio names on every call but builds the ratio items once, guarded
     * by cropRatioAdapter. Rotation gestures are turned off for the crop image.
     */
    private void initCropList() {
        fillCropRatios();
        cropImageView.setRotateEnabled(false);

        if (cropRatioAdapter == null) {
            cropRatioAdapter = new ItemSelector(this, cropRatios);
            cropRatioAdapter.setListener(cropRatioListener);

            buildCropThumbnails();
        }

        // animPlaying mirrors the crop view's animation state and blocks toolbar clicks while it
        // is true.
        cropView.setOnAnimEndListener(new CropView.OnAnimEndListener() {
            @Override
            public void onAnimEnd(boolean status) {
                animPlaying = status;
                Log.e("onAnimPlaying", "isPlaying = " + status);
            }
        });
    }

    /**
     * refresh icon array
     */
    private void refreshStickerGrid() {
        // Lays the stickers out as a single row, five per screen width, wide enough to scroll
        // sideways. Example: a 1080-pixel display gives 216-pixel columns, and 12 stickers make
        // the grid 2592 pixels wide with 12 columns.
        ViewGroup.LayoutParams params = stickerGridView.getLayoutParams();
        int size = stickerList.size();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        params.width = size * (width / 5);
        stickerGridView.setColumnWidth(width / 5);
        stickerGridView.setLayoutParams(params);
        stickerGridView.setNumColumns(stickerList.size());
        stickerAdapter = new StickerAdapter(this, stickerList);
        stickerGridView.setAdapter(stickerAdapter);
    }

    /**
     * Must run before any setMode call, because setMode and the selection helpers call
     * refreshColourAdapter on colourAdapter.
     */
    private void initColourList() {
        fillColours();
        colourAdapter = new ColourAdapter(this, colours);
        colourList.setAdapter(colourAdapter);
        refreshColourAdapter();
    }

    /**
     * bind view
     */
    private void bindViews() {
        // Looks up every view once; the crop image and overlay views come from inside cropView.
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
        btnExit = (Button) findViewById(R.id.btn_exit);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnReset = (Button) findViewById(R.id.btn_reset);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        filterBg = (ImageView) findViewById(R.id.imvFilterBg);
        filterBar = (FrameLayout) findViewById(R.id.fl_function_bar_filter);
        cropBar = (FrameLayout) findViewById(R.id.fl_function_bar_crop);
        textBar = (FrameLayout) findViewById(R.id.fl_function_bar_text);
        stickerBar = (FrameLayout) findViewById(R.id.fl_function_bar_sticker);
        bubbleBar = (FrameLayout) findViewById(R.id.fl_function_bar_bubble);
        filterScroll = (CustomHorizontalScrollView) findViewById(R.id.honFilters);
        cropScroll = (CustomHorizontalScrollView) findViewById(R.id.honCrops);
        stickerGridView = (StickerGridView) findViewById(R.id.gdv_stickerlist);
        stickerContainer = (FrameLayout) findViewById(R.id.frlStickers);
        cropFrame = (RelativeLayout) findViewById(R.id.frl_crop_frame);
        stickerScrollView = (HorizontalScrollView) findViewById(R.id.scv_sticker);
        rootFrame = (FrameLayout) findViewById(R.id.frlRootView);
        filterIcon = (ImageView) findViewById(R.id.imv_filter);
        cropIcon = (ImageView) findViewById(R.id.imv_crop);
        textIcon = (ImageView) findViewById(R.id.imv_text);
        stickerIcon = (ImageView) findViewById(R.id.imv_sticker);
        bubbleIcon = (ImageView) findViewById(R.id.imv_bubble);
        filterIndex = (ImageView) findViewById(R.id.imv_filter_index);
        cropIndex = (ImageView) findViewById(R.id.imv_crop_index);
        textIndex = (ImageView) findViewById(R.id.imv_text_index);
        stickerIndex = (ImageView) findViewById(R.id.imv_sticker_index);
        bubbleIndex = (ImageView) findViewById(R.id.imv_bubble_index);
        colourList = (HorizontalListView) findViewById(R.id.hlv_colour);
        textEditLayout = (LinearLayout) findViewById(R.id.ll_text_edit);
        btnTextInput = (Button) findViewById(R.id.btn_text_input);
        btnTextStyle = (Button) findViewById(R.id.btn_text_style);
        btnBubbleStyle = (Button) findViewById(R.id.btn_bubble_style);


        textInputLayout = (RelativeLayout) findViewById(R.id.rr_textinput);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnNext = (Button) findViewById(R.id.btn_next);
        textInput = (CoilEditText) findViewById(R.id.et_input_text);
        textCount = (TextView) findViewById(R.id.tv_count);

        textInputBg = (ImageView) findViewById(R.id.imv_text_input_bg);
        cropView = (CropView) findViewById(R.id.crop);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        btnCropDone = (Button) findViewById(R.id.btn_crop_done);

        titleBar = (RelativeLayout) findViewById(R.id.rr_title_bar);
        // Matches the initial mode 0, which is MODE_FILTER.
        filterIcon.setSelected(true);
    }

    /**
     * One ToolbarClickListener handles the header buttons, tab bars, text buttons and crop-done
     * button by view id. The swipe listener goes on the sticker container, which lies over the
     * image.
     */
    private void bindListeners() {
        ToolbarClickListener toolbarClickListener = new ToolbarClickListener();
        btnExit.setOnClickListener(toolbarClickListener);
        btnSave.setOnClickListener(toolbarClickListener);
        btnReset.setOnClickListener(toolbarClickListener);
        filterBar.setOnClickListener(toolbarClickListener);
        cropBar.setOnClickListener(toolbarClickListener);
        textBar.setOnClickListener(toolbarClickListener);
        stickerBar.setOnClickListener(toolbarClickListener);
        bubbleBar.setOnClickListener(toolbarClickListener);
        btnTextInput.setOnClickListener(toolbarClickListener);
        btnTextStyle.setOnClickListener(toolbarClickListener);
        btnBubbleStyle.setOnClickListener(toolbarClickListener);
        btnBack.setOnClickListener(toolbarClickListener);
        btnNext.setOnClickListener(toolbarClickListener);
        textInputBg.setOnClickListener(toolbarClickListener);
        btnCropDone.setOnClickListener(toolbarClickListener);

        StickerItemClickListener stickerItemClickListener = new StickerItemClickListener();
        stickerGridView.setOnItemClickListener(stickerItemClickListener);

        FilterSwipeListener myOnTouchListener = new FilterSwipeListener();
        stickerContainer.setOnTouchListener(myOnTouchListener);

        ColourItemClickListener colourItemClickListener = new ColourItemClickListener();
        colourList.setOnItemClickListener(colourItemClickListener);
        CharCountWatcher charCountWatcher = new CharCountWatcher();
        textInput.addTextChangedListener(charCountWatcher);

        cropImageView.setTransformImageListener(transformListener);

    }

    /**
     * fades the crop view in once the image is loaded
     */
    private TransformListener transformListener = new TransformListener() {
        // cropView fades to full opacity over 300 ms once the crop image has loaded; the other
        // callbacks do nothing.
        @Override
        public void onLoadComplete() {
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onScale(float scale) {

        }

        @Override
        public void onError(@NonNull Exception e) {

        }

        @Override
        public void onRotate(float angle) {

        }
    };


    private void showLoadError() {
        // Blocks the editor until the user exits, because no image is available to edit.
        Dialog builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(getString(R.string.image_edit_image_loading_error))
                .setPositiveButton(R.string.image_edit_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Back asks for confirmation only when hasChanges reports an edit; otherwise it leaves at
     * once.
     */
    @Override
    public void onBackPressed() {
        // Leaving an unchanged picture asks nothing.
        if (hasChanges()) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A filter other than the first, a sticker, bubble or text, a crop ratio chosen or a crop
     * applied.
     */
    private boolean hasChanges() {
        // Needs cropViews to be built, since it compares against the first crop item. The size
        // checks catch a crop that has already been applied; a ratio picked but not applied is
        // caught by the crop item comparison.
        return selectedFilterIndex != 0 || !stickers.isEmpty() || !bubbles.isEmpty() || !texts.isEmpty()
                || selectedCropView != cropViews.get(0) || editedWidth != originalWidth || editedHeight != originalHeight;
    }

    private void showExitConfirm() {
        // The dialog is built once and reused. Position 0 is the single destructive button; it
        // leaves through the superclass back handling, so hasChanges is not asked again. Cancel
        // only closes the dialog.
        if (null == alertView) {
            AlertView.Builder builder = new AlertView.Builder();
            builder.setStyle(AlertView.Style.Alert)
                    .setTitle("")
                    .setMessage(getString(R.string.ImageCollageEditor_14))
                    .setDestructive(new String[]{getString(R.string.ImageCollageEditor_15),})
                    .setCancelText(getString(R.string.ImageCollageEditor_16))
                    .setContext(this)
                    .setOnItemClickListener(new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Any position other than 0 leaves the editor open.
                            if (position == 0) {
                                ImageEditMainFrameActivity.super.onBackPressed();
                            }
                        }
                    });
            alertView = builder.build();
        }

        if (!alertView.isShowing()) {
            alertView.show();
        }

    }


    /**
     * registers the available filters
     */
    private void initFilterSource() {

        // Copies the manager's list into filterData, then registers each filter's class and config
        // into filterMap and filterClassMap.
        filterData.copyFrom(filterManager.getFilterList());

        FilterFactory.registerFilters(this, filterData, filterMap, filterClassMap);
    }


    private void buildFilterThumbnails() {
        // The preview source is decoded once, sampled to about 200x200. If the input is missing or
        // cannot be read, no filter items are built.
        if (thumbnailBitmap == null) {
            if (inputUri == null) return;
            try {
                thumbnailBitmap = ImageUtils.decodeSampledBitmap(inputUri.getPath(), 200, 200);
            } catch (IOException e) {
                return;
            }
        }

        filterScroll.clearItems();

        final FilterList filterList = filterManager.getFilterList();
        filterCount = filterList.names.size();

        // One item per filter name. Each item gets its own GPU view over the shared thumbnail with
        // that filter, except ORIGINAL, which keeps the plain image.
        for (int i = 0; i < filterCount; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.list_itemform_filter, null);
            final FilterItemHolder holder = new FilterItemHolder();
            holder.index = i;
            holder.itemLayout = (RelativeLayout) item.findViewById(R.id.rl_filter_item);
            holder.image = (GPUImageView) item.findViewById(R.id.imvImage);
            holder.image.setScaleType(GPUImage.ScaleType.CENTER_CROP);
            holder.image.setImage(thumbnailBitmap);
            holder.background = (ImageView) item.findViewById(R.id.imvImageBg);
            holder.overlay = (ImageView) item.findViewById(R.id.imvImage_r);

            FilterType type = filterList.types.get(i);
            if (type != FilterType.ORIGINAL) {
                holder.image.setFilter(FilterFactory.createFilter(this, type));
            }

            // Each preview is rendered to FilterNailImage<i>.jpg in the cache, for example
            // FilterNailImage3.jpg, and is shown in the overlay ImageView once saved.
            String savePath = "FilterNailImage" + holder.index + ".jpg";
            File outPut = new File(getCacheDir(), savePath);
            holder.image.saveToPath(outPut.getAbsolutePath(), new GPUImageView.OnPictureSavedListener() {
                @Override
                public void onPictureSaved(Uri outputUri) {
                    holder.overlay.setImageURI(outputUri);
                }
            });

            holder.title = (TextView) item.findViewById(R.id.txvTitle);
            holder.title.setText(filterList.names.get(i));

            // The holder tag carries the index that the click and swipe handlers use to select the
            // filter.
            item.setTag(holder);
            item.setOnClickListener(filterClickListener);

            filterScroll.addItem(item);
            filterViews.add(item);

            // The first item is the default that Reset returns to, and it starts selected.
            if (i == 0) {
                defaultFilterView = item;
                selectedFilterView = defaultFilterView;
                holder.itemLayout.setSelected(true);
            }
        }
    }


    /**
     * builds the crop ratio items
     */
    private void buildCropThumbnails() {

        // Builds one item per ratio name and stores its index in the holder. The org entry shows
        // the localized original label and starts selected; other entries show their name, and an
        // empty entry gets no label.
        for (int i = 0; i < cropRatios.size(); i++) {
            final CropItemHolder holder = new CropItemHolder();
            View item = LayoutInflater.from(this).inflate(R.layout.list_itemform_crop, null);
            holder.tick = (ImageView) item.findViewById(R.id.imv_crop_tick);
            holder.background = (ImageView) item.findViewById(R.id.imv_crop_bg);
            holder.label = (TextView) item.findViewById(R.id.txv_crop_name);
            holder.index = i;
            if (!TextUtils.isEmpty(cropRatios.get(i))) {
                if (cropRatios.get(i).equals("org")) {
                    holder.label.setText(getResources().getText(R.string.image_edit_original));

                    holder.tick.setSelected(true);
                    holder.background.setSelected(true);
                    selectedCropView = item;

                } else {
                    holder.label.setText(cropRatios.get(i));
                }
            }
            item.setTag(holder);
            item.setOnClickListener(cropClickListener);
            cropScroll.addItem(item);
            // cropViews keeps creation order, so cropViews.get(0) is the item for the first ratio
            // name, which Reset clicks and hasChanges compares against.
            cropViews.add(item);

        }
    }

    private void fillCropRatios() {
        // Clears the list first, so repeated calls from initCropList do not duplicate entries.
        cropRatios.clear();
        for (int i = 0; i < com.valretia.imageedit.utils.StickerUtils.ratioNames.length; i++) {
            cropRatios.add(com.valretia.imageedit.utils.StickerUtils.ratioNames[i]);
        }
    }

    private void fillColours() {
        // Positions in colours match positions in the colour list, which ColourItemClickListener
        // relies on.
        colours.clear();
        for (int i = 0; i < com.valretia.imageedit.utils.StickerUtils.colorHexes.length; i++) {
            colours.add(com.valretia.imageedit.utils.StickerUtils.colorHexes[i]);
        }
    }

    /**
     * Stickers, bubbles and texts share stickerContainer, so removeAllViews here removes every
     * overlay view, while only the sticker list and sticker selection are reset.
     */
    private void clearStickers() {
        stickers.clear();
        stickerContainer.removeAllViews();
        selectedSticker = null;
    }

    /**
     * Also empties the shared container, so it removes texts and stickers from view as well.
     */
    private void clearBubbles() {
        bubbles.clear();
        stickerContainer.removeAllViews();
        selectedBubble = null;
    }

    /**
     * Also empties the shared container; Reset calls all three clear methods in a row.
     */
    private void clearTexts() {
        texts.clear();
        stickerContainer.removeAllViews();
        selectedText = null;
    }

    /**
     * Touch handler on the overlay container. A touch down on empty space ends any selection, and
     * in filter mode a horizontal swipe of more than 100 pixels steps the filter by one.
     */
    class FilterSwipeListener implements View.OnTouchListener {


        /**
         * downX is kept between the down and up events of one gesture.
         */
        float downX, upX;
        int swipeThreshold = 100;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();

                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = null;
                    }
                    if (selectedBubble != null) {
                        selectedBubble.setInEdit(false);
                        selectedBubble = null;
                    }
                    if (selectedText != null) {
                        selectedText.setInEdit(false);
                        selectedText = null;
                    }

                    btnBubbleStyle.setSelected(false);
                    btnTextStyle.setSelected(false);

                    refreshColourAdapter();
                    // Returning true for the down event keeps this listener receiving the matching
                    // up event.
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mode == MODE_FILTER) {
                        upX = event.getX();
                        // Example: down at 500 and up at 350 is a 150-pixel move to the left, past
                        // the 100 threshold, so the next filter is chosen; a 60-pixel move changes
                        // nothing.
                        if (Math.abs(upX - downX) > swipeThreshold) {
                            // swipe left: next filter
                            if (upX < downX) {
                                // Does not step past the last filter.
                                if (filterViews.size() > selectedFilterIndex + 1) {
                                    selectedFilterIndex = selectedFilterIndex + 1;
                                    // setMode(MODE_FILTER) also clears selections and shows the
                                    // filter strip.
                                    setMode(MODE_FILTER, false);
                                    if (selectedFilterView != null) {
                                        FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
                                        holder.itemLayout.setSelected(false);
                                    }
                                    selectedFilterView = filterViews.get(selectedFilterIndex);
                                    FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
                                    holder.itemLayout.setSelected(true);
                                    //use index apply filter
                                    filterManager.selectFilter(holder.index);

                                    // Item width is taken from the first item. The row scrolls to
                                    // centre the selected item once the item's centre lies past
                                    // half the display: with 200-pixel items on a 1080-pixel
                                    // display, index 4 has centre 900 and scrolls to 800-540+100 =
                                    // 360, while index 2 has centre 500 and does not scroll.
                                    int screenWidth = filterViews.get(0).getWidth();
                                    int myDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();

                                    if (selectedFilterIndex * screenWidth + (screenWidth / 2) > myDisplayWidth / 2) {
                                        filterScroll.smoothScrollTo(selectedFilterIndex * screenWidth - myDisplayWidth / 2 + screenWidth / 2, 0);
                                    }
                                }
                            } else {
                                // swipe right: previous filter
                                if (selectedFilterIndex - 1 >= 0) {
                                    // Does not step before the first filter.
                                    selectedFilterIndex = selectedFilterIndex - 1;
                                    setMode(MODE_FILTER, false);
                                    if (null != selectedFilterView) {
                                        FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
                                        holder.itemLayout.setSelected(false);
                                    }
                                    selectedFilterView = filterViews.get(selectedFilterIndex);
                                    FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
                                    holder.itemLayout.setSelected(true);
                                    //use index apply filter
                                    filterManager.selectFilter(holder.index);

                                    int screenWidth = filterViews.get(0).getWidth();
                                    int myDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();

                                    if (selectedFilterIndex * screenWidth + (screenWidth / 2) > myDisplayWidth / 2) {
                                        filterScroll.smoothScrollTo(selectedFilterIndex * screenWidth - myDisplayWidth / 2 + screenWidth / 2, 0);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
            return result;
        }
    }

    /**
     * Per-item references tagged on each filter view; index is the item's position in the filter
     * list.
     */
    class FilterItemHolder {
        GPUImageView image;
        ImageView background;
        ImageView overlay;
        TextView title;
        RelativeLayout itemLayout;
        int index;
    }

    /**
     * index is the item's position in cropRatios and is passed to cropRatioAdapter.
     */
    class CropItemHolder {
        ImageView tick;
        ImageView background;
        TextView label;
        int index;
    }

    /**
     * set listener
     */
    private OnItemSelectedListener cropRatioListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(String ratioStr) {
            // org uses the loaded image's own proportion, for example 4000x3000 giving 1.333.
            // Other names are parsed as w:h, so 16:9 gives 1.777; that value is set as the target
            // and the image is fitted to the new bounds. In both cases the ratio is unlocked and
            // the overlay shown.
            if (ratioStr.equals("org")) {
                float x = originalWidth;
                float y = originalHeight;
                cropImageView.applyAspectRatio(x / y);
            } else {
                String[] wh = ratioStr.split(":");
                float x = Integer.valueOf(wh[0]).intValue();
                float y = Integer.valueOf(wh[1]).intValue();
                cropImageView.setTargetAspectRatio(x / y);
                cropImageView.fitToCropBounds();
            }
            overlayView.ratioLocked = false;
            cropView.showOverlay();
        }
    };

    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View newSelectedFilterView) {

            // Moves the highlight from the previous item to the tapped one, selects the filter by
            // the holder's index and keeps selectedFilterIndex in step, then centres the row the
            // same way the swipe handler does.
            if (selectedFilterView != null) {
                ((FilterItemHolder) selectedFilterView.getTag()).itemLayout.setSelected(false);
            }
            selectedFilterView = newSelectedFilterView;
            FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
            holder.itemLayout.setSelected(true);

            filterManager.selectFilter(holder.index);
            selectedFilterIndex = holder.index;

            int screenWidth = filterViews.get(0).getWidth();
            int myDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();

            if (selectedFilterIndex * screenWidth + (screenWidth / 2) > myDisplayWidth / 2) {
                filterScroll.smoothScrollTo(selectedFilterIndex * screenWidth - myDisplayWidth / 2 + screenWidth / 2, 0);
            }
        }
    };

    /**
     * selects a crop ratio item
     */
    private View.OnClickListener cropClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Moves the tick and background highlight to the tapped item and passes its index to
            // cropRatioAdapter.
            if (selectedCropView != null) {
                ((CropItemHolder) selectedCropView.getTag()).background.setSelected(false);
                ((CropItemHolder) selectedCropView.getTag()).tick.setSelected(false);
            }

            selectedCropView = view;
            CropItemHolder holder = (CropItemHolder) selectedCropView.getTag();
            holder.background.setSelected(true);
            holder.tick.setSelected(true);

            cropRatioAdapter.selectItem(holder.index);
        }
    };

    class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        	// While the crop view animates, every button and tab click is dropped.
        	if (animPlaying){
        		return;
			}

            int id = view.getId();
            if (id == R.id.btn_exit) {  // header EXIT
                onBackPressed();
            } else if (id == R.id.btn_save) { // header SAVE
                // Save starts the asynchronous chain cropAndSave(true), applyFilterToImage,
                // saveEditedImage, and each step shows the progress dialog.
                showProgress(true);
                cropAndSave(true);
            } else if (id == R.id.btn_reset) {
                // Reset first clicks the first crop item so the crop highlight returns to it. It
                // then removes all overlays, reloads the input, restores the default filter, and
                // sets cropPending so that the crop tab reapplies the chosen ratio the next time
                // it opens.
                cropViews.get(0).performClick();
                if (mode != MODE_CROP) {
                    cropFrame.setVisibility(View.INVISIBLE);
                }
                clearStickers();
                clearBubbles();
                clearTexts();
                readIntentAndLoad();

                if (selectedFilterView != null) {
                    FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
                    holder.itemLayout.setSelected(false);
                }
                cropPending = true;
                selectedFilterView = defaultFilterView;
                if (selectedFilterView != null) {
                    FilterItemHolder holder = (FilterItemHolder) selectedFilterView.getTag();
                    holder.itemLayout.setSelected(true);
                    filterManager.selectFilter(holder.index);
                    selectedFilterIndex = holder.index;
                }
            } else if (id == R.id.fl_function_bar_filter) {
                setMode(MODE_FILTER, false);
            } else if (id == R.id.fl_function_bar_crop) {
                // Opening the crop tab from another mode reapplies the selected ratio after a
                // Reset. For org it uses the edited size, which the reload has set back to the
                // loaded size, and straightens rotation. Tapping the tab while already in crop
                // mode does nothing.
                if (mode != MODE_CROP) {

                    if (cropPending) {
                        CropItemHolder holder = (CropItemHolder) selectedCropView.getTag();
                        String ratio = cropRatios.get(holder.index);
                        float x, y;
                        if (ratio.equals("org")) {
                            x = editedWidth;
                            y = editedHeight;
                            cropImageView.rotateTo(0.0f);
                        } else {
                            String[] wh = ratio.split(":");
                            x = Integer.valueOf(wh[0]).intValue();
                            y = Integer.valueOf(wh[1]).intValue();
                        }
                        cropImageView.applyAspectRatio(x / y);
                    }
                    cropPending = false;


                    setMode(MODE_CROP, false);
                }
            } else if (id == R.id.fl_function_bar_text) {
                setMode(MODE_TEXT, false);
            } else if (id == R.id.fl_function_bar_sticker) {
                // Opens the sticker picker with the last category under request code 104 and
                // enters sticker mode right away; the picked list arrives later in
                // onActivityResult.
                Intent i = new Intent(ImageEditMainFrameActivity.this, SelectStickerActivity.class);
                i.putExtra("CATEGORY", selectedCategory);
                startActivityForResult(i, 104);
                setMode(MODE_STICKER, false);
            } else if (id == R.id.fl_function_bar_bubble) {
                setMode(MODE_BUBBLE, false);
            } else if (id == R.id.btn_text_input) { // INPUT TEXT style
                // previousMode records the tab to return to when the input screen closes.
                previousMode = mode;
                setMode(MODE_TEXT_INPUT, false);
            } else if (id == R.id.btn_text_style) { // TEXT  style
                // A text style picker opens only for a selected text. MODE_NONE in pendingAction
                // marks it as opened directly, and mode holds MODE_TEXT_STYLE until the result
                // arrives under request 103. The current text and its font tag are sent along.
                if (selectedText != null) {
                    pendingAction = MODE_NONE;
                    previousMode = mode;
                    mode = MODE_TEXT_STYLE;

                    Intent FontSpinner = new Intent(ImageEditMainFrameActivity.this, SelectTextStyleActivity.class);
                    FontSpinner.putExtra("CONTENT", selectedText.getmStr());
                    FontSpinner.putExtra("TextStyle", (StickerUtils.StickerRef) selectedText.getTag());
                    startActivityForResult(FontSpinner, 103);
                }
            } else if (id == R.id.btn_bubble_style) {   // BUBBLE style  SETTING
                // Same as the text style button, for the selected bubble: its style tag is sent,
                // and the result arrives under request 102.
                if (selectedBubble != null) {

                    pendingAction = MODE_NONE;
                    previousMode = mode;
                    mode = MODE_BUBBLE_STYLE;

                    Intent i = new Intent(ImageEditMainFrameActivity.this, SelectBubbleStyleActivity.class);
                    i.putExtra("BUBBLEINFO", (StickerUtils.StickerMeta) selectedBubble.getTag());
                    startActivityForResult(i, 102);
                }
            } else if (id == R.id.btn_back) { //INPUT TEXT BACK
                // Back from the input screen copies non-empty typed text onto the selected text
                // sticker or bubble of the previous mode; empty input leaves them unchanged. The
                // previous mode is then restored, keeping the selection when one exists.
                currentText = textInput.getText().toString();

                if (currentText.length() > 0) {
                    if (previousMode == MODE_TEXT) {
                        if (selectedText != null) {
                            textInput.invalidate();
                            selectedText.setText(textInput);
                        }
                    } else if (previousMode == MODE_BUBBLE && selectedBubble != null) {
                        selectedBubble.setText(currentText);
                    }
                }

                pendingAction = MODE_NONE;
                hideKeyboard();

                if (selectedText != null || selectedBubble != null) {
                    setMode(previousMode, true);
                } else {
                    setMode(previousMode, false);
                }
            } else if (id == R.id.btn_next) { // INPUT TEXT NEXT
                // Next opens the style picker only when something was typed. pendingAction
                // MODE_TEXT_INPUT tells onActivityResult to take the text from textInput. For
                // bubbles the selected bubble's style is sent, or null when a new bubble is being
                // added.
                if ((mode == MODE_TEXT_INPUT) && (previousMode == MODE_BUBBLE)) {
                    if (textInput.length() > 0) {
                        pendingAction = MODE_TEXT_INPUT;
                        mode = MODE_BUBBLE_STYLE;
                        Intent i = new Intent(ImageEditMainFrameActivity.this, SelectBubbleStyleActivity.class);
                        i.putExtra("BUBBLEINFO", (selectedBubble != null) ? (StickerUtils.StickerMeta) selectedBubble.getTag() : null);
                        startActivityForResult(i, 102);

                        hideKeyboard();
                    }
                } else if ((mode == MODE_TEXT_INPUT) && (previousMode == MODE_TEXT)) {
                    if (textInput.length() > 0) {
                        pendingAction = MODE_TEXT_INPUT;
                        mode = MODE_TEXT_STYLE;
                        Intent FontSpinner = new Intent(ImageEditMainFrameActivity.this, SelectTextStyleActivity.class);
                        FontSpinner.putExtra("CONTENT", textInput.getText().toString());
                        startActivityForResult(FontSpinner, 103);

                        hideKeyboard();
                    }
                }
            } else if (id == R.id.imv_text_input_bg) {
                // a tap on the input background does nothing
            } else if (id == R.id.btn_crop_done) { //Finish cutting
                // Commits the crop to the view without writing a file.
                cropAndSave(false);
            }
        }
    }

    class StickerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // LOCAL entries, such as the HISTORY entry added in onActivityResult, add nothing when
            // tapped. For other stickers, a full list first drops its oldest sticker, so at most
            // MAXCOUNT remain after the add. The tapped sticker is then added and moved to the end
            // of the history.
            StickerUtils.HistorySticker info = stickerList.get(position);
            if (info.kind != StickerUtils.HistorySticker.ChannelKind.LOCAL) {
                if (stickers.size() >= MAXCOUNT) {
                    if (removedStickers.size() > 0) {
                        removedStickers.clear();
                    }
                    // The oldest sticker leaves both the container and the list; the copy through
                    // removedStickers keeps the remaining order unchanged.
                    stickerContainer.removeView(stickers.get(0));
                    stickers.remove(0);
                    removedStickers.addAll(stickers);
                    stickers.clear();
                    stickers.addAll(removedStickers);
                }

                Bitmap bitmap = loadStickerBitmap(info);
                addSticker(info, bitmap);
                saveStickerHistory(info);
            }

        }

    }

    class ColourItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Resets the mark to the default colour, then applies the tapped colour to the
            // selected bubble, the selected text, or both, and marks it; with nothing selected,
            // only the reset happens. The colour is also stored on the view, where refreshTask
            // reads it to restore the mark later.
            refreshColourAdapter();
            if (null != selectedBubble) {
                selectedBubble.setTextColour(colours.get(position));
                selectedBubble.textColourHex = colours.get(position);
                colourAdapter.setSelectedColour(colours.get(position));
                colourAdapter.notifyDataSetChanged();
            }
            if (null != selectedText) {
                selectedText.setTextColour(colours.get(position));
                selectedText.textColour = colours.get(position);
                colourAdapter.setSelectedColour(colours.get(position));
                colourAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Logs the crop ratio, the filter type name at selectedFilterIndex, and the count and style of
     * the stickers, bubbles and texts, in that order. Bubble colours are formatted as six hex
     * digits without alpha, so 0xFFFF8800 becomes #FF8800; text colours are logged as the string
     * held by the view.
     */
    private void recordEditEvent() {
        updateCropRatioSelection(editedWidth, editedHeight);
        FilterType filter = filterManager.getFilterList().types.get(selectedFilterIndex);
        eventRecorder.addFilterEvent(filter.name());
        int stickerCount = stickers.size();
        eventRecorder.addStickerCount(stickerCount);
        for (int i = 0; i < stickers.size(); i++) {
            StickerUtils.HistorySticker stickerInfo = (StickerUtils.HistorySticker) stickers.get(i).getTag();
            eventRecorder.addStickerStyle(stickerInfo.path);
        }
        int bubbleCount = bubbles.size();
        eventRecorder.addBubbleCount(bubbleCount);
        for (int i = 0; i < bubbles.size(); i++) {
            StickerView stickerView = bubbles.get(i);
            StickerUtils.StickerMeta stickerInfo = (StickerUtils.StickerMeta) stickerView.getTag();
            String colorHex = String.format("#%06X", (0xFFFFFF & stickerView.getTextColour()));
            eventRecorder.addBubbleStyle(stickerInfo.name, colorHex);
        }
        int textCount = texts.size();
        eventRecorder.addTextCount(textCount);
        for (int i = 0; i < texts.size(); i++) {
            TextStickerView textStickerView = texts.get(i);
            StickerUtils.StickerRef fontInfo = (StickerUtils.StickerRef) textStickerView.getTag();
            String colorStr = textStickerView.getTextColour();
            eventRecorder.addTextStyle(fontInfo.path, colorStr);
        }
    }

    /**
     * Last step of saving: with the filtered picture held in filterBg, it captures rootFrame with
     * all overlays into a bitmap, cuts out the image rectangle and writes it as a quality-100 JPEG
     * named EditImage.jpg under coil/imageedit in the app's external files directory.
     */
    private void saveEditedImage() {
        Intent intent = new Intent();
        File dirPath = new File(getExternalFilesDir(null).getAbsolutePath(), "coil/imageedit/");
        if (!dirPath.exists()) dirPath.mkdirs();
        final File outFile = new File(dirPath, "EditImage.jpg");

        // remove edit
        if (null != selectedSticker) {
            // Edit frames and style highlights are cleared first so they are not drawn into the
            // capture.
            selectedSticker.setInEdit(false);
            selectedSticker = null;
        }

        if (null != selectedBubble) {
            selectedBubble.setInEdit(false);
            selectedBubble = null;
        }

        if (null != selectedText) {
            selectedText.setInEdit(false);
            selectedText = null;
        }

        btnBubbleStyle.setSelected(false);
        btnTextStyle.setSelected(false);

        refreshColourAdapter();

        // The capture rectangle comes from the edited size, which cropAndSave has just updated.
        calculateCropWidthAndHeight((float) editedWidth, (float) editedHeight);

        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
        // The frame is drawn at screen resolution, so the saved image has the on-screen size of
        // the picture rather than the source resolution.
        final Bitmap rootView = Bitmap.createBitmap(rootFrame.getWidth(), rootFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rootView);
        canvas.setDrawFilter(filter);
        rootFrame.draw(canvas);

        ColorMatrix cm1 = new ColorMatrix();
        ColorMatrix cm2 = new ColorMatrix();

        cm2.postConcat(cm1);
        Canvas colourCanvas = new Canvas(rootView);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new ColorMatrixColorFilter(cm2));
        colourCanvas.drawBitmap(rootView, 0, 0, paint);

        // Cuts out the rectangle from calculateCropWidthAndHeight, for example 1078x808 at left 0
        // and top 346.
        final Bitmap cropped = Bitmap.createBitmap(rootView, cropLeft, cropTop, cropWidth, cropHeight);

        ImageUtils.saveBitmap(this, outFile, cropped, 100, new ImageUtils.SaveCallback() {
            @Override
            public void onSaved(String outputUri) {


                // Both bitmaps are recycled only in the save callback, after which the events are
                // recorded.
                if (rootView != null) {
                    rootView.recycle();
                }
                if (cropped != null) {
                    cropped.recycle();
                }
                recordEditEvent();

                // Without a target class, the path goes back to the caller. With one, the target
                // activity receives the path and events under request 1001, and its result is
                // passed on in onActivityResult.
                if (null == targetClass) {
                    returnResult(outputUri);
                } else {
                    Intent i = new Intent(ImageEditMainFrameActivity.this, targetClass); //jump to final edit
                    i.putExtra("OUTPUT_URI", outputUri);
                    i.putExtra("OUTPUT_EVENT_KEY", eventRecorder.getEvents());
                    startActivityForResult(i, 1001);
                }
            }
        });
    }

    /**
     * show keyboard
     */
    private void showKeyboard() {
        // Called when the text input screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * hide keyboard
     */
    private void hideKeyboard() {
        // Uses rootLayout's window token to hide whichever keyboard is showing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
    }

    class CharCountWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the setText calls made by setTextInput, and
            // refreshes the counter each time.
            textLength = textInput.getText().length();
            textCount.setText(textLength + "/" + String.valueOf(150));
        }
    }


    // marks the colour of the selected bubble or text
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Runs 200 ms after a selection, so its mark lands after the refreshColourAdapter call
            // made during that selection. If both a bubble and a text are selected, the text's
            // colour is the one left marked.
            if (selectedBubble != null) {
                colourAdapter.setSelectedColour(selectedBubble.textColourHex);
                colourAdapter.notifyDataSetChanged();
            }

            if (selectedText != null) {
                colourAdapter.setSelectedColour(selectedText.textColour);
                colourAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * crop save
     *
     * @param saveImage If save the crop ed
     */
    protected void cropAndSave(final boolean saveImage) {
        // With saveImage true, the crop view writes the crop to its destination file
        // asynchronously. On success the GPU view shows the cropped file, the edited size is
        // updated and the filter pass begins; on failure only the dialog closes. The crop overlay
        // is hidden in both branches.
        showProgress(true);
        cropView.hideOverlay();

        if (saveImage) {
            TimeLogger.start("cropAndSaveImageHOHO");
            cropImageView.cropAndSave(Bitmap.CompressFormat.JPEG, 100, new CropCallback() {
                @Override
                public void onCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                    cropApplied = true;

                    TimeLogger.stop("cropAndSaveImageHOHO");

                    showProgress(false);
                    gpuImageView.setImage(resultUri);
                    editedWidth = imageWidth;
                    editedHeight = imageHeight;

                    if (saveImage) {
                        applyFilterToImage();
                    }
                }

                @Override
                public void onCropFailed(@NonNull Throwable t) {
                    showProgress(false);
                }
            });
        } else {
            // Without saving, the crop is taken as a bitmap at once and shown. Its size, for
            // example 1200x900, becomes the edited size that calculateCropWidthAndHeight and
            // hasChanges later use.
            Bitmap bitmap = cropImageView.getCroppedBitmap();
            editedWidth = bitmap.getWidth();
            editedHeight = bitmap.getHeight();

            gpuImageView.setImage(bitmap);
            showProgress(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 102 is the bubble style picker. With a bubble selected, returned data restyles
        // it in place through addBubble, taking the text from the input screen when the picker was
        // opened from Next. When no data comes back, the editor returns to the input screen if the
        // picker was opened from there, otherwise to the previous mode.
        if (requestCode == 102) {
            if (selectedBubble != null) { //update
                if (data != null) {
                    StickerUtils.StickerMeta selectedBubbleInfo = (StickerUtils.StickerMeta) data.getSerializableExtra("BUBBLEINFO");

                    if (pendingAction == MODE_TEXT_INPUT) {
                        currentText = textInput.getText().toString();
                        selectedBubble.setText(currentText);
                    } else {
                        currentText = selectedBubble.getmStr();
                        selectedBubble.setText(currentText);
                    }
                    addBubble(selectedBubbleInfo, currentText);

                    setMode(previousMode, true);
                } else {
                    // pendingAction becomes MODE_BUBBLE_STYLE so that setMode(MODE_TEXT_INPUT)
                    // keeps what was typed instead of reloading the bubble's text.
                    if (pendingAction == MODE_TEXT_INPUT) {
                        pendingAction = MODE_BUBBLE_STYLE;
                        setMode(MODE_TEXT_INPUT, true);
                    } else {
                        setMode(previousMode, true);
                    }
                }
            } else { //add
                // With no bubble selected, returned data adds a new bubble with the typed text,
                // first dropping the oldest bubble when MAXCOUNT are already present.
                if (data != null) {
                    currentText = textInput.getText().toString();
                    StickerUtils.StickerMeta selectedBubbleInfo = (StickerUtils.StickerMeta) data.getSerializableExtra("BUBBLEINFO");
                    if (bubbles.size() >= MAXCOUNT) {
                        if (removedBubbles.size() > 0) {
                            removedBubbles.clear();
                        }
                        stickerContainer.removeView(bubbles.get(0));
                        bubbles.remove(0);
                        removedBubbles.addAll(bubbles);
                        bubbles.clear();
                        bubbles.addAll(removedBubbles);
                    }


                    addBubble(selectedBubbleInfo, currentText);
                    setMode(previousMode, true);
                } else {
                    if (pendingAction == MODE_TEXT_INPUT) {
                        pendingAction = MODE_BUBBLE_STYLE;
                        setMode(MODE_TEXT_INPUT, false);
                    }
                }
            }
        } else if (requestCode == 103) {
            // Request 103 is the text style picker and is handled like bubbles. The returned font
            // becomes the tag; when the picker was opened from Next, the font and typed text are
            // set together, otherwise only the style changes.
            if (selectedText != null) { //update
                if (data != null) {
                    StickerUtils.StickerRef path = (StickerUtils.StickerRef) data.getSerializableExtra("FONTINFO");
                    selectedText.setTag(path);
                    if (pendingAction == MODE_TEXT_INPUT) {
                        selectedText.setFontAndText(path, textInput.getText().toString());
                    } else {
                        selectedText.setTextStyle(path);
                    }
                    setMode(previousMode, true);
                } else {
                    if (pendingAction == MODE_TEXT_INPUT) {
                        pendingAction = MODE_TEXT_STYLE;
                        setMode(MODE_TEXT_INPUT, true);
                    } else {
                        mode = previousMode;
                        setMode(previousMode, true);
                    }
                }
            } else { //add
                // A new text is added with the typed content; a full list loses its oldest text
                // first.
                if (data != null) {
                    currentText = textInput.getText().toString();
                    StickerUtils.StickerRef path = (StickerUtils.StickerRef) data.getSerializableExtra("FONTINFO");
                    if (texts.size() >= MAXCOUNT) {
                        if (removedTexts.size() > 0) {
                            removedTexts.clear();
                        }
                        stickerContainer.removeView(texts.get(0));
                        texts.remove(0);
                        removedTexts.addAll(texts);
                        texts.clear();
                        texts.addAll(removedTexts);
                    }
                    addText(path, currentText);
                    setMode(previousMode, true);
                } else {
                    if (pendingAction == MODE_TEXT_INPUT) {
                        pendingAction = MODE_TEXT_STYLE;
                        setMode(MODE_TEXT_INPUT, false);
                    }
                }
            }
        } else if (requestCode == 104) {
            // Request 104 returns the sticker list and category. Without a category, a LOCAL entry
            // with path HISTORY is placed first, and the list is created if none came back; the
            // grid is then rebuilt.
            if (data != null) {
                ArrayList path = (ArrayList) data.getSerializableExtra("STICKERPATHLIST");
                selectedCategory = (String) data.getSerializableExtra("SELECTEDCATEGORYNAME");
                if (selectedCategory == null) {
                    // history entry in front of the sticker list
                    StickerUtils.HistorySticker info = new StickerUtils.HistorySticker();
                    info.kind = StickerUtils.HistorySticker.ChannelKind.LOCAL;
                    info.path = "HISTORY";
                    if (path == null) {
                        path = new ArrayList<>();
                        path.add(info);
                    } else {
                        path.add(0, info);
                    }

                }

                if (path != null) {
                    setStickerList(path);
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Request 1001 is handled only with RESULT_OK and data; the path of the returned data
            // URI becomes this editor's own result.
            if (data != null) {
                String path = data.getData().getPath();
                returnResult(path);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before listeners and loading, the filter thumbnails
        // need inputUri from readIntentAndLoad, and the colour adapter must exist before any
        // setMode call.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_edit_mainframe);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.colorStatusBarColor));
        // view part
        bindViews();
        bindListeners();

        //analyse input
        readIntentAndLoad();
        initFilterList();
        initCropList();
        initColourList();

        // Shows the initial 0/150 counter for the empty text.
        setTextInput(currentText);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and keyboard, recycles each text sticker's rendered bitmap and any
        // bitmaps in recycledBitmaps, and empties all lists so this activity no longer references
        // those views and bitmaps.
        super.onDestroy();
        showProgress(false);
        hideKeyboard();

        // Clear the used bitmaps
        for (int i = 0; i < recycledBitmaps.size(); i++) {
            if (recycledBitmaps.get(i) != null) {
                recycledBitmaps.get(i).recycle();
            }
        }

        for (int i = 0; i < texts.size(); i++) {

            if (null != texts.get(i).textBitmap) {
                texts.get(i).textBitmap.recycle();
            }
        }

        if (stickers != null) stickers.clear();
        if (texts != null) texts.clear();
        if (bubbles != null) bubbles.clear();
        if (removedStickers != null) removedStickers.clear();
        if (filterViews != null) filterViews.clear();
        if (cropViews != null) cropViews.clear();

        if (removedBubbles != null) removedBubbles.clear();
        if (removedTexts != null) removedTexts.clear();

        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Undoes the swap made by applyFilterToImage, so after returning from a target activity
        // the live GPU view is shown again.
        super.onResume();

        filterBg.setVisibility(View.INVISIBLE);
        gpuImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog and stops crop animations while the editor is not visible.
        super.onStop();

        showProgress(false);
        if (null != cropImageView) {
            cropImageView.cancelAnimations();
        }

    }

    /**
     * refresh colour
     */
    private void refreshColourAdapter() {
        // Marks the default colour; the selected item's own colour is marked later by refreshTask
        // or by a colour tap.
        colourAdapter.setSelectedColour(colour);
        colourAdapter.notifyDataSetChanged();

    }


    /**
     * Deal with filter
     */
    private void applyFilterToImage() {

        // Renders the GPU view with its filter to FilterImage.jpg in the cache at quality 100. It
        // then shows that image in the ordinary ImageView filterBg and hides the GPU view, so the
        // filtered pixels are part of the view tree that saveEditedImage draws.
        showProgress(true);
        String savePath = "FilterImage.jpg";
        File outPut = new File(getCacheDir(), savePath);

        gpuImageView.saveToPath(outPut.getAbsolutePath(), 0, 0, 100, new GPUImageView.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(Uri outputUri) {

                // If the saved file cannot be read, the error is printed and saving continues
                // without updating filterBg's image.
                try {
                    filterBg.setVisibility(View.VISIBLE);
                    filterBg.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                gpuImageView.setVisibility(View.INVISIBLE);
                saveEditedImage();
            }
        });
    }
}

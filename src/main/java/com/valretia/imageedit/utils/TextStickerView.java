/*
 * Renders a piece of text into a bitmap, places it on screen through a Matrix and lets the user
 * drag, rotate, scale, mirror and delete it by touch. The bitmap is a snapshot of either the
 * shared text view in StickerUtils.editorHolder (renderText) or a cloned CoilEditText
 * (renderFromEditText), and each snapshot resets textWidth, textHeight and halfDiagonal. onDraw
 * maps the bitmap's corners through the matrix and rebuilds deleteRect and stretchRect from them.
 * onTouchEvent hit-tests against those rects, so touches use the positions from the last draw.
 * Touch results are reported to an optional OperationListener.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valretia.imageedit.R;
import com.valretia.imageedit.editor.EditorHolder;

public class TextStickerView extends ImageView {

    /**
     * Replaced and recycled by each render, so callers must not keep a reference across a
     * re-render.
     */
    public Bitmap textBitmap;
    /**
     * Maps bitmap-local coordinates to view coordinates; all hit tests, drawing and gestures read
     * or post-concatenate onto it.
     */
    private Matrix matrix = new Matrix();
    // Holder
    private EditorHolder holder;
    private int screenWidth;
    private int screenHeight;
    private String text = "";
    // Typeface
    public Typeface typeface;
    private String fontName;
    public String textColour;

    // Text variables
    private StickerUtils.StickerRef fontInfo;
    /**
     * Pointer position from the previous drag event; each move translates by the difference from
     * it.
     */
    private float lastX;
    private float lastY;
    boolean visible = true;
    private Context context;
    private CoilEditText editText;
    public String getmStr() {
        return text;
    }

    public String getTextColour() {
        return textColour;
    }

    private DisplayMetrics displayMetrics;
    // Display
    private Paint borderPaint;
    /**
     * Filled in by onDraw around the mapped corners, so these are empty until the first draw.
     */
    private Rect deleteRect;
    private Rect stretchRect;
    private Rect flipRect;
    private Rect frontRect;
    // Width and height of text
    private int textWidth;
    private int textHeight;
    private Bitmap deleteIcon;
    private Bitmap stretchIcon;
    private int deleteIconWidth;
    private int deleteIconHeight;
    private int stretchIconWidth;
    private int stretchIconHeight;
    private OperationListener listener;
    /**
     * Only one of rotating, dragging and pinching is set by the touch handlers at a time;
     * ACTION_POINTER_DOWN and ACTION_UP/CANCEL clear them.
     */
    private boolean rotating;
    private float startAngle;
    private float startDistance;
    /**
     * Pivot for rotate and scale, fixed for the gesture by updateCenter when it starts.
     */
    private PointF center = new PointF();
    private boolean dragging;
    private boolean pinching = false;
    private float initialPinchSpan;
    private boolean touchStarted;
    /**
     * Half the unscaled bitmap diagonal; a 300x400 bitmap gives 250.
     */
    private double halfDiagonal;
    /**
     * Pinch spans under 20 px are treated as no pinch, both when starting and while moving.
     */
    private final float minPinchSpan = 20f;
    /**
     * Fraction of the raw pinch ratio that is applied per move event.
     */
    private final float scaleDamping = 0.09f;
    /**
     * Used both as the 0.5 px drag movement threshold and as the area tolerance in isPointInQuad.
     */
    private final float unusedThreshold = 0.5f;
    private boolean editMode = true;
    /**
     * Scale limits, checked against the matrix scale when pinching and against pointer distance
     * over halfDiagonal when rotating.
     */
    private float minScale = 0.5f;
    private float maxScale = 3.0f;
    private boolean wasTapped = false;
    private boolean moved = false;
    private boolean touchEnded = false;
    private boolean enabled = true;

    /**
     * Receives delete, bring-to-front, edit and change notifications from onTouchEvent.
     */
    public interface OperationListener {
        void onDelete();
        void onChanged(TextStickerView sticker);
        void onBringToFront(TextStickerView sticker);
        void onEdit(TextStickerView sticker);
    }

    /**
     * fontName must be non-null; "DEFAULT" selects Typeface.DEFAULT and any other value is loaded
     * as an asset path.
     */
    public TextStickerView(Context context, String text, String fontName) {
        super(context);

        textColour = "#000000";
        this.context = context;
        this.fontName = fontName;

        if(fontName.equals("DEFAULT")){this.typeface = Typeface.DEFAULT;}
        else{this.typeface = Typeface.createFromAsset(this.context.getAssets(), fontName);}

        this.text = text;

        init();
    }

    /**
     * Needs StickerUtils.editorHolder to be set, because renderText reads its text view to size
     * the bitmap before the start position is computed.
     */
    private void init() {
        displayMetrics = getResources().getDisplayMetrics();

        deleteRect = new Rect();
        stretchRect = new Rect();
        flipRect = new Rect();
        frontRect = new Rect();
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.colorImageEditWhite));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        visible = true;

        renderText();
        loadIcons();

        // Uses integer division and the screen width for both axes, so with a 1080 px wide screen
        // and a 400 px wide text the top-left corner starts at (340, 340).
        matrix.postTranslate(screenWidth/2 - textWidth/2, screenWidth/2 - textWidth/2);
    }

    // Midpoint between the sticker's top-left corner and the touch point
    private void updateCenter(MotionEvent event) {
        float[] points = new float[9];
        matrix.getValues(points);
        // Elements 2 and 5 are the translation, i.e. the local origin (the bitmap's top-left
        // corner) mapped to view space.
        float x1 = points[0] * 0 + points[1] * 0 + points[2];
        float y1 = points[3] * 0 + points[4] * 0 + points[5];
        float x2 = event.getX(0);
        float y2 = event.getY(0);
        center.set((x1 + x2)/2, (y1 + y2)/2);
    }

    /**
     * Maps local (0,0) and (textWidth, textHeight) through the affine part of the matrix and
     * stores their midpoint, the sticker's visual centre.
     */
    private void computeCenter(PointF point) {
        float[] points = new float[9];
        matrix.getValues(points);
        float x1 = points[0] * 0 + points[1] * 0 + points[2];
        float y1 = points[3] * 0 + points[4] * 0 + points[5];
        float x2 = points[0] * textWidth + points[1] * textHeight + points[2];
        float y2 = points[3] * textWidth + points[4] * textHeight + points[5];
        point.set((x1+x2)/2, (y1+y2)/2);
    }

    /**
     * Angle in degrees, in the range -180 to 180, from the mapped top-left corner to the first
     * pointer.
     */
    private float angleTo(MotionEvent event) {
        float[] points = new float[9];
        matrix.getValues(points);
        float x1 = points[0] * 0 + points[1] * 0 + points[2];
        float y1 = points[3] * 0 + points[4] * 0 + points[5];
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - y1, event.getX(0) - x1));
    }

    /**
     * Distance from the first pointer to center; center must already be set by updateCenter.
     */
    private float distanceToCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
    }

    private void updateHalfDiagonal() {
        halfDiagonal = Math.hypot(textWidth, textHeight) / 2;
    }

    // Compares the quad's area with the sum of the four triangles formed with the point (Heron's formula)
    private boolean isPointInQuad(float[] x, float[] y, float px, float py) {
        double a = Math.hypot(x[0]-x[1], y[0]-y[1]);
        double b = Math.hypot(x[1]-x[2], y[1]-y[2]);
        double c = Math.hypot(x[3]-x[2], y[3]-y[2]);
        double d = Math.hypot(x[0]-x[3], y[0]-y[3]);
        double p1 = Math.hypot(px-x[0], py-y[0]);
        double p2 = Math.hypot(px-x[1], py-y[1]);
        double p3 = Math.hypot(px-x[2], py-y[2]);
        double p4 = Math.hypot(px-x[3], py-y[3]);

        // Heron's formula written as a quarter of the square root of the product; each term is the
        // area of the triangle formed by the point and one edge.
        double area1 = Math.sqrt((a+p1+p2)*(a+p1-p2)*(p1+p2-a)*(p2+a-p1)/16);
        double area2 = Math.sqrt((b+p2+p3)*(b+p2-p3)*(p2+p3-b)*(p3+b-p2)/16);
        double area3 = Math.sqrt((c+p3+p4)*(c+p3-p4)*(p3+p4-c)*(p4+c-p3)/16);
        double area4 = Math.sqrt((d+p4+p1)*(d+p4-p1)*(p4+p1-d)*(p1+d-p4)/16);
        // Taking adjacent sides a times b as the area holds only for a rectangle, so the vertices
        // must be given in perimeter order.
        double areaQuad = a * b;

        // A point inside gives four triangles summing to the quad area; one outside gives a larger
        // sum, so the difference must stay under 0.5 px².
        return Math.abs(areaQuad - (area1 + area2 + area3 + area4)) < unusedThreshold;
    }

    /**
     * Hit area is the stretch icon's rect grown by 20 px on every side, e.g. a 42 px icon gives a
     * 82 px square.
     */
    private boolean isNearBorder(MotionEvent event) {
        int left = stretchRect.left - 20;
        int top = stretchRect.top - 20;
        int right = stretchRect.right + 20;
        int bottom = stretchRect.bottom + 20;

        return (event.getX(0) >= left
                && event.getX(0) <= right
                && event.getY(0) >= top
                && event.getY(0) <= bottom);
    }

    /**
     * Inclusive bounds, tested against the first pointer only.
     */
    private boolean isInsideRect(MotionEvent event, Rect rect){
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        return (event.getX(0) >= left
                && event.getX(0) <= right
                && event.getY(0) >= top
                && event.getY(0) <= bottom);
    }

    /**
     * Maps the four bitmap corners to view space and tests the pointer against the resulting,
     * possibly rotated, rectangle.
     */
    private boolean isInsideText(MotionEvent event) {
        float[] points = new float[9];
        matrix.getValues(points);

        float x1 = 0 * points[0] + 0 * points[1] + points[2];
        float y1 = 0 * points[3] + 0 * points[4] + points[5];
        float x2 = textWidth * points[0] + 0 * points[1] + points[2];
        float y2 = textWidth * points[3] + 0 * points[4] + points[5];
        float x3 = 0 * points[0] + textHeight * points[1] + points[2];
        float y3 = 0 * points[3] + textHeight * points[4] + points[5];
        float x4 = textWidth * points[0] + textHeight * points[1] + points[2];
        float y4 = textWidth * points[3] + textHeight * points[4] + points[5];

        float[] xpoints = new float[4];
        float[] ypoints = new float[4];

        // Ordered top-left, top-right, bottom-right, bottom-left so isPointInQuad walks the
        // perimeter.
        xpoints[0] = x1;
        xpoints[1] = x2;
        xpoints[2] = x4;
        xpoints[3] = x3;
        ypoints[0] = y1;
        ypoints[1] = y2;
        ypoints[2] = y4;
        ypoints[3] = y3;

        return(isPointInQuad(xpoints, ypoints, event.getX(0), event.getY(0)));
    }

    /**
     * Icons are drawn at 70% of their decoded size, so a 60 px icon becomes 42 px; the integer
     * sizes also fix the hit rects built in onDraw.
     */
    private void loadIcons() {
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_tool_button_text_delete);
        stretchIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_tool_button_text_stretch);

        // Scale down ops buttons
        deleteIconWidth = (int) (deleteIcon.getWidth() * 0.7f);
        deleteIconHeight = (int) (deleteIcon.getHeight() * 0.7f);
        stretchIconWidth = (int) (stretchIcon.getWidth() * 0.7f);
        stretchIconHeight = (int) (stretchIcon.getHeight() * 0.7f);
    }

    /**
     * Returns 0 unless exactly two pointers are down; otherwise the straight-line distance between
     * them.
     */
    private float pinchSpan(MotionEvent event) {
        float distance = 0f;

        if(event.getPointerCount() == 2) {
            float xSqr = event.getX(0) - event.getX(1);
            xSqr *= xSqr;

            float ySqr = event.getY(0) - event.getY(1);
            ySqr *= ySqr;

            distance = (float) Math.sqrt(xSqr + ySqr);
        }
        return distance;
    }

    /**
     * Requires editText to have been set by setText; the snapshot takes the edit text's current
     * laid-out size, and a zero width or height makes Bitmap.createBitmap throw.
     */
    public void renderFromEditText() {
        editText.setTextColor(Color.parseColor(textColour));
        editText.setCursorVisible(false);
        editText.invalidate();

        // Clears no flags and sets bitmap filtering for drawing onto the snapshot canvas.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

        if(textBitmap != null) {textBitmap.recycle();}
        textBitmap = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(textBitmap);
        canvas.setDrawFilter(pfd);

        editText.draw(canvas);

        // Set width and height
        textWidth = textBitmap.getWidth();
        textHeight = textBitmap.getHeight();
        updateHalfDiagonal();

        editText.invalidate();
    }

    /**
     * Updates font and text together and re-renders once through the shared text view.
     */
    public void setFontAndText(StickerUtils.StickerRef fontInfo, String text) {
        this.fontInfo = fontInfo;
        this.fontName = fontInfo.path;

        if(fontName.equals("DEFAULT")){this.typeface = Typeface.DEFAULT;}
        else{this.typeface = Typeface.createFromAsset(context.getAssets(), fontName);}

        this.text = text;

        holder = StickerUtils.editorHolder;

        renderText();
        invalidate();
    }

    /**
     * The shared text view is updated and then drawn at the size from its last layout pass, so the
     * bitmap size follows that layout, not the new text; textColour must be a string
     * Color.parseColor accepts.
     */
    public void renderText() {
        holder = StickerUtils.editorHolder;
        holder.textView.setText(text);
        holder.textView.setTypeface(this.typeface);
        holder.textView.setTextColor(Color.parseColor(textColour));
        holder.textView.invalidate();

        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

        if(textBitmap != null) {textBitmap.recycle();}
        textBitmap = Bitmap.createBitmap(holder.textView.getWidth(), holder.textView.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(textBitmap);
        canvas.setDrawFilter(pfd);

        holder.textView.draw(canvas);

        // Set width and height
        textWidth = textBitmap.getWidth();
        textHeight = textBitmap.getHeight();
        updateHalfDiagonal();
    }

    public StickerUtils.StickerRef getFontInfo() {
        return fontInfo;
    }

    public Typeface getFontStyle() {
        return typeface;
    }

    /**
     * Draws the bitmap through the matrix, then places the delete icon centred on the mapped
     * top-left corner and the stretch icon on the mapped bottom-right corner.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (textBitmap != null) {
            float[] points = new float[9];
            matrix.getValues(points);

            float x1 = 0 * points[0] + 0 * points[1] + points[2];
            float y1 = 0 * points[3] + 0 * points[4] + points[5];
            float x2 = textWidth * points[0] + 0 * points[1] + points[2];
            float y2 = textWidth * points[3] + 0 * points[4] + points[5];
            float x3 = 0 * points[0] + textHeight * points[1] + points[2];
            float y3 = 0 * points[3] + textHeight * points[4] + points[5];
            float x4 = textWidth * points[0] + textHeight * points[1] + points[2];
            float y4 = textWidth * points[3] + textHeight * points[4] + points[5];

            canvas.save();
            canvas.drawBitmap(textBitmap, matrix, null);

            // Set up the rect dimensions
            deleteRect.left = (int) (x1 - deleteIconWidth / 2);
            deleteRect.right = (int) (x1 + deleteIconWidth / 2);
            deleteRect.top = (int) (y1 - deleteIconHeight / 2);
            deleteRect.bottom = (int) (y1 + deleteIconHeight / 2);

            // Both rects are refreshed whether or not edit mode draws the icons, so touch targets
            // keep following the sticker.
            stretchRect.left = (int) (x4 - stretchIconWidth / 2);
            stretchRect.right = (int) (x4 + stretchIconWidth / 2);
            stretchRect.top = (int) (y4 - stretchIconHeight / 2);
            stretchRect.bottom = (int) (y4 + stretchIconHeight / 2);

            // Border and icons are drawn only in edit mode.
            if (editMode) {
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x2, y2, x4, y4, borderPaint);
                canvas.drawLine(x3, y3, x4, y4, borderPaint);
                canvas.drawLine(x3, y3, x1, y1, borderPaint);

                canvas.drawBitmap(deleteIcon, null, deleteRect, null);
                canvas.drawBitmap(stretchIcon, null, stretchRect, null);
            }
            // Restore canvas state
            canvas.restore();
        }
    }

    /**
     * Decides the gesture on ACTION_DOWN and applies it on ACTION_MOVE; returning false on
     * ACTION_DOWN means the view does not receive the rest of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = true;
        int action = MotionEventCompat.getActionMasked(event);
        touchStarted = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Tests run in priority order, so a touch on the delete icon wins over rotation,
                // mirroring, bringing to front and dragging.
                if (isInsideRect(event, deleteRect)) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    wasTapped = false;
                }
                else if (isNearBorder(event)) {
                        // Rotation starts from the angle to the top-left corner, and the pivot
                        // becomes the midpoint of that corner and the finger.
                        rotating = true;
                        startAngle = angleTo(event);
                        updateCenter(event);
                        startDistance = distanceToCenter(event);
                    wasTapped = false;
                }
                else if (isInsideRect(event, flipRect))
                {
                    // Mirrors horizontally about the sticker's visual centre.
                    PointF newCenter = new PointF();
                    computeCenter(newCenter);
                    matrix.postScale(-1, 1, newCenter.x, newCenter.y);
                    wasTapped = false;
                    invalidate();
                }
                else if (isInsideRect(event, frontRect))
                {
                    bringToFront();
                    if (listener != null) listener.onBringToFront(this);
                    wasTapped = false;
                }
                else if (isInsideText(event)) {
                    // Dragging records the start point and also asks the listener to open editing.
                    dragging = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    if (listener != null) listener.onEdit(this);
                }
                else {
                    // Touches outside the sticker are left for other views.
                    handle = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    float newDistance = pinchSpan(event);
                    float scale;
                    if(newDistance == 0 || newDistance < minPinchSpan)
                    {
                        scale = 1f;
                    }
                    else
                    {
                        // Damped ratio: with an initial span of 200 and a new span of 300, 1 + 0.5
                        // * 0.09 = 1.045; initialPinchSpan is not updated during the gesture, so
                        // every move event applies the damped ratio again.
                        scale = newDistance / initialPinchSpan;
                        scale -= 1f;
                        scale *= scaleDamping;
                        scale += 1f;
                    }

                    float[] values = new float[9];
                    matrix.getValues(values);
                    // Length of the matrix's first column, the current scale regardless of
                    // rotation; at 2.9 times 1.045 it reaches 3.03, so growth is refused.
                    float finalSize = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]) * scale;

                    if((finalSize <= minScale && scale < 1.0f) || (finalSize >= maxScale && scale > 1.0f))
                    {
                        scale = 1.0f;
                    }
                    else {
                        startDistance = distanceToCenter(event);
                    }
                    // Scale
                    matrix.postScale(scale, scale, center.x, center.y);
                    invalidate();
                } else if (rotating) {
                    // Rotates by twice the change in angle, e.g. 30° to 35° turns the sticker 10°;
                    // an atan2 wrap of 360° doubles to 720°, which leaves the orientation
                    // unchanged.
                    matrix.postRotate((angleTo(event) - startAngle) * 2, center.x, center.y);
                    startAngle = angleTo(event);

                    // Scale follows the ratio of the new to the previous finger distance from the
                    // pivot; startDistance is advanced only when the step is accepted.
                    float scale = distanceToCenter(event) / startDistance;
                    // Limits use finger distance over the unscaled half diagonal: with
                    // halfDiagonal 250, a distance of 800 gives 3.2 and stops growth, and the
                    // rotation ends once the finger also leaves the enlarged stretch area.
                    if((distanceToCenter(event) / halfDiagonal <= minScale && scale < 1) || (distanceToCenter(event) / halfDiagonal >= maxScale && scale > 1))
                    {
                        scale = 1;
                        if (!isNearBorder(event))
                        {
                            rotating = false;
                        }
                    }
                    else {
                        startDistance = distanceToCenter(event);
                    }

                    matrix.postScale(scale, scale, center.x, center.y);
                    invalidate();
                } else if (dragging) {
                    float x = event.getX(0);
                    float y = event.getY(0);


                    // Both branches translate by the same delta; the branch only decides when
                    // moved becomes true, which happens once a step exceeds 0.5 px on either axis.
                    if(moved)
                    {
                        matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                    else
                    {
                        if((!moved && Math.abs(x - lastX) < unusedThreshold && Math.abs(y - lastY) < unusedThreshold))
                        {
                            moved = false;
                        }
                        else
                        {
                            moved = true;
                        }
                        matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();

                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only if it is more than 20 px from the first, and
                // dragging and rotation are cancelled either way.
                if (pinchSpan(event) > minPinchSpan) {
                    initialPinchSpan = pinchSpan(event);
                    pinching = true;
                    updateCenter(event);
                } else {
                    pinching = false;
                }
                dragging = false;
                rotating = false;
                break;
            // Ends every gesture mode so the next ACTION_DOWN starts fresh.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                dragging = false;
                pinching = false;
                touchEnded = true;
                break;
            default:
                handle = true;
                break;
        }
        // The listener hears onChanged after every handled event, including the delete tap.
        if (handle && listener != null) {
            listener.onChanged(this);
        }
        return handle;
    }

    /**
     * Shows or hides the border and icons without changing the hit rects.
     */
    public void setInEdit(boolean inEdit) {
        editMode = inEdit;

        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        listener = operationListener;
    }

    // Sets a text sticker view's text object
    public void setText(CoilEditText mEditText) {
        // Keeps a clone so the sticker snapshots its own copy; if cloning fails, the exception is
        // printed and the previously held editText is read.
        try {
            editText = (CoilEditText) mEditText.clone();
        } catch (CloneNotSupportedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Copies the text so a later renderText through the shared text view shows the same words.
        text = editText.getText().toString();

        renderFromEditText();
        invalidate();
    }

    // Sets the text colour and re-renders the text
    public void setTextColour(String mTextColor) {
        // Re-renders through the shared text view, replacing any bitmap made from the edit text.
        textColour = mTextColor;

        renderText();
        invalidate();
    }

    // Sets the font and re-renders the text
    public void setTextStyle(StickerUtils.StickerRef mFont) {
        // Same typeface rules as the constructor: "DEFAULT" picks the system default, any other
        // path is loaded from assets.
        fontInfo = mFont;
        fontName = fontInfo.path;

        if(fontName.equals("DEFAULT")){
            typeface = Typeface.DEFAULT;
        }
        else{
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        }

        renderText();
        invalidate();
    }

}

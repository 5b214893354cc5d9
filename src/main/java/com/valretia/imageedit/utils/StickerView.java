/*
 * A sticker view that draws one bitmap under a Matrix and paints wrapped text into a box inside
 * that bitmap. setBitmap loads the image, keeps an untouched original and sets the text box and
 * scale limits. Each onDraw recopies the original, lays out and paints the text on the copy, draws
 * the copy through the matrix and, in edit mode, draws a border and corner handles. onTouchEvent
 * hit-tests the handle rects that onDraw last wrote and changes the shared matrix for drag, pinch
 * and rotate-stretch, reporting to an OperationListener. Touch handling reads editBitmap, so
 * setBitmap must run before the view is touched.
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
import android.support.v4.view.MotionEventCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valretia.imageedit.R;

import java.io.InputStream;
import java.util.ArrayList;

public class StickerView extends ImageView {
    private OperationListener listener;
    /**
     * Pivot for pinch scaling and rotate-stretch; updateCenter sets it to the midpoint between the
     * mapped bitmap top-left corner and the first finger.
     */
    private PointF center=new PointF();
    /**
     * Finger spread recorded at ACTION_POINTER_DOWN; each pinch move scales relative to this start
     * spread, not to the previous move.
     */
    private float pinchStartDistance;
    private boolean isPinching = false;
    private final float minTouchDistance = 20f;
    /**
     * Damps pinch steps: fingers at 1.5 times the start spread give 1 + 0.09 * 0.5 = 1.045 per
     * move event, applied again on every move, so the growth compounds while the fingers stay
     * apart.
     */
    private final float scaleDamping = 0.09f;
    /**
     * Distance from center at the previous rotate-stretch move; the ratio of the new distance to
     * this one is the stretch factor.
     */
    private float lastDistance;
    private final float minScaleStep = 0.5f;
    private float downX;
    private float downY;
    private boolean isDragging;
    /**
     * Angle in degrees of the first finger around the mapped top-left corner, taken at the
     * previous rotate event.
     */
    private float startAngle;
    private boolean isRotating = false;
    private Matrix matrix=new Matrix();
    private double halfDiagonal;
    private boolean inEdit=true;
    private Bitmap editBitmap;
    /**
     * Never drawn on; onDraw copies it every frame so text from earlier frames does not pile up on
     * the copy.
     */
    private Bitmap originalBitmap;
    private Bitmap deleteIcon, stretchIcon;
    /**
     * Handle hit areas, tested on ACTION_DOWN in the order delete, stretch, flip, layer; onDraw
     * sets deleteRect and stretchRect each frame.
     */
    private Rect deleteRect, stretchRect, flipRect, layerRect;
    private Paint borderPaint;
    /**
     * Both are overwritten in loadIcons from the bitmap width compared with the screen width.
     */
    private float minScale=0.5f, maxScale=1.5f; // 贴纸最小以及最大的缩放等级
    private int deleteIconWidth, deleteIconHeight;
    private int stretchIconWidth, stretchIconHeight;
    /**
     * Retargeted at each fresh editBitmap copy in onDraw.
     */
    private Canvas textCanvas;
    private String text = "";
    private TextPaint textPaint;
    private DisplayMetrics displayMetrics;
    private int screenWidth, screenHeight;
    /**
     * The text box in bitmap pixels, taken from the sticker metadata in setBitmap; onDraw wraps
     * and centres the text inside it.
     */
    private int offsetX, offsetY;
    private int contentWidth, contentHeight;
    /**
     * Text size in sp at matrix scale 1; onDraw divides it by the current scale so the text keeps
     * the same size on screen.
     */
    private final float defaultTextSize = 16;
    private float textSize = defaultTextSize;
    private Paint.FontMetrics fontMetrics;
    private float lineHeight;
    boolean ready = true;
    private boolean isSelected = false;
    private boolean wasHandled;
    private boolean translated = false;
    private boolean touchReleased = false;
    private boolean visible = true;
    public String textColourHex = "#000000";
    private int textColor = Color.BLACK;

    public StickerView(Context context) {
        super(context);
        initPaints();
    }

    public interface OperationListener {
        void onDelete();

        void onTouch(StickerView view);
        void onBringToFront(StickerView view);
        void onSelect(StickerView view);
    }


    /**
     * Builds the border and text paints; the text size is turned from sp into pixels with the
     * display metrics, and lineHeight is descent minus ascent, which adds both since ascent is
     * negative.
     */
    private void initPaints() {
        displayMetrics = getResources().getDisplayMetrics();
        deleteRect = new Rect();
        stretchRect = new Rect();
        flipRect = new Rect();
        layerRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.colorImageEditWhite));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        textSize = defaultTextSize;

        textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));
        textPaint.setColor(textColor);
        // Centre alignment makes the drawText x the middle of a line, which is why onDraw passes
        // offsetX + contentWidth / 2.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();
        lineHeight = fontMetrics.descent - fontMetrics.ascent;
        ready = true;
    }

    /**
     * Maps the bitmap corners (0,0) and (w,h) through the affine part of the matrix and averages
     * them, which gives the mapped centre. Example: w=200, h=100, scale 2, translation (10,20)
     * gives corners (10,20) and (410,220), so the centre is (210,120).
     */
    private void getCenter(PointF result) {
            float x, y, x2, y2;


            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);

            float f0, f1, f2, f3, f4, f5;

            f0 = matrixValues[0];    // scale
            f1 = matrixValues[1];    // skew
            f2 = matrixValues[2];    // h. translation
            f3 = matrixValues[3];    // skew
            f4 = matrixValues[4];    // scale
            f5 = matrixValues[5];    // v. translation


            // The zero terms keep the general form x' = f0*x + f1*y + f2 for the point (0,0).
            x = 0 * f0 + 0 * f1 + f2;
            y = 0 * f3 + 0 * f4 + f5;

            // second calculation is based on bottom right corner of bitmap:
            x2 = editBitmap.getWidth() * f0 + editBitmap.getHeight() * f1 + f2;
            y2 = editBitmap.getWidth() * f3 + editBitmap.getHeight() * f4 + f5;


            result.set((x + x2) / 2f, (y + y2) / 2f);
    }

    /**
     * Maps all four bitmap corners to screen coordinates and tests the first pointer against that
     * quad.
     */
    private boolean isTouchOnImage(MotionEvent event) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        float f0, f1, f2, f3, f4, f5;

        f0 = matrixValues[0];    // scale
        f1 = matrixValues[1];    // skew
        f2 = matrixValues[2];    // h. translation
        f3 = matrixValues[3];    // skew
        f4 = matrixValues[4];    // scale
        f5 = matrixValues[5];    // v. translation


        //左上角坐标

        float x1 = 0 * f0 + 0 * f1 + f2;
        float y1 = 0 * f3 + 0 * f4 + f5;
        //右上角坐标

        float x2 = editBitmap.getWidth() * f0 + 0 * f1 + f2;
        float y2 = editBitmap.getWidth() * f3 + 0 * f4 + f5;
        //左下角坐标

        float x3 = 0 * f0 + editBitmap.getHeight() * f1 + f2;
        float y3 = 0 * f3 + editBitmap.getHeight() * f4 + f5;
        //右下角坐标

        float x4 = editBitmap.getWidth() * f0 + editBitmap.getHeight() * f1 + f2;
        float y4 = editBitmap.getWidth() * f3 + editBitmap.getHeight() * f4 + f5;

        // Corners are stored in the order top-left, top-right, bottom-right, bottom-left so that
        // consecutive entries share an edge, as isPointInQuad expects.
        float xs[] = new float[4];
        float ys[] = new float[4];
        xs[0]=x1;
        xs[1]=x2;
        xs[2]=x4;
        xs[3]=x3;

        ys[0]=y1;
        ys[1]=y2;
        ys[2]=y4;
        ys[3]=y3;

        float x = event.getX(0);
        float y = event.getY(0);
        return isPointInQuad(xs, ys, x, y);
    }

    /**
     * Bounds are inclusive on all four sides and only the first pointer is read.
     */
    private boolean isTouchInRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int righ = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        float x = event.getX(0);
        float y = event.getY(0);

        return x >= left && x <= righ && y >= top && y <= bottom;
    }

    // Compares the quad's area (side a times side b) with the sum of the four triangles formed with the point
    private boolean isPointInQuad(float[] xs, float[] ys, float x, float y) {
        // Sides a and b are the edges 0-1 and 1-2; m, n, p and q are the point's distances to the
        // corners, and s1 to s4 come from Heron's formula.
        double a, b, c, d, m, n, p, q, a1, b1, c1, d1, s1, s2, s3, s4, s, s_;
        a = Math.hypot(xs[0] - xs[1], ys[0] - ys[1]);
        b = Math.hypot(xs[1] - xs[2], ys[1] - ys[2]);
        c = Math.hypot(xs[3] - xs[2], ys[3] - ys[2]);
        d = Math.hypot(xs[0] - xs[3], ys[0] - ys[3]);
        m = Math.hypot(x - xs[0], y - ys[0]);
        n = Math.hypot(x - xs[1], y - ys[1]);
        p = Math.hypot(x - xs[2], y - ys[2]);
        q = Math.hypot(x - xs[3], y - ys[3]);
        a1 = (a + m + n) / 2.0;
        b1 = (b + n + p) / 2.0;
        c1 = (c + p + q) / 2.0;
        d1 = (d + q + m) / 2.0;
        s1 = Math.sqrt(a1 * (a1 - a) * (a1 - m) * (a1 - n));
        s2 = Math.sqrt(b1 * (b1 - b) * (b1 - n) * (b1 - p));
        s3 = Math.sqrt(c1 * (c1 - c) * (c1 - p) * (c1 - q));
        s4 = Math.sqrt(d1 * (d1 - d) * (d1 - q) * (d1 - m));
        s_ = s1 + s2 + s3 + s4;
        // a times b equals the quad's area only while it stays a rectangle, which holds under the
        // translate, uniform scale, flip and rotate this class applies. For a 100x50 rectangle, an
        // inner point gives triangles summing to 5000, while an outer point gives more; 0.5 square
        // pixels of slack absorbs rounding.
        s = a * b;
        return Math.abs(s - (s_)) < 0.5;
    }

    /**
     * Uses the unscaled bitmap size, so the value is in bitmap pixels, not screen pixels.
     */
    private void computeHalfDiagonal() {
        halfDiagonal = Math.hypot(editBitmap.getWidth(), editBitmap.getHeight()) / 2.0f;
    }

    /**
     * Grows the stretch icon's hit area by 20 px on every side, so the grab area is 40 px wider
     * and taller than the drawn icon.
     */
    private boolean isTouchOnStretchHandle(MotionEvent event) {
        int left = stretchRect.left - 20;
        int righ = stretchRect.right + 20;
        int top = stretchRect.top - 20;
        int bottom = stretchRect.bottom + 20;

        float x = event.getX(0);
        float y = event.getY(0);

        return x >= left && x <= righ && y >= top && y <= bottom;
    }

    /**
     * loadBitmap returns null when info is null, its path is empty, its origin is not handled or
     * decoding fails, and the copy below then throws. The copy must exist before
     * computeHalfDiagonal and loadIcons, since both read its size.
     */
    public void setBitmap(StickerUtils.StickerMeta info) {
        Bitmap bitmap = loadBitmap(info);
        this.offsetX = info.x;
        this.offsetY = info.y;
        this.contentWidth = info.width;
        this.contentHeight = info.height;
        this.textSize = defaultTextSize;    // default textSize
        originalBitmap = bitmap;
        editBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        textCanvas = new Canvas(editBitmap);
        computeHalfDiagonal();
        loadIcons();
        invalidate();
    }

    /**
     * Only changes whether the border and icons are drawn; the handle rects are still updated in
     * onDraw.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Measures the first finger's angle around the mapped top-left corner with atan2, in degrees
     * from -180 to 180. Example: a touch 100 px right of and 100 px below that corner gives 45.
     */
    private float getAngle(MotionEvent event) {
            float x, y;

            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);

            float f0, f1, f2, f3, f4, f5;

            f0 = matrixValues[0];    // scale
            f1 = matrixValues[1];    // skew
            f2 = matrixValues[2];    // h. translation
            f3 = matrixValues[3];    // skew
            f4 = matrixValues[4];    // scale
            f5 = matrixValues[5];    // v. translation

            x = 0 * f0 + 0 * f1 + f2;
            y = 0 * f3 + 0 * f4 + f5;
            float deltaX = event.getX(0) - x;
            float deltaY = event.getY(0) - y;

            double radians = Math.atan2(deltaY, deltaX);
            return (float) Math.toDegrees(radians);
    }

    /**
     * When called from a press on the bottom-right stretch handle, the midpoint of the top-left
     * corner and the touch lies near the sticker's middle, so rotation pivots there.
     */
    private void updateCenter(MotionEvent event) {
        float x1, y1, x2, y2;

        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        float f0, f1, f2, f3, f4, f5;

        f0 = matrixValues[0];    // scale
        f1 = matrixValues[1];    // skew
        f2 = matrixValues[2];    // h. translation
        f3 = matrixValues[3];    // skew
        f4 = matrixValues[4];    // scale
        f5 = matrixValues[5];    // v. translation

        x1 = 0 * f0 + 0 * f1 + f2;
        y1 = 0 * f3 + 0 * f4 + f5;

        x2 = event.getX(0);
        y2 = event.getY(0);

        center.set((x1 + x2) / 2, (y1 + y2) / 2);
    }

    private float getDistanceFromCenter(MotionEvent event) {
        float dx = event.getX(0) - center.x;
        float dy = event.getY(0) - center.y;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Greedy wrap that grows end one character at a time. A line is cut when [start,end) measures
     * wider than width, and the cut keeps the character that crossed it, or when the last
     * character is a newline, which stays at the end of the line. The remainder is added at the
     * end and may be empty. Example: "ab\ncd" with a wide limit gives "ab\n" then "cd". Empty
     * input returns an empty list.
     */
    private ArrayList<String> splitText(String str, Paint mPaint, float width) {
        ArrayList<String> text = new ArrayList<>();
        int length = str.length();
        int start = 0;
        int end = 1;
        // 需要换行的字符串
        CharSequence newStr;

        while (start < length) {
            // 截取字符子串，赋给字符串newStr
            if (mPaint.measureText(str, start, end) > width
                    || str.charAt(end-1) == '\n') {
                // 如果添加了end处的一个字符之后，字符串宽度大于屏幕宽度
                // 或者新增的一位为换行符
                newStr = str.subSequence(start, end);
                if (!newStr.equals("")) {
                    // 当因宽度不够而换行的后续字符新增一个换行符后，会出现换行符在前一行的第一个位置，跳过直接换行
                    text.add((String) newStr);
                }
                start = end;

            }
            if (end == length) {
                // 如果end指向最后一个字符后的下一个位置，说明处理结束
                newStr = str.subSequence(start, end);
                text.add((String) newStr);
                break;
            } else {
                end++;
            }
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (editBitmap != null) {

            float x1, y1, x2, y2, x3, y3, x4, y4;

            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);

            float f0, f1, f2, f3, f4, f5;

            f0 = matrixValues[0];    // scale
            f1 = matrixValues[1];    // skew
            f2 = matrixValues[2];    // h. translation
            f3 = matrixValues[3];    // skew
            f4 = matrixValues[4];    // scale
            f5 = matrixValues[5];    // v. translation

            //左上角坐标

            x1 = 0 * f0 + 0 * f1 + f2;
            y1 = 0 * f3 + 0 * f4 + f5;
            //右上角坐标

            x2 = editBitmap.getWidth() * f0 + 0 * f1 + f2;
            y2 = editBitmap.getWidth() * f3 + 0 * f4 + f5;
            //左下角坐标

            x3 = 0 * f0 + editBitmap.getHeight() * f1 + f2;
            y3 = 0 * f3 + editBitmap.getHeight() * f4 + f5;
            //右下角坐标

            x4 = editBitmap.getWidth() * f0 + editBitmap.getHeight() * f1 + f2;
            y4 = editBitmap.getWidth() * f3 + editBitmap.getHeight() * f4 + f5;

            canvas.save();

            // 每次都在原始Bitmap的拷贝上绘制文字
            editBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            textCanvas.setBitmap(editBitmap);
            // 消除抖动
            textCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            // 消除抖动
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));


            // sqrt(f0^2 + f3^2) is the length of the mapped x axis, so it is the scale even when
            // rotated. At scale 2 the text is drawn at 8 sp on the bitmap and shows as 16 sp on
            // screen.
            textSize = defaultTextSize / (float) Math.sqrt(f3 * f3 + f0 * f0);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));
            fontMetrics = textPaint.getFontMetrics();
            lineHeight = fontMetrics.descent - fontMetrics.ascent;

            ArrayList<String> filteredText = new ArrayList<String>();
            // Wraps 20 px narrower than the text box; empty lines, such as a trailing remainder,
            // are dropped below.
            ArrayList<String> ss = splitText(text, textPaint, contentWidth - 20);
            if (ss != null) {
                for (int i = 0; i < ss.size(); i++) {
                    if (ss.get(i) != null && !ss.get(i).equals("")) {
                        filteredText.add(ss.get(i));
                    }
                }
            }
            // 计算行数
            int lineNum = (int)(contentHeight / (lineHeight + fontMetrics.leading + 10));
            if (filteredText.size() < lineNum) {
                // 文本内容的行数小于系统预估的行数
                lineNum = filteredText.size();
            }
            // 获得每一行的偏移量
            int offset = contentHeight / (lineNum + 1);

            // 绘制文字
            for (int i = 0; i < lineNum; i++) {
                if (!TextUtils.isEmpty(filteredText.get(i))) {
                    int curY = (i+1) * offset + offsetY;
                    if (curY > contentHeight + offsetY) {
                        break;
                    }
                    textCanvas.drawText(filteredText.get(i), offsetX + contentWidth / 2, curY + 5, textPaint);
                }
            }

            // 绘制Bitmap
            canvas.drawBitmap(editBitmap, matrix, null);

            // The delete and stretch hit rects are centred on the mapped top-left and bottom-right
            // corners and are set even when not in edit mode, so touch handling uses the positions
            // from the last drawn frame.
            deleteRect.left = (int) (x1 - deleteIconWidth / 2);
            deleteRect.right = (int) (x1 + deleteIconWidth / 2);
            deleteRect.top = (int) (y1 - deleteIconHeight / 2);
            deleteRect.bottom = (int) (y1 + deleteIconHeight / 2);

            stretchRect.left = (int) (x4 - stretchIconWidth / 2);
            stretchRect.right = (int) (x4 + stretchIconWidth / 2);
            stretchRect.top = (int) (y4 - stretchIconHeight / 2);
            stretchRect.bottom = (int) (y4 + stretchIconHeight / 2);

            if (inEdit) {
                // 在编辑模式，绘制边框、删除键、变换按钮
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x2, y2, x4, y4, borderPaint);
                canvas.drawLine(x3, y3, x4, y4, borderPaint);
                canvas.drawLine(x3, y3, x1, y1, borderPaint);

                canvas.drawBitmap(deleteIcon, null, deleteRect, null);
                canvas.drawBitmap(stretchIcon, null, stretchRect, null);
            }

            canvas.restore();
        }
    }

    /**
     * minScale lets the sticker shrink to one eighth of the screen width, and maxScale lets it
     * grow to the full width. Example: screen 1080 and bitmap 540 give 135/540 = 0.25 and 1080/540
     * = 2. A bitmap already narrower or wider than these bounds is limited to scale 1 on that
     * side. Icons are drawn at 70% of their decoded size.
     */
    private void loadIcons() {
        float iconScale = 0.7f;
        if (editBitmap.getWidth() < screenWidth/8) {
            minScale = 1;
        }
        else {
            minScale = (screenWidth/8)*1f/editBitmap.getWidth();
        }
        if(editBitmap.getWidth() > screenWidth) {
            maxScale = 1;
        }
        else {
            maxScale = screenWidth*1.0f/editBitmap.getWidth();
        }

        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_tool_button_text_delete);

        stretchIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_tool_button_text_stretch);

        deleteIconWidth=(int) (deleteIcon.getWidth()*iconScale);
        deleteIconHeight=(int) (deleteIcon.getHeight()*iconScale);
        stretchIconWidth=(int) (stretchIcon.getWidth()*iconScale);
        stretchIconHeight=(int) (stretchIcon.getHeight()*iconScale);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the first matching area wins. A touch outside every handle and the image
        // leaves wasHandled false, so the down event is not consumed.
        int action = MotionEventCompat.getActionMasked(event);
        wasHandled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchInRect(event, deleteRect)) {
                    //detect click on delete button
                    if (listener != null) {
                        listener.onDelete();
                    }
                    isSelected=false;
                    wasHandled = true;

                } else if (isTouchOnStretchHandle(event)) {
                    isRotating = true;

                    startAngle = getAngle(event);
                    updateCenter(event);
                    lastDistance = getDistanceFromCenter(event);
                    isSelected=false;
                    wasHandled = true;

                  } else if (isTouchInRect(event, flipRect)) {
                    //detect click on flip button
                    PointF tempCenter=new PointF();
                    getCenter(tempCenter);
                    // Mirrors horizontally in screen coordinates around the current mapped centre.
                    matrix.postScale(-1, 1, tempCenter.x, tempCenter.y);
                    isSelected=false;
                    invalidate();
                    wasHandled = true;

                } else if(isTouchInRect(event, layerRect)) {
                    //detect click on layer_up button
                    bringToFront();
                    if (listener != null) {
                        listener.onBringToFront(this);
                    }
                    isSelected=false;
                    wasHandled = true;

                }else if (isTouchOnImage(event)) {
                    isDragging = true;

                    downX = event.getX(0);
                    downY = event.getY(0);
                    if (listener == null) {
                        wasHandled = true;
                    } else {
                        listener.onSelect(this);
                        wasHandled = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isRotating = false;
                isDragging = false;
                isPinching = false;
                touchReleased = true;
                wasHandled = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when the two fingers are more than
                // minTouchDistance apart; any pointer-down also ends dragging and rotating.
                if (getPinchDistance(event) > minTouchDistance) {
                    pinchStartDistance = getPinchDistance(event);
                    isPinching = true;
                    updateCenter(event);
                } else {
                    isPinching = false;
                }
                isDragging = false;
                isRotating = false;
                wasHandled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPinching) {
                    float pinchDistance = getPinchDistance(event);
                    float scale;
                    // getPinchDistance returns 0 unless exactly two pointers are down, so other
                    // counts leave the scale unchanged.
                    if (pinchDistance == 0 || pinchDistance < minTouchDistance) {
                        scale = 1;
                    } else {
                        scale = 1 + scaleDamping * ((pinchDistance / pinchStartDistance) - 1);
                    }
                    //防止超出缩放比例限制
                    float[] scaleValues = new float[9];
                    matrix.getValues(scaleValues);
                    // The current scale is the length of the mapped x axis times the proposed
                    // step. Only a step that goes further out of range is cancelled. Example:
                    // minScale 0.25, current 0.26 and step 0.96 give 0.2496, so shrinking stops,
                    // while a growing step is still allowed.
                    float scaleValue = (float) Math.hypot(scaleValues[Matrix.MSCALE_X], scaleValues[Matrix.MSKEW_Y]) * scale;
                    if ((scaleValue <= minScale && scale < 1) || (scaleValue >= maxScale && scale > 1)) {
                        scale = 1;
                    } else {
                        lastDistance = getDistanceFromCenter(event);
                    }
                    matrix.postScale(scale, scale, center.x, center.y);
                    invalidate();
                    wasHandled = true;

                } else if (isRotating) {
                    float deltaDegree = getAngle(event) - startAngle;

                    // Rotates by twice the angle change, then re-reads the angle, because the
                    // top-left corner it is measured around moves with the rotation.
                    matrix.postRotate(2 * deltaDegree, center.x, center.y);
                    startAngle = getAngle(event);

                    float currentDistance = getDistanceFromCenter(event);
                    // Stretch is the ratio of the finger's distance from center between moves;
                    // unlike the pinch branch, it is not clamped to minScale and maxScale.
                    float stretchScale = currentDistance / lastDistance;
                    lastDistance = getDistanceFromCenter(event);

                    matrix.postScale(stretchScale, stretchScale, center.x, center.y);
                    invalidate();
                    wasHandled = true;

                } else if (isDragging) {
                    float toX = event.getX(0);
                    float toY = event.getY(0);
                    if (!translated && Math.abs(toX - downX)<0.5f && Math.abs(toY - downY)<0.5f) {
                        translated = false;
                    }
                    else{
                        translated = true;
                    }

                    // Translates by the motion since the last event, not since the press, because
                    // downX and downY advance on every move.
                    matrix.postTranslate(toX - downX, toY - downY);

                    downX = toX;
                    downY = toY;
                    invalidate();
                    wasHandled = true;
                } else {
                    wasHandled = true;
                }

                break;

            default:
                wasHandled = true;
                break;
        }

        // onTouch fires after every handled event, including after onDelete and onSelect.
        if (wasHandled && listener != null) {
            listener.onTouch(this);
        }

        return  wasHandled;
    }

    /**
     * Straight-line distance between pointers 0 and 1; 0 for any other pointer count.
     */
    private float getPinchDistance(MotionEvent event) {
        float distance;
        if (event.getPointerCount() == 2) {
            float dx = event.getX(0)-event.getX(1);
            float dy = event.getY(0)-event.getY(1);

            distance = (float) Math.sqrt(dx * dx + dy * dy);
        } else {
            distance = 0;
        }
        return distance;
    }

    /**
     * Built-in stickers are read from app assets and local ones from a file path. A failed asset
     * read is printed and gives null, and the stream is closed in finally, with close errors
     * ignored.
     */
    private Bitmap loadBitmap(StickerUtils.StickerMeta info) {
        Bitmap bitmap = null;
        if (info != null && !TextUtils.isEmpty(info.thumbnailPath)) {
            switch (info.origin) {
                case BUILD_IN:
                    InputStream stream = null;
                    try {
                        stream = getResources().getAssets().open(info.thumbnailPath);
                        bitmap = BitmapFactory.decodeStream(stream);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    } finally {
                        try {
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case LOCAL:
                    bitmap = BitmapFactory.decodeFile(info.thumbnailPath);
                    break;
                default:
                    break;
            }
        }
        return bitmap;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * The text is wrapped and painted on the next onDraw.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public int getTextColour() {
        return textPaint.getColor();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; the colour
     * applies from the next draw.
     */
    public void setTextColour(String text) {
        textPaint.setColor(Color.parseColor(text));
        invalidate();
    }

    public String  getmStr() {
        return text;
    }

}

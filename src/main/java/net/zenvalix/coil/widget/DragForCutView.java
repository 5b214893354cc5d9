/*
 * Two-handle range selector over a video time track. Child 0 is laid out as the backdrop, and
 * children 1 and 2 are wide handle groups placed mostly outside the view, so only a strip of each
 * shows at the edges. Touch moves that start in a handle's strip slide that child with
 * offsetLeftAndRight, keeping at least minGap pixels between the handles. The listener receives
 * each handle's position as a fraction of the track. onLayout must run with changed true before
 * any move is handled, since that is where the handles are looked up.
 */
package net.zenvalix.coil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.zenvalix.coil.R;
import net.zenvalix.coil.utils.ScreenUtils;

public class DragForCutView extends ViewGroup {
    /**
     * Set from attributes or setTimeDuration; pixelPerUnit and minGap are recomputed whenever it
     * or timeMin changes.
     */
    private int timeDuration = 1;//上传剪切循环视频的时间范围
    private int timeMin;//上传剪切循环视频的最短时间段
    private float pixelPerUnit;//单位视频时间，对应的视频时间轴像素
    private int viewWidth;// view宽度
    private int padding;// 边距
    private int minGap;// 最短时间段对应的像素距离

    private float downX;// 最初触碰屏幕的位置x
    private float lastX;// 上次触摸位置x px
    private float moveX;// 本次移动时的触摸位置x px

    private ViewGroup leftView;
    private ViewGroup rightView;

    private OnDragOffsetListener offsetListener;

    public DragForCutView(Context context) {
        this(context, null);
    }

    public DragForCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width comes from the screen rather than the measured size, so the geometry expects the
        // view to span the screen less 20dp.
        viewWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20);
        padding = ScreenUtils.dpToPx(20);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragForCutView);
        timeDuration = a.getInt(0, 0);
        timeMin = a.getInt(1, 0);
        a.recycle();

        // Example: viewWidth 1040 and padding 40 leave a 960 px track; timeDuration 60 gives 16 px
        // per unit, and timeMin 3 gives minGap 48.
        pixelPerUnit = 1.0f * (viewWidth - 2 * padding) / timeDuration;
        minGap = (int) (pixelPerUnit * timeMin);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (offsetListener != null){
                    offsetListener.onDragStart();
                }
                // ACTION_DOWN is not consumed; it falls through to super so children still receive
                // it.
                downX = ev.getX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                Rect leftRect = new Rect();
                Rect rightRect = new Rect();
                // The visible width of each handle group inside this view is that handle's
                // position in pixels.
                leftView.getLocalVisibleRect(leftRect);
                rightView.getLocalVisibleRect(rightRect);
                int leftViewWidth = leftRect.right - leftRect.left;
                int rightViewWidth = rightRect.right - rightRect.left;
                //触摸坐标在左边按钮区域内
                if (lastX > leftViewWidth - padding && lastX < leftViewWidth){
                    // Reached only when the previous touch x lies in the padding-wide strip ending
                    // at the left handle's visible edge. lastX is updated only inside a strip, so
                    // a drag that leaves both strips stops moving handles.
                    moveX = ev.getX();
                    float offset = moveX - lastX;
                    lastX = moveX;
                    //判断上一次左开始+video区+右自动identifier+minGap是否还在屏幕范围内,即判断是否小于viewWidth
                    //然后判断正向移动的条件[ 左变小，可变视频区变大 ]
                    if (leftViewWidth + rightViewWidth + minGap < viewWidth && leftViewWidth > padding){
                        // The cast truncates toward zero, so 2.6 becomes 3 but -2.6 becomes -2.
                        int moveOffset = (int) (offset + 0.5f);
                        //处理左边缘区域区域 a
                        if (moveOffset < 0 && leftViewWidth > padding){
                            // Dragging left shrinks the visible width, and this cap keeps it at
                            // least padding; for example, width 60, padding 40 and a move of -30
                            // is cut to -20.
                            if (moveOffset < padding - leftViewWidth){//当左边边距的移动超出界限
                                moveOffset = padding - leftViewWidth;
                            }
                            leftView.offsetLeftAndRight(moveOffset);
                        }
                        //逆向移动的三个条件[ 左变大，可变视频区变小 ]
                        //左边自动拖动到右边，左边框右边缘与可视区左边缘之间有距离(minGap)
                        //左边栏在可视区域，左边栏的右边位置超出右边框的左边界
                        else if (moveOffset > 0 && leftRect.left - rightRect.right > minGap) {
                            // Rightward moves are capped so leftRect.left minus rightRect.right
                            // never falls below minGap.
                            if (moveOffset > leftRect.left -rightRect.right - minGap){//左边边距的移动超出界限
                                moveOffset = leftRect.left -rightRect.right - minGap;
                            }
                            leftView.offsetLeftAndRight(moveOffset);
                        }
                        if (offsetListener != null){
                            leftView.getLocalVisibleRect(leftRect);
                            // Reports (visible width - padding) / track width; for example, 280 px
                            // visible, padding 40 and a 960 px track give 0.25.
                            float selectOffset = (leftRect.right - leftRect.left) * 1.0f - padding;
                            selectOffset /= (viewWidth - 2 * padding);
                            offsetListener.onLeftOffsetChanged(selectOffset);
                        }
                    }
                    //处理左边值为零的处理区域 b
                    else if (leftViewWidth <= padding && offset > 0 && leftViewWidth + rightViewWidth + minGap < viewWidth){
                        // With the handle at or below its minimum width, only rightward moves
                        // apply, uncapped, and the listener is not called.
                        leftView.offsetLeftAndRight((int) ( offset + 0.5f));
                    }
                    //视频区在可视区域达到零，逆向只剩左边栏右边缘与右边框左边缘重点，minGap为零
                    else if (leftViewWidth + rightViewWidth + minGap >= viewWidth && offset < 0 && leftViewWidth > padding){
                        // With no room left for minGap, only leftward moves apply, again without a
                        // listener call.
                        leftView.offsetLeftAndRight((int) ( offset + 0.5f));
                    }
                    // Consumes every move that starts in the strip, so children receive none of
                    // it.
                    return true;
                }//触摸坐标在右边按钮区域内
                else if (lastX > viewWidth - rightViewWidth
                        && lastX < viewWidth - rightViewWidth + padding){
                    // Right strip: the padding-wide band starting where the right handle becomes
                    // visible, measured back from viewWidth.
                    moveX = ev.getX();
                    float offset = moveX - lastX;
                    lastX = moveX;
                    //判断上一次左开始+video区+右自动identifier+minGap是否还在屏幕范围内,即判断是否小于viewWidth
                    //然后判断正向移动的条件[ 右变小，可变视频区变大 ]
                    if (leftViewWidth + rightViewWidth + minGap < viewWidth && rightViewWidth > padding) {
                        int moveOffset = (int) (offset + 0.5f);
                        //处理右边值等于屏幕可见宽度的临界区域d
                        if (moveOffset > 0 && rightViewWidth > padding) {
                            // Dragging right shrinks the right handle's visible width, and this
                            // cap keeps it at least padding.
                            if (moveOffset > rightViewWidth - padding){//右边边距的移动超出界限
                                moveOffset = rightViewWidth - padding;
                            }
                            rightView.offsetLeftAndRight(moveOffset);
                        }
                        //逆向移动的三个条件(1)[ 右边变大，可变视频区变小 ]
                        //实际上只有判断左开始和右自动identifier之间有潜在的距离
                        //右边栏在可视区域，右边栏的左边界位置不可超出左边框的右边界
                         else if (moveOffset < 0 && leftRect.left - rightRect.right > minGap) {
                            // Leftward moves are capped symmetrically so the gap stays at least
                            // minGap.
                            if (moveOffset < minGap - (leftRect.left - rightRect.right)){//右边边距的移动超出界限
                                moveOffset = minGap - (leftRect.left - rightRect.right);
                            }
                            rightView.offsetLeftAndRight(moveOffset);
                        }
                        if (offsetListener != null){
                            rightView.getLocalVisibleRect(rightRect);
                            // Same fraction as on the left side, measured from the right edge.
                            float selectOffset = (rightRect.right - rightRect.left) * 1.0f - padding;
                            selectOffset /= (viewWidth - 2 * padding);
                            offsetListener.onRightOffsetChanged(selectOffset);
                        }
                    }
                    //逆向移动的三个条件(2)[ 右边变大，可变视频区变小 ]
                    //处理右边值为零的处理区域e
                    else if (rightViewWidth <= padding && offset < 0  && leftViewWidth + rightViewWidth + minGap < viewWidth){
                        // As on the left, a handle at minimum width accepts only moves that widen
                        // it, and when there is no room only narrowing moves apply; neither case
                        // calls the listener.
                        rightView.offsetLeftAndRight((int) (offset + 0.5f));
                    }
                    //视频区在可视区域达到零，逆向只剩左边栏右边缘与右边框左边缘重点，minGap为零
                    else if (leftViewWidth + rightViewWidth + minGap >= viewWidth && offset > 0 && rightViewWidth > padding){
                        rightView.offsetLeftAndRight((int) (offset + 0.5f));
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getMaxOffet() {
        // Fraction of the track that minGap spans, on the same scale as the reported offsets; for
        // example, 3 / 60 = 0.05.
        return timeMin * 1.0f / timeDuration;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view0 = getChildAt(0);
        if (view0.getVisibility() != GONE) {
            // Child 0 is inset 2dp on the left, top and right.
            view0.layout(ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(2),
                    view0.getMeasuredWidth()- ScreenUtils.dpToPx(2), view0.getMeasuredHeight());
        }
        // Handles are found and placed only on a changed layout, so offsets applied by drags
        // survive later layout passes without a size change.
        if (changed) {
            //for left border item, dragging button
            leftView = (ViewGroup) getChildAt(1);
            if (leftView.getVisibility() != GONE) {
                // A viewWidth-wide group ending at padding minus 2dp, so only that strip shows at
                // the left edge.
                leftView.layout(-viewWidth+padding-ScreenUtils.dpToPx(2), 0, padding-ScreenUtils.dpToPx(2), leftView.getMeasuredHeight());
            }
            //for right border item, dragging button
            rightView = (ViewGroup) getChildAt(2);
            if (rightView.getVisibility() != GONE) {
                // Starts padding before viewWidth and extends a full width beyond it, so only a
                // padding-wide strip shows at the right edge.
                rightView.layout(viewWidth -padding, 0, 2*viewWidth-padding+ ScreenUtils.dpToPx(2), rightView.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this view's own specs unchanged.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnDragOffetListener(OnDragOffsetListener listener){
        offsetListener = listener;
    }

    public void setTimeDuration(int timeDuration) {
        this.timeDuration = timeDuration;
        // Both setters recompute both derived values, so they can be called in either order.
        pixelPerUnit = 1.0f * (viewWidth - 2 * padding) / this.timeDuration;
        minGap = (int) (pixelPerUnit * timeMin);
    }

    public void setTimeMin(int timeMin) {
        this.timeMin = timeMin;
        pixelPerUnit = 1.0f * (viewWidth - 2 * padding) / timeDuration;
        minGap = (int) (pixelPerUnit * this.timeMin);
    }

    public interface OnDragOffsetListener {
        void onDragStart();
        void onLeftOffsetChanged(float offset);// 拖动选择框左边线时，用来监听偏移量的变化
        void onRightOffsetChanged(float offset);// 拖动选择框右边线时，用来监听偏移量的变化
    }
}

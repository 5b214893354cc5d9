/*
 * Shows a horizontal strip of emotions in a popup above an anchor view, with an arrow pointing at
 * the anchor, and passes the tapped emotion to FaceSelectListener. showForEmotion highlights the
 * current emotion and places the popup through showAnchored and calculateOffset. The offsets
 * depend on the measured popup width. If the first show happens before layout, it is repeated once
 * the content has a width, and the positioned flag stops further repeats.
 */
package net.zenvalix.coil.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.ui.BaseApplication;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.ui.adapter.EmotionAdapter;

public class FacePopupWindow extends PopupWindow implements BaseAdapter2.ItemClickListener {

    public interface FaceSelectListener {
        void onFaceSelected(EnumEmotionType emotion);
    }

    private RecyclerView recyclerView;
    private EmotionAdapter adapter;
    private FaceSelectListener listener;
    private View arrow;
    private int popupHeight = 0;

    public FacePopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_popup_face_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        arrow = getContentView().findViewById(R.id.arrow);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EmotionAdapter(context);
        recyclerView.setAdapter(adapter);
        List<EnumEmotionType> emotions = new ArrayList<>();
        // Starts at index 1, so the first EnumEmotionType constant is never offered.
        for (int i = 1; i < EnumEmotionType.values().length; i++)
            emotions.add(EnumEmotionType.values()[i]);
        adapter.addItems(emotions);
        adapter.setItemClickListener(this);
        popupHeight = context.getResources().getDimensionPixelSize(R.dimen.coil_face_list_height) + context.getResources().getDimensionPixelSize(R.dimen.coil_arrow_height);
    }

    public void setListener(FaceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the showAsDropDown offsets and moves the arrow to match. The x offset first centres
     * the popup on the anchor, then shifts it back on screen if either edge overflows. The y
     * offset lifts the popup by its own height plus the anchor height, so it sits above the anchor
     * instead of below it.
     */
    private static int[] calculateOffset(View anchor, View popup, View arrow) {
        int[] offsets = new int[2];
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int screenWidth = BaseApplication.instance.getScreenWidth();

        offsets[0] = (-popup.getWidth() + anchor.getWidth()) / 2;
        offsets[1] = -anchor.getHeight() - popup.getHeight();
        int rightSpace = 0;
        //如果左越界，这右边移动相应的距离
        int left = rect.left + offsets[0];
        // Example: an anchor at left 10 and 40 wide with a popup 200 wide centres to -80. The left
        // edge would fall at -70, so rightSpace becomes 70 and the offset -10. A 20 px arrow then
        // goes to 90 - 70 = 20, which puts its middle at 30, under the anchor's centre.
        if (left < 0) {
            rightSpace = 0 - left;
            offsets[0] += rightSpace;
        }

        int right = rect.left + offsets[0] + popup.getWidth();
        if (right > screenWidth) {
            rightSpace = screenWidth - right;
            offsets[0] += rightSpace;
        }
        // Centres the arrow in the popup, moved against the last shift applied so it stays over
        // the anchor. A 300 px popup with a 20 px arrow and no shift gives 140.
        arrow.setX((popup.getWidth() - arrow.getWidth()) / 2 - rightSpace);
        return offsets;
    }

    /**
     * Set by showAnchored and cleared by showForEmotion; the layout listener re-shows only while
     * it is false.
     */
    private boolean positioned = false;

    private void showAnchored(View view, int position) {

        Rect anchorRect = new Rect();
        view.getGlobalVisibleRect(anchorRect);

        int[] offsets = calculateOffset(view, getContentView(), arrow);
        adapter.setSelectedPosition(position);

        showAsDropDown(view, offsets[0], offsets[1]);
        positioned = true;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {
        dismiss();
        EnumEmotionType emotion = (EnumEmotionType) this.adapter.getItem(position);
        if (listener != null)
            listener.onFaceSelected(emotion);

    }

    public void showForEmotion(View view, int emotionValue) {
        // emotionValue is used as an ordinal index, so it must lie within the enum's range or the
        // lookup throws.
        EnumEmotionType emotion = EnumEmotionType.values()[emotionValue];
        int position = adapter.indexOfItem(emotion);
        positioned = false;
        showAnchored(view, position);
        // A zero width means the offsets above came from unmeasured sizes. The flag is cleared,
        // and the listener dismisses and re-shows the popup once layout gives the content a width.
        if (getContentView().getWidth() == 0) {
            positioned = false;
            // the content is not measured yet; show again once it has a width
            getContentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0 && !positioned) {
                        dismiss();
                        showAnchored(view, position);
                    }
                }
            });
        }
    }


}

/*
 * Detects the soft keyboard showing and hiding. On each global layout of the root view it measures
 * how much of the root height lies outside the visible window frame. The first positive reading
 * becomes the baseline, and a gap more than 100 above it counts as a shown keyboard. Only changes
 * are reported: listeners get the height above the baseline when the keyboard appears and a call
 * when it goes, in the order they were added.
 */
package com.prirator.base.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听键盘显示隐藏事件
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        /**
         * 键盘高度发生改变事件
         * 
         * @param height
         *            键盘高度
         */
        void onKeyboardHeightChanged(int height);

        /**
         * 键盘隐藏事件
         */
        void onKeyboardHidden();
    }

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();
    /**
     * Zero until a layout gives a positive gap; that gap then stays fixed and is subtracted from
     * later readings.
     */
    private int baseHeight = 0;
    private int keyboardHeight;
    private final View rootView;
    private boolean keyboardShown;

    public KeyboardVisibilityListener(View rootView) {
        this(rootView, false);
    }

    public KeyboardVisibilityListener(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        // Passing true makes the first reported change a hide, not a show.
        this.keyboardShown = keyboardShown;
        // Registers here, so measuring starts with the next layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHeightChanged(keyboardHeight);
            }
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: root height 1920 with visible frame 0..1850 gives 70, which becomes baseHeight;
        // a later frame of 0..1100 gives 820, above 170, so listeners receive 750. Falling below
        // 170 reports hidden; exactly 170 changes nothing, and height changes while the keyboard
        // stays shown are not reported.
        int keypadHeight = screenHeight - (r.bottom - r.top);
        if (baseHeight <= 0) {
            baseHeight = keypadHeight;
        }
        if (!keyboardShown && keypadHeight > baseHeight + 100) {
            // keyboard probably just became visible
            keyboardShown = true;
            notifyKeyboardShown(keypadHeight - baseHeight);
        } else if (keyboardShown && keypadHeight < baseHeight + 100) {
            // keyboard probably just became hidden
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }
}

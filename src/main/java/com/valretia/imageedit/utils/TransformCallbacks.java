package com.valretia.imageedit.utils;

import android.support.annotation.NonNull;

/**
 * Callbacks of the crop image view: the decoded size of a loaded picture, and the load result and
 * gestures applied to it.
 */
public class TransformCallbacks {

    public interface LoadBitmapDoneListener {
        void onLoadDone(int width, int height);
    }

    public interface TransformListener {
        void onLoadComplete();

        void onError(@NonNull Exception e);

        void onRotate(float angle);

        void onScale(float scale);
    }
}

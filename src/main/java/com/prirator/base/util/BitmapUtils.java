/*
 * Static bitmap helpers: loadBitmap decodes a drawable resource, and scaleBitmap resizes an
 * existing bitmap to exact pixel dimensions.
 */
package com.prirator.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;

public class BitmapUtils {

    public static Bitmap loadBitmap(Context context, @DrawableRes int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Scales the bitmap to newWidth x newHeight pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio is not kept: a 200x100 bitmap scaled
        // to 50x50 uses 0.25 across and 0.5 down.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        // Passing true filters the pixels while scaling, which smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package com.valretia.imageedit.crop;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Result of GestureCropImageView.cropAndSave: the written file and the cropped size in pixels.
 */
public interface CropCallback {

    void onCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight);

    void onCropFailed(@NonNull Throwable t);
}

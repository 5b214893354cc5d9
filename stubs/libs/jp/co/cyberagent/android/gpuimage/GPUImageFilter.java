package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage 1.x's GPUImageFilter. There is no GL renderer: a filter that the CPU can
 * do gives its colour transform as a ColorMatrix, and this base filter passes the picture through.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /**
     * The colour transform GPUImageView applies on the CPU, or null to pass the picture through.
     */
    public ColorMatrix getColorMatrix() {
        return null;
    }
}

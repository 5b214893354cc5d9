package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage 1.x's GPUImageSaturationFilter: 0 is grey, 1 unchanged, 2 double.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    /**
     * This value is fixed here, unlike GPUImage's filter, which has setSaturation.
     */
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }
}

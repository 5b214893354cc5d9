/*
 * Builds a saturation-0 colour matrix for use on the CPU, whereas GPUImage draws this filter with
 * an OpenGL shader.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage 1.x's GPUImageGrayscaleFilter: luminance only.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return matrix;
    }
}

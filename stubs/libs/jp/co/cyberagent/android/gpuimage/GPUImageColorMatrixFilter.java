package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage 1.x's GPUImageColorMatrixFilter: a 4x4 RGBA colour matrix mixed with
 * the unfiltered colour by intensity (0 = original, 1 = full matrix).
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private float intensity;
    private final float[] colorMatrix;

    /**
     * The colour matrix is row-major 4x4: row i gives output channel i (R, G, B, A) from the input
     * R, G, B, A.
     */
    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float[] m = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float identity = row == col ? 1f : 0f;
                m[row * 5 + col] = identity + (colorMatrix[row * 4 + col] - identity) * intensity;
            }
        }
        return new ColorMatrix(m);
    }
}

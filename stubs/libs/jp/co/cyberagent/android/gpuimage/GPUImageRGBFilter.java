package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage 1.x's GPUImageRGBFilter: multiplies the red, green and blue channels.
 */
public class GPUImageRGBFilter extends GPUImageFilter {

    /**
     * These values are fixed here, unlike GPUImage's filter, which also has setRed, setGreen and
     * setBlue.
     */
    private final float red;
    private final float green;
    private final float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }
}

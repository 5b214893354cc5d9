package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x's GPUImage; only the scale types the app hands to GPUImageView.
 */
public class GPUImage {

    /**
     * CENTER_INSIDE fits the whole picture in the view; CENTER_CROP fills the view and cuts the
     * overflow.
     */
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }
}

package com.valretia.imageedit.crop;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop screen: the movable picture with the crop overlay on top. A frame dragged on the
 * overlay becomes the picture's crop bounds.
 */
public class CropView extends FrameLayout {

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    /**
     * Called with true when a crop animation starts and false when it ends.
     */
    public interface OnAnimEndListener {
        void onAnimEnd(boolean playing);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropImageView.setOverlayView(overlayView);
        overlayView.setCropRectListener(new OverlayView.CropRectListener() {
            @Override
            public void onCropRectChanged(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    public boolean isCropShowing() {
        return overlayView.getVisibility() == VISIBLE;
    }

    public void showOverlay() {
        overlayView.setVisibility(VISIBLE);
    }

    public void hideOverlay() {
        overlayView.setVisibility(GONE);
    }

    public void setOnAnimEndListener(OnAnimEndListener listener) {
        cropImageView.setOnAnimEndListener(listener);
    }
}

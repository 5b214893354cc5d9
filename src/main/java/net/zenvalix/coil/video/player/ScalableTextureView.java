package net.zenvalix.coil.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.TextureView;

/**
 * TextureView that sizes itself to the video's aspect ratio and returns no bitmaps until
 * markReady() has been called.
 */
public class ScalableTextureView extends TextureView {

	protected Point videoSize;
	protected boolean ready;
	
	public ScalableTextureView(Context context) {
		super(context);
		initVideoSize();
	}
	
	private void initVideoSize() {
		// A 0x0 size means "unknown": onMeasure then skips aspect fitting until setVideoSize
		// supplies a real size.
		videoSize = new Point(0, 0);
	}
	
	public void markReady() {
		ready = true;
	}
	
	@Override
	public Bitmap getBitmap() {
		// Null until markReady(); callers must handle a null bitmap. The same rule applies to all
		// three overloads.
		return ready ? super.getBitmap() : null;
	}
	
	@Override
	public Bitmap getBitmap(int width, int height) {
		return ready ? super.getBitmap(width, height) : null;
	}
	
	@Override
	public Bitmap getBitmap(Bitmap bmp) {
		return ready ? super.getBitmap(bmp) : null;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth  = widthMeasureSpec;
        int viewHeight = heightMeasureSpec;
        
        // exchange width and height while rotating the view.
        if ((int)getRotation() == 90 || (int)getRotation() == 270) {
        	viewWidth  = heightMeasureSpec;
        	viewHeight = widthMeasureSpec;
        }
        
        int width  = videoSize.x;
        int height = videoSize.y;
        // Fallback used while the video size is still unknown (0x0).
        width  = getDefaultSize(width,  viewWidth);
        height = getDefaultSize(height, viewHeight);
        if (videoSize.x > 0 && videoSize.y > 0) {
        	
            int widthMode       = MeasureSpec.getMode(viewWidth);
            int widthSpecSize   = MeasureSpec.getSize(viewWidth);
            int heightMode      = MeasureSpec.getMode(viewHeight);
            int heightSpecSize  = MeasureSpec.getSize(viewHeight);
            width  = widthSpecSize;
            height = heightSpecSize;

            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // the size is fixed
                width  = widthSpecSize;
                height = heightSpecSize;

                // adjust size based on aspect ratio
                if ( videoSize.x * height  < width * videoSize.y ) {
                    width  = height * videoSize.x / videoSize.y;
                } else if ( videoSize.x * height  > width * videoSize.y ) {
                    height = width * videoSize.y / videoSize.x;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width  = widthSpecSize;
                height = width * videoSize.y / videoSize.x;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                    width  = height * videoSize.x / videoSize.y;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width  = height * videoSize.x / videoSize.y;
                if (widthMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width  = widthSpecSize;
                    height = width * videoSize.y / videoSize.x;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width  = videoSize.x;
                height = videoSize.y;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width  = height * videoSize.x / videoSize.y;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width  = widthSpecSize;
                    height = width * videoSize.y / videoSize.x;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
    
    @Override    
    public void setRotation(float rotation) {
    	// Only re-layout on a real change, since onMeasure depends on the rotation.
    	if (rotation != getRotation()) {
    		super.setRotation(rotation);
    		requestLayout();
    	}
    }

	public void setVideoSize(Point size) {
		if (size != null) {
			// Null is ignored. The caller's Point object is kept, not copied, so later changes to
			// it bypass this check.
			if (!videoSize.equals(size)) {
				videoSize = size;
				requestLayout();
			}
		}
	}

}

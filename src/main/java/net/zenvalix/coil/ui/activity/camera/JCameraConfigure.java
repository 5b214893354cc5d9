package net.zenvalix.coil.ui.activity.camera;

import java.io.Serializable;

/**
 * What JCameraActivity may capture: mediaKind 257 pictures, 258 videos, 259 both (see
 * MediaPicker.mediaKind); maxDuration in ms and bitRate in bits per second for recording.
 */
public class JCameraConfigure implements Serializable {
    public static final int KIND_PICTURE = 257;
    public static final int KIND_VIDEO = 258;

    private int mediaKind = 259;
    private int maxDuration;
    private int bitRate;

    public int getMediaKind() {
        return mediaKind;
    }

    public void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}

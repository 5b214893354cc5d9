package cn.finalteam.rxgalleryfinal.utils;

/**
 * Stand-in for the app's RxGalleryFinal fork: mime types the fork knows beyond the device's own;
 * toString gives the mime type string.
 */
public enum MimeType {
    M3U8("application/x-mpegurl");

    private final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return mimeType;
    }
}

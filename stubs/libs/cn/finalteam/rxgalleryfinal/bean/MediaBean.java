package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.finalteam.rxgalleryfinal.utils.MimeType;

/**
 * Stand-in for RxGalleryFinal's MediaBean as the app's fork has it: one picked image or video.
 * Beyond the library's fields the fork keeps serverId (the post's media id, 0 for new local media)
 * and originId (the id of the media an edited copy was made from, 0 when not edited).
 */
public class MediaBean implements Parcelable {
    private long id;
    private String originalPath;
    private String mimeType;
    private String thumbnailBigPath;
    private String thumbnailSmallPath;
    private int width;
    private int height;
    private long length;
    private int serverId;
    private long originId;

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        id = in.readLong();
        originalPath = in.readString();
        mimeType = in.readString();
        thumbnailBigPath = in.readString();
        thumbnailSmallPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        length = in.readLong();
        serverId = in.readInt();
        originId = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }

    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }

    public void setThumbnailSmallPath(String thumbnailSmallPath) {
        this.thumbnailSmallPath = thumbnailSmallPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * File size in bytes.
     */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public long getOriginId() {
        return originId;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public boolean isVideo() {
        return mimeType != null && (mimeType.startsWith("video/") || mimeType.equals(MimeType.M3U8.toString()));
    }

    /**
     * True for media that lives on the server (an http or https path) rather than on the device.
     */
    public boolean isRemote() {
        return originalPath != null && (originalPath.startsWith("http://") || originalPath.startsWith("https://"));
    }

    /**
     * True for an edited copy, which remembers the media it was made from.
     */
    public boolean isEdited() {
        return originId != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(originalPath);
        dest.writeString(mimeType);
        dest.writeString(thumbnailBigPath);
        dest.writeString(thumbnailSmallPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(length);
        dest.writeInt(serverId);
        dest.writeLong(originId);
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}

/*
 * Reads MediaStore rows into MediaBeans whose thumbnail paths are the original file, where
 * RxGalleryFinal writes separate thumbnail files. For a path the store does not return,
 * getMediaBeanWithImage and getMediaBeanWithVideo build the bean from the file itself, while the
 * library's versions give null.
 */
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/**
 * Stand-in for RxGalleryFinal's MediaUtils: reads images and videos from the device's MediaStore
 * into MediaBeans. A file the media store does not know yet is described from the file itself.
 */
public class MediaUtils {
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED};

    public static MediaBean getMediaBeanWithImage(Context context, String originalPath) {
        List<MediaBean> list = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{originalPath});
        return list.isEmpty() ? fromFile(originalPath, false) : list.get(0);
    }

    public static MediaBean getMediaBeanWithVideo(Context context, String originalPath) {
        List<MediaBean> list = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{originalPath});
        return list.isEmpty() ? fromFile(originalPath, true) : list.get(0);
    }

    /**
     * The device's images and/or videos, newest first.
     */
    public static List<MediaBean> getMediaList(Context context, boolean images, boolean videos) {
        // The whole list comes back in one call, newest first across both tables, whereas the
        // library's list queries take a bucket and a page with a limit.
        List<MediaBean> list = new ArrayList<>();
        final Map<MediaBean, Long> dates = new IdentityHashMap<>();
        if (images) list.addAll(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, dates));
        if (videos) list.addAll(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, dates));
        Collections.sort(list, new Comparator<MediaBean>() {
            @Override
            public int compare(MediaBean a, MediaBean b) {
                return dates.get(b).compareTo(dates.get(a));
            }
        });
        return list;
    }

    private static List<MediaBean> query(Context context, Uri table, String selection, String[] args) {
        return query(context, table, selection, args, new IdentityHashMap<MediaBean, Long>());
    }

    private static List<MediaBean> query(Context context, Uri table, String selection, String[] args, Map<MediaBean, Long> dates) {
        List<MediaBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(table, COLUMNS, selection, args,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !new File(path).exists()) continue;
                MediaBean bean = new MediaBean();
                bean.setId(cursor.getLong(0));
                bean.setOriginalPath(path);
                bean.setMimeType(cursor.getString(2));
                bean.setWidth(cursor.getInt(3));
                bean.setHeight(cursor.getInt(4));
                bean.setLength(cursor.getLong(5));
                // Glide draws both a picture and a local video's first frame from the file itself.
                bean.setThumbnailBigPath(path);
                bean.setThumbnailSmallPath(path);
                list.add(bean);
                dates.put(bean, cursor.getLong(6));
            }
        } catch (RuntimeException e) {
            // No media store here (or no permission): the caller falls back to the file.
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    private static MediaBean fromFile(String path, boolean video) {
        File file = new File(path);
        MediaBean bean = new MediaBean();
        // A file outside the media store has no row id; its path's hash tells files apart.
        bean.setId(path.hashCode() & 0xffffffffL);
        bean.setOriginalPath(path);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(path).toLowerCase());
        bean.setMimeType(mime != null ? mime : (video ? "video/mp4" : "image/jpeg"));
        bean.setLength(file.length());
        bean.setThumbnailBigPath(path);
        bean.setThumbnailSmallPath(path);
        if (bean.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bean.setWidth(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                bean.setHeight(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            } catch (RuntimeException e) {
                // not a readable video: size stays 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            bean.setWidth(Math.max(options.outWidth, 0));
            bean.setHeight(Math.max(options.outHeight, 0));
        }
        return bean;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

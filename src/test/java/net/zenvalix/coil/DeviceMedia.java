/*
 * Stands in for the device's media store so the gallery code sees pictures the tests choose. put
 * keeps the files in a static array and registers this provider under the media store authority.
 * Each later query answers from that array.
 */
package net.zenvalix.coil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/** The device's media store as far as the tests use it: the pictures they put there. */
public class DeviceMedia extends ContentProvider {
    private static File[] pictures = new File[0];

    /** Puts the pictures in the device's media store, where the gallery finds them. */
    public static void put(File... files) {
        // Replaces, rather than adds to, the pictures of an earlier put.
        pictures = files;
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // A URI other than the external images one gets an empty cursor with the asked-for
        // columns.
        for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < pictures.length; i++) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Reads only the picture's width and height, not its pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pictures[i].getPath(), size);
            // Only a non-null selection filters, matching args[0] against the path; e.g. with two
            // pictures and args[0] the second's path, the single row has id 2.
            if (selection == null || pictures[i].getPath().equals(args[0])) {
                cursor.addRow(new Object[]{i + 1, pictures[i].getPath(), "image/jpeg", size.outWidth, size.outHeight,
                        pictures[i].length(), 1000 + i});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

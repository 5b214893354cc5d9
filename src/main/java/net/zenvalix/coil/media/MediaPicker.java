/*
 * Starts gallery, camera, crop, image-edit, preview and video-cut screens and routes each outcome
 * back to a PickCallback stored under that screen's request code. Each launcher method registers
 * its callback in the shared SparseArray before starting its screen. The host Activity must then
 * forward its onActivityResult calls here, so the stored callback gets a PickResult or an onBack,
 * onCancel or onError call. Gallery picks differ: their results arrive through an RxGalleryFinal
 * bus subscription and are re-posted to the UI thread. Static helpers build file names and paths
 * under the cache directory and the app's public Pictures folder.
 */
package net.zenvalix.coil.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaType;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import com.valretia.imageedit.ImageEditMainFrameActivity;
import com.prirator.base.ui.BaseApplication;
import com.prirator.base.util.UriUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.camera.JCameraActivity;
import net.zenvalix.coil.ui.activity.camera.JCameraConfigure;
import net.zenvalix.coil.ui.activity.post.EditConfirmActivity;
import net.zenvalix.coil.ui.activity.post.PictureEditPreviewActivity;
import net.zenvalix.coil.ui.activity.post.VideoCutActivity;

public class MediaPicker {

    // camera mode code for the given media type
    public static int mediaKind(MediaType type) {
        // Image maps to the picture kind and Video to the video kind; any other value, including
        // null, falls through to the fixed code 259.
        int n = type == MediaType.Image ? JCameraConfigure.KIND_PICTURE : (type == MediaType.Video ? JCameraConfigure.KIND_VIDEO : 259);
        return n;
    }

    public static File getCacheRoot(Context context) {
        return context.getCacheDir();
    }

    public static String newPhotoName() {
        // The name is the current time in the default time zone as 14 digits (year, month, day,
        // hour, minute, second) plus .jpg, so two calls within the same second return the same
        // name.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = sdf.format(d) + ".jpg";
        return name;
    }

    /**
     * The result is <public Pictures>/<app name>/favorite/<name>, with name appended verbatim.
     */
    public static String favoritePath(Context context, String name) {
        return getAppPicturesDir(context) + "/favorite/" + name;
    }

    /**
     * Built from the shared public Pictures directory plus the current app_name string resource,
     * so the folder follows that resource's value.
     */
    private static String getAppPicturesDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/" + context.getResources().getString(R.string.app_name);
    }

    /**
     * Same layout as favoritePath but under temp; cropImage passes "/crop.jpg" here.
     */
    public static String tempPath(Context context, String name) {
        return getAppPicturesDir(context) + "/temp/" + name;
    }

    /**
     * The cache directory's path is joined to name with no separator added, so name must begin
     * with one to land inside the directory, e.g. "/a.jpg" gives <cache>/a.jpg.
     */
    public static String cacheFile(Context context, String name) {
        return getCacheRoot(context) + name;
    }

    /**
     * Holds one callback per request code; entries are never removed, so a callback stays until
     * its code is registered again.
     */
    private SparseArray<PickCallback> callbacks = new SparseArray<>();
    /**
     * Codes 1001 to 1010 are both startActivityForResult codes and keys in callbacks, so they must
     * stay distinct from each other and from the host's own codes; they are not final, so
     * reassigning one changes which callback a result reaches.
     */
    public static int requestGalleryImage = 1001;
    public static int requestGalleryPick = 1002;
    public static int requestCrop = 1003;
    public static int requestImageEdit = 1004;
    public static int requestCameraData = 1005;
    public static int requestOptionalPick = 1006;
    public static int requestPreviewEdit = 1007;
    public static int requestUriPick = 1008;
    public static int requestCameraRecord = 1009;
    public static int requestVideoCut = 1010;

    public static int codeOffset = 2;

    /**
     * A null callback is ignored and any earlier callback for that code stays; a non-null one
     * replaces it.
     */
    private void registerCallback(int requestCode, PickCallback cb) {
        if (cb != null) {
            callbacks.put(requestCode, cb);
        }
    }

    /**
     * Looks the callback up at delivery time instead of capturing it, so the callback registered
     * most recently for the code is the one notified.
     */
    private void deliverResult(int requestCode, PickResult result) {
        PickCallback cb = callbacks.get(requestCode);
        cb.onResult(requestCode, result);
    }

    /**
     * Results for codes without a registered callback are ignored, so the host can forward every
     * result here. An OK result for a code no branch handles delivers nothing. Any exception while
     * reading the Intent or building the result goes to onError.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PickCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == requestGalleryImage) {
                    PickResult result = new PickResult();
                    // Resolves the returned URI's path into a MediaBean, using the current
                    // foreground activity as context.
                    MediaBean bean = MediaUtils.getMediaBeanWithVideo(BaseApplication.instance.getCurrentActivity(), data.getData().getPath());
                    result.media.add(bean);
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestGalleryPick) {
                    PickResult result = new PickResult();
                    MediaBean bean = MediaUtils.getMediaBeanWithVideo(BaseApplication.instance.getCurrentActivity(), data.getData().getPath());
                    result.media.add(bean);
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestCrop) {
                    // The crop screen writes to the file chosen in cropImage, so the path comes
                    // from cropUri rather than from data; cropImage must have run on this same
                    // instance first.
                    String fileName = cropUri.getPath();
                    PickResult result = new PickResult();
                    result.path = fileName;
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestImageEdit) {
                    // The edited image's location comes back as a string extra and is copied
                    // unchanged into path.
                    String outputUri = data.getStringExtra("OUTPUT_URI");
                    data.getParcelableArrayListExtra("OUTPUT_EVENT_KEY");
                    PickResult result = new PickResult();
                    result.path = outputUri;
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestCameraData) {
                    PickResult result = new PickResult();
                    // The camera's URI arrives as a parcelable under the "data" extra rather than
                    // through getData().
                    Bundle bundle = data.getExtras();
                    Uri cu = bundle.getParcelable("data");
                    MediaBean bean = MediaUtils.getMediaBeanWithVideo(BaseApplication.instance.getCurrentActivity(), cu.getPath());
                    result.media.add(bean);
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestOptionalPick) {
                    PickResult result = new PickResult();
                    // A missing returned URI still yields onResult, with an empty media list, not
                    // onNoSelection.
                    if (data.getData() != null) {
                        MediaBean bean = MediaUtils.getMediaBeanWithVideo(BaseApplication.instance.getCurrentActivity(), data.getData().getPath());
                        result.media.add(bean);
                    }
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestPreviewEdit) {
                    PickResult result = new PickResult();
                    // The three lists are assigned straight from the returned ResultData; media
                    // stays empty for this code.
                    PictureEditPreviewActivity.ResultData original = data.getParcelableExtra("resultKey");
                    result.deleted = original.deletedMedia;
                    result.edited = original.editedMedia;
                    result.remaining = original.mediaList;
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestUriPick) {
                    Uri uri = data.getData();
                    PickResult result = new PickResult();
                    result.path = uri.getPath();
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestCameraRecord) {
                    // The recorded media arrive as a parcelable MediaBean list; if the extra is
                    // absent, addAll throws and the catch reports it through onError.
                    ArrayList<MediaBean> list = data.getParcelableArrayListExtra("outputDataKey");
                    PickResult result = new PickResult();
                    result.media.addAll(list);
                    callback.onResult(requestCode, result);
                }
                else if (requestCode == requestVideoCut) {
                    // The trimmed video comes back as the Intent's data URI, reduced to its path.
                    Uri uri = data.getData();
                    PickResult result = new PickResult();
                    result.path = uri.getPath();
                    callback.onResult(requestCode, result);
                }
            }
            else {
                // The camera's own result code is checked before RESULT_CANCELED, so a back action
                // from JCameraActivity reaches onBack instead of onError.
                if (resultCode == JCameraActivity.resultCode) {
                    callback.onBack(requestCode);
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel(requestCode);
                }
                else {
                    callback.onError(requestCode, "Error");
                }
            }
        }
        catch (Exception exc) {
            // getMessage can return null, so onError may receive null text.
            callback.onError(requestCode, exc.getMessage());
        }
    }

    /**
     * Registers under requestGalleryPick, then opens the gallery. mediaCount 1 gives single
     * selection; any other count allows up to mediaCount items with previous preselected. The
     * selection is delivered through a bus subscription, not onActivityResult.
     */
    public void pickMedia(final Activity activity, int type, final int mediaCount, List<MediaBean> previous, final PickCallback callback) {
        RxGalleryFinal builder = RxGalleryFinal.with(activity).mediaType(type);

        registerCallback(requestGalleryPick, callback);

        if (mediaCount == 1) {
            RxBusResultDisposable sub = new RxBusResultDisposable() {
                protected void onSingleResult(ImageRadioResultEvent mediaResult) {
                    // Delivery is posted to the activity's UI thread, so callbacks may touch
                    // views.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // An empty selection calls onNoSelection, and only if a callback is
                            // still registered for the code.
                            if (mediaResult.isEmpty()) {
                                PickCallback cb = callbacks.get(requestGalleryPick);
                                if (cb != null) {
                                    cb.onNoSelection(requestGalleryPick);
                                }
                            }
                            else {
                                MediaBean mb = mediaResult.getResult();
                                PickResult result = new PickResult();
                                result.media = new ArrayList<>();
                                result.media.add(mb);
                                deliverResult(requestGalleryPick, result);
                            }
                        }
                    });
                }

                // the library delivers the event untyped
                @Override
                protected void onEvent(Object o) {
                    onSingleResult((ImageRadioResultEvent) o);
                }
            };
            // Single mode hides the camera entry and ignores previous, so earlier selections are
            // restored only in multiple mode.
            builder.radio().hideCamera().radio().subscribe(sub).openGallery();
        }
        else {
            // For example, mediaCount 9 lets the user pick at most nine items; previous is null
            // when called through the four-argument overload.
            builder = builder.multiple().maxSize(mediaCount).hideCamera();
            builder.selected(previous);
            RxBusResultDisposable sub = new RxBusResultDisposable() {
                protected void onMultipleResult(ImageMultipleResultEvent mediaResult) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mediaResult.isEmpty()) {
                                PickCallback cb = callbacks.get(requestGalleryPick);
                                if (cb != null) {
                                    cb.onNoSelection(requestGalleryPick);
                                }
                            }
                            else {
                                PickResult result = new PickResult();
                                // Items come back untyped and are cast to MediaBean one by one,
                                // keeping the gallery's order.
                                for (int i = 0; i < mediaResult.getResult().size(); i++) {
                                    MediaBean mb = (MediaBean) mediaResult.getResult().get(i);
                                    result.media.add(mb);
                                }
                                deliverResult(requestGalleryPick, result);
                            }
                        }
                    });
                }

                // the library delivers the event untyped
                @Override
                protected void onEvent(Object o) {
                    onMultipleResult((ImageMultipleResultEvent) o);
                }
            };
            builder.subscribe(sub).openGallery();
        }
    }

    /**
     * Convenience overload with no preselected items.
     */
    public void pickMedia(Activity activity, int type, int mediaCount, PickCallback callback) {
        pickMedia(activity, type, mediaCount, null, callback);
    }

    /**
     * The URI is sent both as data and as the INPUT_URI extra, and the editor is pointed at
     * EditConfirmActivity as its final screen; the edited path returns under requestImageEdit.
     */
    public void editImage(Activity activity, Uri uri, PickCallback callback) {
        registerCallback(requestImageEdit, callback);

        Intent intent = new Intent(activity, ImageEditMainFrameActivity.class);
        intent.setData(uri);
        intent.putExtra("INPUT_URI", uri);
        intent.putExtra("com.valretia.imageedit.MaxScaleMultiplier", 1000f);
        intent.putExtra("targetFinalClass", EditConfirmActivity.class);
        activity.startActivityForResult(intent, requestImageEdit);
    }

    /**
     * kind is converted by mediaKind, so Image configures picture capture and Video configures
     * video capture. The maximum length comes from an integer resource, and the bit rate is fixed
     * at 1600000. Captured media return as a MediaBean list under requestCameraRecord.
     */
    public void recordVideo(Activity activity, MediaType kind, PickCallback callback) {
        registerCallback(requestCameraRecord, callback);

        int mediaKind = MediaPicker.mediaKind(kind);
        JCameraConfigure configure = new JCameraConfigure();
        configure.setMediaKind(mediaKind);
        configure.setMaxDuration(activity.getResources().getInteger(R.integer.coil_max_record_mil_sec_during));
        configure.setBitRate(1600000);

        final Intent intent = new Intent(activity, JCameraActivity.class);
        intent.putExtra("bundleKey", configure);
        activity.startActivityForResult(intent, requestCameraRecord);
    }

    /**
     * videoPath and duration are passed unchanged as extras; the trimmed file returns as the
     * result Intent's data URI.
     */
    public void cutVideo(Activity activity, String videoPath, int duration, PickCallback callback) {
        registerCallback(requestVideoCut, callback);

        final Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoDuration", duration);
        activity.startActivityForResult(intent, requestVideoCut);
    }

    /**
     * onResult carries successful data. onBack answers the camera's own result code, onCancel
     * answers RESULT_CANCELED, and onNoSelection an empty gallery pick. onError covers other
     * result codes and exceptions.
     */
    public interface PickCallback {
        void onResult(int requestCode, PickResult result);

        void onBack(int requestCode);

        void onCancel(int requestCode);

        void onNoSelection(int requestCode);

        void onError(int requestCode, String msg);
    }

    /**
     * Set by cropImage and read when the crop result arrives; every crop uses the same fixed file,
     * so a newer crop overwrites the previous output.
     */
    private Uri cropUri;

    /**
     * Output goes to a fixed crop.jpg in the app's temp Pictures folder, whose parent directories
     * are created when missing.
     */
    public void cropImage(Activity activity, String tempPath, PickCallback callback) {
        registerCallback(requestCrop, callback);

        File croppedFile = new File(MediaPicker.tempPath(activity,"/crop.jpg"));
        if(!croppedFile.getParentFile().exists()){
            croppedFile.getParentFile().mkdirs();
        }
        cropUri = Uri.fromFile(croppedFile);
        // The source is built through UriUtil, unlike the output URI, which comes from
        // Uri.fromFile.
        Uri source = UriUtil.fromFile(activity, new File(tempPath));

        // Requests a square 1:1 crop scaled to the head picture size on both axes. With
        // return-data false the image is written to cropUri, not returned in the Intent, which is
        // why the result branch reads cropUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        final int size = activity.getResources().getInteger(R.integer.coil_head_picture_size);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

        activity.startActivityForResult(intent, requestCrop);
    }

    /**
     * media and position go in as the bundle's list and index; the outcome returns under
     * requestPreviewEdit as deleted, edited and remaining lists.
     */
    public void previewPictures(Activity activity, List<MediaBean> media, int position, PickCallback callback) {
        registerCallback(requestPreviewEdit, callback);

        Intent intent = new Intent(activity, PictureEditPreviewActivity.class);
        PictureEditPreviewActivity.BundleData bundleData = new PictureEditPreviewActivity.BundleData();
        bundleData.mediaList = media;
        bundleData.index = position;
        intent.putExtra("bundleKey", bundleData);
        activity.startActivityForResult(intent, requestPreviewEdit);
    }
}

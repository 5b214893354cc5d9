/*
 * Requests runtime permissions through EasyPermissions and, after a denial, points the user to the
 * app settings screen. Each request method returns true when the permissions are already held.
 * Otherwise it starts a system request with a request code and returns false, and the outcome
 * arrives later in the activity's permission result callback. showPermissionDenied builds a
 * message from the denied permissions and passes it to showSettingsDialog.
 */
package net.zenvalix.coil.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import java.util.List;

import net.zenvalix.coil.R;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PermissionHelper {

    /**
     * 显示权限被拒绝窗口
     */
    public static void showPermissionDenied(Activity activity, int requestCode, List<String> perms) {
        // An empty list shows no dialog.
        if (perms.size() == 0) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // Message parts are appended in a fixed order. The two storage parts end with a comma, but
        // the camera and audio parts do not. A list holding none of these four permissions yields
        // only the open-settings text.
        if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            content.append(activity.getString(R.string.coil_permission_write_storage_error));
            content.append(",");
        }
        if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            content.append(activity.getString(R.string.coil_permission_read_storage_error));
            content.append(",");
        }
        if (perms.contains(Manifest.permission.CAMERA)) {
            content.append(activity.getString(R.string.coil_permission_camera_open_error));
        }
        if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
            content.append(activity.getString(R.string.coil_permission_camera_record_error));
        }
        content.append(activity.getString(R.string.coil_permission_open_setting));
        showSettingsDialog(activity, content.toString());
    }

    /**
     * 显示对话框信息
     */
    public static void showSettingsDialog(Activity activity, String message) {
        // AppSettingsDialog is the EasyPermissions dialog whose confirm button opens this app's
        // system settings page.
        new AppSettingsDialog.Builder(activity, message)
                .setTitle(R.string.coil_permission_request)
                .build()
                .show();
    }

    /**
     * 发起权限请求
     */
    public static boolean requestStoragePermission(Activity activity) {
        // Checks write-storage permission and, if it is missing, requests it with request code
        // 1003.
        boolean result = true;
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, perm)) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, activity.getString(R.string.coil_permission_read_external_store),
                    1003, perm);
            result = false;
        }
        return result;
    }

    /**
     * Same as the overload above, but the caller supplies the request code so it can tell results
     * apart.
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        boolean result = true;
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, perm)) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, activity.getString(R.string.coil_permission_read_external_store),
                    requestCode, perm);
            result = false;
        }
        return result;
    }

    /**
     * 发起权限请求
     */
    public static boolean requestReadStoragePermission(Activity activity) {
        boolean result = true;
        // READ_EXTERNAL_STORAGE was introduced in API 16, so older devices skip the check and get
        // true.
        if (Build.VERSION.SDK_INT >= 16) {
            String[] perm = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity,
                        activity.getString(R.string.coil_permission_read_external_store),
                        1002, perm);
                result = false;
            }
        }
        return result;
    }

    /**
     * 请求相机权限
     */
    public static boolean requestCameraPermission(Activity activity) {
        // Requests the camera permission with code 1001 when it is not already held.
        boolean result = true;
        String[] perm = {Manifest.permission.CAMERA};
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, perm)) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, activity.getString(R.string.coil_permission_camera_open),
                    1001, perm);
            result = false;
        }
        return result;
    }

    /**
     * 请求相机、存储与录音权限
     */
    public static boolean requestCameraAndStoragePermissions(Activity activity) {
        // Returns true only when all three permissions are held. If any is missing, the whole
        // array is requested under code 1004 with the camera rationale text.
        boolean result = true;
        String[] perm = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, perm)) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity,
                    activity.getString(R.string.coil_permission_camera_open),
                    1004, perm);
            result = false;
        }
        return result;
    }


}

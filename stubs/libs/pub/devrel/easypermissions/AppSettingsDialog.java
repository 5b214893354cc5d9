/* Stand-in for EasyPermissions 0.x (pub.devrel:easypermissions, before 1.0): AppSettingsDialog. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;

/** Explains why permissions are needed and offers to open the app's page in the system settings. */
public class AppSettingsDialog {
    private final Activity activity;
    private final String rationale;
    private final int titleResId;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        rationale = builder.rationale;
        titleResId = builder.titleResId;
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // This stub opens the settings page with startActivity, so nothing comes
                        // back; the library starts it for a result, so the activity's
                        // onActivityResult gets DEFAULT_SETTINGS_REQ_CODE on return.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (titleResId != 0) {
            dialog.setTitle(titleResId);
        }
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private int titleResId;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(@StringRes int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}

/*
 * Builds the app's dialogs and shows its toasts. The dialogs are a maintenance alert, an update
 * prompt whose cancel button is optional, and a loading dialog with a frame animation. Toasts go
 * through one shared custom Toast held in static fields. It is created on the first
 * showToastWithIcon call and then reused for every later message. cancelToast hides it, and all
 * toast work uses the application context from CoilApplication.
 */
package net.zenvalix.coil.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;

/**
 * Dialog 事件
 */
public class UiDialogs {
    /**
     * Child views of the shared toast layout. They are assigned together with toast on its first
     * creation and reused afterwards.
     */
    private static ImageView iconView;
    private static TextView messageView;
    public static Toast toast;

    /**
     * 服务器维护中的弹窗
     */
    public static Dialog createMaintenanceDialog(Context context) {
        // The dialog has no buttons and ignores the back key, so code must dismiss it.
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.coil_maintance_message)
                .create();
    }


    public static com.bigkoo.alertview.AlertView showUpdateAlert(Context context, boolean storeMandatory,
                                                         final com.bigkoo.alertview.OnItemClickListener updateListener, final com.bigkoo.alertview.OnItemClickListener cancelListener) {
        com.bigkoo.alertview.AlertView.Builder builder = new com.bigkoo.alertview.AlertView.Builder();
        builder.setContext(context)
                .setStyle(com.bigkoo.alertview.AlertView.Style.Alert)
                .setMessage(context.getString(R.string.coil_need_update))
                .setDestructive(new String[]{context.getString(R.string.coil_update)});
        // When storeMandatory is true, no cancel button is added and the user can only choose
        // update.
        if (!storeMandatory) {
            builder.setCancelText(context.getString(R.string.coil_cancel));
        }
        builder.setOnItemClickListener(new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // -1 为取消按钮
                        if (position == -1) {
                            if (cancelListener != null) {
                                cancelListener.onItemClick(o, position);
                            }
                        } else {
                            if (updateListener != null) {
                                updateListener.onItemClick(o, position);
                            }
                        }
                    }
                });
        com.bigkoo.alertview.AlertView alertView = builder.build();
        alertView.show();
        return alertView;
    }

    /**
     * The layout must contain loadingAnimationImageView with an AnimationDrawable background. A
     * missing view makes getBackground throw NullPointerException, and another drawable type fails
     * the cast.
     */
    public static Dialog createLoadingDialog(Context context, @LayoutRes int layoutRes,
                                             @StyleRes int theme) {
        Dialog dialog = new Dialog(context, theme);
        dialog.setContentView(layoutRes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.loadingAnimationImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        if (animationDrawable != null)
            animationDrawable.start();
        return dialog;
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The string is resolved through the application context, then shown as a toast without an
     * icon.
     */
    public static void showToast(Context context, @StringRes int resId) {
        showToast(CoilApplication.getAppContext(), CoilApplication.getAppContext().getString(resId));
    }

    public static void showToast(Context context, String messageStr) {
        showToastWithIcon(CoilApplication.getAppContext(), 0, messageStr);
    }

    public static void showToastWithIcon(Context context, @DrawableRes final int rid, final String messageStr) {
        // Only the first call inflates view_toast and caches the icon and text views. Later calls
        // only update the existing views.
        if (toast == null) {
            View v = LayoutInflater.from(CoilApplication.getAppContext()).inflate(R.layout.view_toast, null, false);
            // 初始化一个toast
            toast = new Toast(CoilApplication.getAppContext().getApplicationContext());
            // 设置toast显示时间

            toast.setView(v);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            iconView = (ImageView) toast.getView().findViewById(R.id.imageView_icon);
            messageView = (TextView) toast.getView().findViewById(R.id.textView_msg);
        }
        // A resource id of 0 hides the icon, which is what the showToast overloads pass.
        if (rid == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(rid);
        }
        messageView.setText(messageStr);
        // The same Toast instance is shown again with the new text and icon.
        toast.show();
    }


}

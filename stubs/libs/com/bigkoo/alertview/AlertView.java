/* Stand-in for AlertView 1.0.3 (com.bigkoo:alertview): the alert / action sheet and its Builder. */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with an optional title and message, one button per item and an optional cancel
 * button. Alert shows it in the middle of the screen, ActionSheet at the bottom. A tap on a
 * button reports its position (the cancel button is -1) and closes the dialog.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    private AlertView(Builder builder) {
        final Context context = builder.context;
        final OnItemClickListener listener = builder.onItemClickListener;
        // In this stub a plain Dialog holds the content, with no enter or exit animation, unlike
        // the library's AlertView, which puts its own view over the activity's window and animates
        // it in and out.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = addText(box, builder.title, 18, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            addText(box, builder.message, 15, Color.DKGRAY);
        }
        String[] items = builder.destructive == null ? new String[0] : builder.destructive;
        for (int i = 0; i < items.length; i++) {
            addButton(box, items[i], Color.rgb(0xE5, 0x39, 0x35), i, listener);
        }
        if (builder.cancel != null) {
            addButton(box, builder.cancel, Color.rgb(0x1E, 0x6F, 0xD9), CANCEL_POSITION, listener);
        }
        dialog.setContentView(box);

        if (builder.style == Style.ActionSheet) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Without a cancel button the only way out is one of the buttons.
        dialog.setCancelable(builder.cancel != null);
        dialog.setCanceledOnTouchOutside(builder.cancel != null && builder.style == Style.ActionSheet);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
    }

    private TextView addText(LinearLayout box, String text, int sp, int color) {
        TextView view = new TextView(box.getContext());
        int pad = (int) (14 * box.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setText(text);
        box.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void addButton(LinearLayout box, String text, int color, final int position,
                           final OnItemClickListener listener) {
        View divider = new View(box.getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        box.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addText(box, text, 17, color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancel;
        private String[] destructive;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        /** The buttons, numbered from 0 in this order. */
        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}

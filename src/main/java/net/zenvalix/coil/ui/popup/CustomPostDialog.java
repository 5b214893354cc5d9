/*
 * A confirm/cancel dialog without a title bar, whose title, message and button labels are set
 * after construction. Each content change rebinds the four views and routes both buttons to
 * onClick. onClick dismisses the dialog and then calls the matching stored listener.
 */
package net.zenvalix.coil.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.zenvalix.coil.R;

public class CustomPostDialog extends Dialog implements View.OnClickListener {
    
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnCancelListener cancelListener;
    
    private TextView titleView;
    private TextView messageView;
    
    private Button confirmButton;
    private Button cancelButton;
    
    public CustomPostDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before any content is set, which is why this call
        // comes before the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.custom_post_dialog);
        bindViews();
    }
    
    @Override
    public void setContentView(int layoutResId) {
        // Any layout set here must contain the title, message, confirm and cancel ids, because
        // bindViews looks all four up and sets click listeners on both buttons.
        super.setContentView(layoutResId);
        bindViews();
    }
    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }
    
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // Stored as well as registered, so the cancel button can invoke it itself.
        this.cancelListener = listener;
    }
    
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }
    
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
    
    private void bindViews() {
        // The window background is made transparent so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) findViewById(R.id.textView_title);
        messageView = (TextView) findViewById(R.id.textView_message);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
    
    public void setConfirmText(CharSequence confirmText) {
        confirmButton.setText(confirmText);
    }
    
    public void setCancelText(CharSequence cancelText) {
        cancelButton.setText(cancelText);
    }
    
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            dismiss();
            if (confirmListener != null) {
                // The confirm listener always receives 0 as its which argument.
                confirmListener.onClick(this, 0);
            }
        } else if (v == cancelButton) {
            dismiss();
            if (cancelListener != null) {
                // Called directly because dismiss, unlike cancel, does not trigger the cancel
                // listener.
                cancelListener.onCancel(this);
            }
        }
    }
}

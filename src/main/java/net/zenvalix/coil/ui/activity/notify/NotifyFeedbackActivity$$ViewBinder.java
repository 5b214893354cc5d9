/*
 * Connects the notification-detail screen to its layout. bind looks up five views by ID in the
 * source, casts each one to its field type and stores it on the target. It also attaches a click
 * handler to the feedback button that calls the target's onViewClicked. unbind clears the same
 * five fields.
 */
package net.zenvalix.coil.ui.activity.notify;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class NotifyFeedbackActivity$$ViewBinder<T extends NotifyFeedbackActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails with the given description
        // when an ID is missing instead of returning null, and castView reports the same
        // description when the view has the wrong type.
        View view;
        view =
            (View) finder.findRequiredView(source, R.id.textView_nickname, "field 'textViewNickname'");
        target.textViewNickname = (TextView) finder.castView(view, R.id.textView_nickname,
            "field 'textViewNickname'");
        view = (View) finder.findRequiredView(source, R.id.textView_date, "field 'textViewDate'");
        target.textViewDate = (TextView) finder.castView(view, R.id.textView_date,
            "field 'textViewDate'");
        view = (View) finder.findRequiredView(source, R.id.draweeView_icon, "field 'draweeViewIcon'");
        target.draweeViewIcon = (ImageView) finder.castView(view, R.id.draweeView_icon,
            "field 'draweeViewIcon'");
        view =
            (View) finder.findRequiredView(source, R.id.textView_content, "field 'textViewContent'");
        target.textViewContent =
            (TextView) finder.castView(view, R.id.textView_content, "field 'textViewContent'");
        view =
            (View) finder.findRequiredView(source, R.id.button_feedback, "field 'buttonFeedback' and method 'onViewClicked'");
        target.buttonFeedback =
            (Button) finder.castView(view, R.id.button_feedback, "field 'buttonFeedback'");
        // The listener goes on the same view stored in buttonFeedback. The debouncing base class
        // keeps rapid repeat taps from each reaching onViewClicked, and target is final so the
        // anonymous class can hold it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the view.
        target.textViewNickname = null;
        target.textViewDate = null;
        target.draweeViewIcon = null;
        target.textViewContent = null;
        target.buttonFeedback = null;
    }
}

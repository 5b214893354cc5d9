/*
 * Connects the explore screen's login text view to VisitorExploreActivity. bind finds the view by
 * id, stores it in mTextViewLogin and sends its clicks to the activity's onClick. unbind clears
 * the field so the activity stops holding the view.
 */
package net.zenvalix.coil.ui.activity.visitor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class VisitorExploreActivity$$ViewBinder<T extends VisitorExploreActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the layout has no textView_login.
        view = finder.findRequiredView(source, R.id.textView_login, "field 'mTextViewLogin' and method 'onClick'");
        target.mTextViewLogin = finder.castView(view, R.id.textView_login, "field 'mTextViewLogin'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap opens login
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTextViewLogin = null;
    }
}

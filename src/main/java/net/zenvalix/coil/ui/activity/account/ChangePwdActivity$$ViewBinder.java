/*
 * Wires the password-change screen's views into a ChangePwdActivity. bind looks up each required
 * view by id, casts it into its field, and gives the send button a debouncing listener that
 * forwards to the activity's onClick. unbind clears the same four fields. The activity must not
 * read those fields before bind or after unbind.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_pre_pwd, "field 'mEtPrePwd'");
        target.mEtPrePwd = finder.castView(view, R.id.et_pre_pwd, "field 'mEtPrePwd'");
        view = finder.findRequiredView(source, R.id.et_new_first_pwd, "field 'mEtNewFirstPwd'");
        target.mEtNewFirstPwd = finder.castView(view, R.id.et_new_first_pwd, "field 'mEtNewFirstPwd'");
        view = finder.findRequiredView(source, R.id.et_new_second_pwd, "field 'mEtNewSecondPwd'");
        target.mEtNewSecondPwd = finder.castView(view, R.id.et_new_second_pwd, "field 'mEtNewSecondPwd'");
        // findRequiredView fails with this description if the layout lacks the id, so every one of
        // these ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
        // The debouncing listener filters rapid repeat clicks, so a double tap leads to one
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener stays on the button.
        target.mEtPrePwd = null;
        target.mEtNewFirstPwd = null;
        target.mEtNewSecondPwd = null;
        target.mBtnSend = null;
    }
}

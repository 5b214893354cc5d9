/*
 * Wires the forgot-password screen's phone and code fields and its two buttons into a
 * ForgetPassWordActivity. bind looks up each view by id, casts it to the field type and stores it.
 * Both buttons also get a debouncing listener that forwards to target.onClick, where the id picks
 * the action. unbind clears all four fields, matching the ButterKnife.unbind call in the
 * activity's onDestroy.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class ForgetPassWordActivity$$ViewBinder<T extends ForgetPassWordActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_phone_number, "field \'mEtPhoneNumber\'");
        target.mEtPhoneNumber = finder.castView(view, R.id.et_phone_number, "field \'mEtPhoneNumber\'");
        view = (View) finder.findRequiredView(source, R.id.btn_send, "field \'mBtnSend\' and method \'onClick\'");
        target.mBtnSend = finder.castView(view, R.id.btn_send, "field \'mBtnSend\'");
        // The debouncing listener drops a tap that arrives while an earlier one is still being
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.et_verification, "field \'mEtVerification\'");
        target.mEtVerification = finder.castView(view, R.id.et_verification, "field \'mEtVerification\'");
        view = (View) finder.findRequiredView(source, R.id.btn_verification, "field \'mBtnVerification\' and method \'onClick\'");
        target.mBtnVerification = finder.castView(view, R.id.btn_verification, "field \'mBtnVerification\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mEtPhoneNumber = null;
        target.mBtnSend = null;
        target.mEtVerification = null;
        target.mBtnVerification = null;
    }
}

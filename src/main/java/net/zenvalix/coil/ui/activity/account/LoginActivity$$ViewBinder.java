/*
 * Connects the login screen's layout views to the activity's fields and sends clicks on six of
 * them to the activity's single onClick method. bind looks up each view by resource id in the
 * source, casts it to the field's type and stores it in the target. For clickable views it also
 * attaches a debouncing listener. unbind sets the same seventeen fields back to null, so bind must
 * run before any field is read and unbind only after the views are no longer needed.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

/**
 * The type bound lets this binder write the activity's package-private fields directly, so those
 * fields must stay non-private and in this package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each lookup overwrites it before its cast and
        // listener use it.
        View view;
        view = finder.findRequiredView(source, R.id.textView_social, "field 'mTextViewSocial'");
        target.mTextViewSocial = finder.castView(view, R.id.textView_social, "field 'mTextViewSocial'");
        view = finder.findRequiredView(source, R.id.view_external_title, "field 'mViewExternalTitle'");
        target.mViewExternalTitle = finder.castView(view, R.id.view_external_title, "field 'mViewExternalTitle'");
        view = finder.findRequiredView(source, R.id.textView_qq, "field 'mTextViewQq' and method 'onClick'");
        target.mTextViewQq = finder.castView(view, R.id.textView_qq, "field 'mTextViewQq'");
        // ButterKnife's debouncing listener ignores further debounced clicks until the main
        // thread's queue has run again, so a quick double tap fires onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same onClick, and the activity chooses the action by
                // view id, so any new clickable id also needs a case there.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textView_weixin, "field 'mTextViewWeixin' and method 'onClick'");
        target.mTextViewWeixin = finder.castView(view, R.id.textView_weixin, "field 'mTextViewWeixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textView_weibo, "field 'mTextViewWeibo' and method 'onClick'");
        target.mTextViewWeibo = finder.castView(view, R.id.textView_weibo, "field 'mTextViewWeibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_external, "field 'mViewExternal'");
        target.mViewExternal = finder.castView(view, R.id.view_external, "field 'mViewExternal'");
        view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
        target.mLinearLayout = finder.castView(view, R.id.linearLayout, "field 'mLinearLayout'");
        // The layout id et_phone_number fills the field mEditTextAccount; the id, this line and
        // the @Bind annotation in the activity must name the same view.
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mEditTextAccount'");
        target.mEditTextAccount = finder.castView(view, R.id.et_phone_number, "field 'mEditTextAccount'");
        view = finder.findRequiredView(source, R.id.editText_password, "field 'mEditTextPassword'");
        target.mEditTextPassword = finder.castView(view, R.id.editText_password, "field 'mEditTextPassword'");
        // The description mentions both the field and onClick because this one view serves as a
        // field and as a click source.
        view = finder.findRequiredView(source, R.id.textView_forget_password, 
                "field 'mTextViewForgetPassword' and method 'onClick'");
        target.mTextViewForgetPassword = finder.castView(view, R.id.textView_forget_password, "field 'mTextViewForgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.editText_verification_Code, "field 'mEditTextVerificationCode'");
        target.mEditTextVerificationCode = finder.castView(view, R.id.editText_verification_Code, "field 'mEditTextVerificationCode'");
        view = finder.findRequiredView(source, R.id.imageView_verification, "field 'mImageViewVerification'");
        target.mImageViewVerification = finder.castView(view, R.id.imageView_verification, "field 'mImageViewVerification'");
        view = finder.findRequiredView(source, R.id.iv_refresh, "field 'mImageViewRefresh' and method 'onClick'");
        target.mImageViewRefresh = finder.castView(view, R.id.iv_refresh, "field 'mImageViewRefresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_refresh_verification, "field 'mViewRefreshVerification'");
        target.mViewRefreshVerification = finder.castView(view, R.id.view_refresh_verification, "field 'mViewRefreshVerification'");
        view = finder.findRequiredView(source, R.id.viewGroup_verification, "field 'mViewGroupVerification'");
        target.mViewGroupVerification = finder.castView(view, R.id.viewGroup_verification, "field 'mViewGroupVerification'");
        // The login button is bound last among the clickables; the order of the lookups does not
        // matter, because each one is independent.
        view = finder.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onClick'");
        target.mButtonLogin = finder.castView(view, R.id.button_login, "field 'mButtonLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_input, "field 'mViewInput'");
        target.mViewInput = finder.castView(view, R.id.view_input, "field 'mViewInput'");
    }

    @Override
    public void unbind(T target) {
        target.mTextViewSocial = null;
        target.mViewExternalTitle = null;
        target.mTextViewQq = null;
        target.mTextViewWeixin = null;
        target.mTextViewWeibo = null;
        target.mViewExternal = null;
        target.mLinearLayout = null;
        target.mEditTextAccount = null;
        target.mEditTextPassword = null;
        target.mTextViewForgetPassword = null;
        target.mEditTextVerificationCode = null;
        target.mImageViewVerification = null;
        target.mImageViewRefresh = null;
        target.mViewRefreshVerification = null;
        target.mViewGroupVerification = null;
        target.mButtonLogin = null;
        target.mViewInput = null;
    }
}

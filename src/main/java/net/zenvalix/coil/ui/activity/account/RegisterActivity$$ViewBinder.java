/*
 * Connects a RegisterActivity to its inflated layout. bind looks up each view by resource id in
 * source, casts it to the type of the matching field and stores it in target. For seven of those
 * views it also installs a click listener that forwards to target.onClick. unbind clears the same
 * fields, so bind must run before the activity touches any of them.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

/**
 * Typed on the activity so bind can write its package-visible fields directly; the type bound lets
 * a subclass of RegisterActivity use the same binder.
 */
public class RegisterActivity$$ViewBinder<T extends net.zenvalix.coil.ui.activity.account.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, naming the field, when the id is absent from source. A
   * layout missing any of these fifteen ids therefore stops binding at the first gap, with the
   * earlier fields already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts to the declared field type; the description string is used only in the error
    // message when the id is missing or the cast fails.
    target.mEtPhoneNumber = finder.castView((View) finder.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber'"), R.id.et_phone_number, "field 'mEtPhoneNumber'");
    target.mEtPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'"), R.id.et_password, "field 'mEtPassword'");
    // Reused for each view that needs both a field and a click listener, so the view is looked up
    // once and the same instance receives the listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_password_switch, "field 'mIvPasswordSwitch' and method 'onClick'");
    target.mIvPasswordSwitch = finder.castView(view, R.id.iv_password_switch, "field 'mIvPasswordSwitch'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same onClick, which tells them apart by view id.
        target.onClick(v);
      }
    });
    target.mEtVerification = finder.castView((View) finder.findRequiredView(source, R.id.et_verification, "field 'mEtVerification'"), R.id.et_verification, "field 'mEtVerification'");
    view = (View) finder.findRequiredView(source, R.id.btn_verification, "field 'mBtnVerification' and method 'onClick'");
    target.mBtnVerification = finder.castView(view, R.id.btn_verification, "field 'mBtnVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_agree_select, "field 'mIvAgreeSelect' and method 'onClick'");
    target.mIvAgreeSelect = finder.castView(view, R.id.iv_agree_select, "field 'mIvAgreeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvAgreeMessage = finder.castView((View) finder.findRequiredView(source, R.id.tv_agree_message, "field 'mTvAgreeMessage'"), R.id.tv_agree_message, "field 'mTvAgreeMessage'");
    view = (View) finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are bound as fields only and get no listener.
    target.mTextViewSocial = finder.castView((View) finder.findRequiredView(source, R.id.textView_social, "field 'mTextViewSocial'"), R.id.textView_social, "field 'mTextViewSocial'");
    target.mViewExternalTitle = finder.castView((View) finder.findRequiredView(source, R.id.view_external_title, "field 'mViewExternalTitle'"), R.id.view_external_title, "field 'mViewExternalTitle'");
    view = (View) finder.findRequiredView(source, R.id.textView_qq, "field 'mTextViewQq' and method 'onClick'");
    target.mTextViewQq = finder.castView(view, R.id.textView_qq, "field 'mTextViewQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textView_weixin, "field 'mTextViewWeixin' and method 'onClick'");
    target.mTextViewWeixin = finder.castView(view, R.id.textView_weixin, "field 'mTextViewWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textView_weibo, "field 'mTextViewWeibo' and method 'onClick'");
    target.mTextViewWeibo = finder.castView(view, R.id.textView_weibo, "field 'mTextViewWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewExternal = finder.castView((View) finder.findRequiredView(source, R.id.view_external, "field 'mViewExternal'"), R.id.view_external, "field 'mViewExternal'");
    target.mLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'"), R.id.linearLayout, "field 'mLinearLayout'");
  }

  /**
   * Nulls the same fifteen fields that bind set, so the activity stops holding references to its
   * views; the listeners set on the views stay in place.
   */
  @Override
  public void unbind(T target) {
    target.mEtPhoneNumber = null;
    target.mEtPassword = null;
    target.mIvPasswordSwitch = null;
    target.mEtVerification = null;
    target.mBtnVerification = null;
    target.mIvAgreeSelect = null;
    target.mTvAgreeMessage = null;
    target.mBtnSend = null;
    target.mTextViewSocial = null;
    target.mViewExternalTitle = null;
    target.mTextViewQq = null;
    target.mTextViewWeixin = null;
    target.mTextViewWeibo = null;
    target.mViewExternal = null;
    target.mLinearLayout = null;
  }
}

/*
 * Connects a CompleteDataActivity to its layout. bind finds each required view by id and casts it
 * into the matching field. The submit button and the three gender images each get their own
 * debouncing listener, and every listener forwards to the activity's single onClick, which tells
 * the views apart by id. unbind nulls all six fields, so the activity must not touch them before
 * bind or after unbind.
 */
package net.zenvalix.coil.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class CompleteDataActivity$$ViewBinder<T extends CompleteDataActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from the layout, findRequiredView fails and names the field in its
    // message.
    view = finder.findRequiredView(source, R.id.rl_all, "field 'mRlAll'");
    target.mRlAll = finder.castView(view, R.id.rl_all, "field 'mRlAll'");
    view = finder.findRequiredView(source, R.id.btn_theme, "field 'mBtnTheme' and method 'onClick'");
    target.mBtnTheme = finder.castView(view, R.id.btn_theme, "field 'mBtnTheme'");
    // Each listener is a separate instance, but every one calls target.onClick with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_nike_name, "field 'mEtNikeName'");
    target.mEtNikeName = finder.castView(view, R.id.et_nike_name, "field 'mEtNikeName'");
    view = finder.findRequiredView(source, R.id.image_gender_man, "field 'mImageGenderMan' and method 'onClick'");
    target.mImageGenderMan = finder.castView(view, R.id.image_gender_man, "field 'mImageGenderMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_gender_unknow, "field 'mImageGenderUnknow' and method 'onClick'");
    target.mImageGenderUnknow = finder.castView(view, R.id.image_gender_unknow, "field 'mImageGenderUnknow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_gender_woman, "field 'mImageGenderWoman' and method 'onClick'");
    target.mImageGenderWoman = finder.castView(view, R.id.image_gender_woman, "field 'mImageGenderWoman'");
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
    // Only the fields are cleared; the listeners stay attached to their views.
    target.mRlAll = null;
    target.mBtnTheme = null;
    target.mEtNikeName = null;
    target.mImageGenderMan = null;
    target.mImageGenderUnknow = null;
    target.mImageGenderWoman = null;
  }
}

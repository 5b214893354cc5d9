/*
 * Connects a PictureEditPreviewActivity to its layout: bind stores the title, the pager and the
 * edit button on the target and sends edit-button clicks to onViewClicked, and unbind nulls those
 * three fields.
 */
package net.zenvalix.coil.ui.activity.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class PictureEditPreviewActivity$$ViewBinder<T extends PictureEditPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_toolbar_title, "field 'textViewToolbarTitle'");
    target.textViewToolbarTitle = finder.castView(view, R.id.textView_toolbar_title, "field 'textViewToolbarTitle'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // This one view serves both as a field and as a click source, so its description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.button_edit, "field 'buttonEdit' and method 'onViewClicked'");
    target.buttonEdit = finder.castView(view, R.id.button_edit, "field 'buttonEdit'");
    // DebouncingOnClickListener ignores extra clicks that come in quick succession, so a double
    // tap on the edit button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textViewToolbarTitle = null;
    target.viewpager = null;
    target.buttonEdit = null;
  }
}

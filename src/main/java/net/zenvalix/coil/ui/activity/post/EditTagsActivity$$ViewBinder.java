/*
 * Connects an EditTagsActivity to its layout: bind looks up each of seven views by resource id,
 * casts it to the field's declared type and stores it on the target, and unbind sets the same
 * seven fields back to null.
 */
package net.zenvalix.coil.ui.activity.post;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class EditTagsActivity$$ViewBinder<T extends EditTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each findRequiredView is followed at once by
    // castView into the matching field. The quoted text names that field if the view is not found
    // in the layout.
    View view;
    view = finder.findRequiredView(source, R.id.textView_toolbar_title, "field 'textViewToolbarTitle'");
    target.textViewToolbarTitle = finder.castView(view, R.id.textView_toolbar_title, "field 'textViewToolbarTitle'");
    view = finder.findRequiredView(source, R.id.tagEdit, "field 'tagEdit'");
    target.tagEdit = finder.castView(view, R.id.tagEdit, "field 'tagEdit'");
    view = finder.findRequiredView(source, R.id.radioButton_common, "field 'radioButtonCommon'");
    target.radioButtonCommon = finder.castView(view, R.id.radioButton_common, "field 'radioButtonCommon'");
    view = finder.findRequiredView(source, R.id.radioButton_hot, "field 'radioButtonHot'");
    target.radioButtonHot = finder.castView(view, R.id.radioButton_hot, "field 'radioButtonHot'");
    view = finder.findRequiredView(source, R.id.viewGroup_tab, "field 'mTagGroup'");
    target.mTagGroup = finder.castView(view, R.id.viewGroup_tab, "field 'mTagGroup'");
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = finder.castView(view, R.id.tag_cloud_view, "field 'tagCloudView'");
    view = finder.findRequiredView(source, R.id.viewGroup_tagbar, "field 'viewGroupTagbar'");
    target.viewGroupTagbar = finder.castView(view, R.id.viewGroup_tagbar, "field 'viewGroupTagbar'");
  }

  @Override
  public void unbind(T target) {
    target.textViewToolbarTitle = null;
    target.tagEdit = null;
    target.radioButtonCommon = null;
    target.radioButtonHot = null;
    target.mTagGroup = null;
    target.tagCloudView = null;
    target.viewGroupTagbar = null;
  }
}

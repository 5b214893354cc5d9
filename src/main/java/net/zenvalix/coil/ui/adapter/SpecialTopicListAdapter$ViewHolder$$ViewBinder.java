/*
 * Binds the three views of a special-topic list item (picture, title, content) into the ViewHolder
 * fields by id, failing with the field name if a view is missing, and nulls the same three fields
 * in `unbind`.
 */
package net.zenvalix.coil.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class SpecialTopicListAdapter$ViewHolder$$ViewBinder<T extends SpecialTopicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
  }

  @Override 
  public void unbind(T target) {
    target.mIvPic = null;
    target.mTvTitle = null;
    target.mTvContent = null;
  }
}

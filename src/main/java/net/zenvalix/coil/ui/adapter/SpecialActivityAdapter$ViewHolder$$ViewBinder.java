/*
 * Binds the nine child views of a special-activity list item into the matching ViewHolder fields,
 * and clears them again. `bind` fetches each view by id from `source` through `findRequiredView`,
 * then casts it to the field's declared type with `castView`. The quoted field name is passed to
 * both calls so that a missing id or a wrong type is reported against that field. `unbind` nulls
 * the same nine fields so the holder no longer references the views.
 */
package net.zenvalix.coil.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class SpecialActivityAdapter$ViewHolder$$ViewBinder<T extends SpecialActivityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; each assignment to a field must follow its
    // own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_image_count, "field 'mTvImageCount'");
    target.mTvImageCount = finder.castView(view, R.id.tv_image_count, "field 'mTvImageCount'");
    view = finder.findRequiredView(source, R.id.iv_video_mark, "field 'mIvVideoMark'");
    target.mIvVideoMark = finder.castView(view, R.id.iv_video_mark, "field 'mIvVideoMark'");
    view = finder.findRequiredView(source, R.id.rl_image_content, "field 'mRlImageContent'");
    target.mRlImageContent = finder.castView(view, R.id.rl_image_content, "field 'mRlImageContent'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.rl_text_content, "field 'mRlTextContent'");
    target.mRlTextContent = finder.castView(view, R.id.rl_text_content, "field 'mRlTextContent'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'mIvLike'");
    target.mIvLike = finder.castView(view, R.id.iv_like, "field 'mIvLike'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'mTvLikeCount'");
    target.mTvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'mTvLikeCount'");
    view = finder.findRequiredView(source, R.id.linearLayout_down, "field 'mLinearLayoutDown'");
    target.mLinearLayoutDown = finder.castView(view, R.id.linearLayout_down, "field 'mLinearLayoutDown'");
  }

  @Override 
  public void unbind(T target) {
    // Every field set in bind is cleared here; a field added to bind also needs a matching line
    // here.
    target.mIvImage = null;
    target.mTvImageCount = null;
    target.mIvVideoMark = null;
    target.mRlImageContent = null;
    target.mTvContent = null;
    target.mRlTextContent = null;
    target.mIvLike = null;
    target.mTvLikeCount = null;
    target.mLinearLayoutDown = null;
  }
}

/*
 * Connects a tag cell's icon and name views to a RecommendBodyAdapter.ViewHolder. bind finds each
 * required view by id and casts it to its field's type, and unbind nulls both fields.
 */
package net.zenvalix.coil.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class RecommendBodyAdapter$ViewHolder$$ViewBinder<T extends RecommendBodyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_recommend_icon, "field 'mIvRecommendIcon'");
    target.mIvRecommendIcon = (ImageView) finder.castView(view, R.id.iv_recommend_icon, "field 'mIvRecommendIcon'");
    view = finder.findRequiredView(source, R.id.tv_recommend_name, "field 'mTvRecommendName'");
    target.mTvRecommendName = (TextView) finder.castView(view, R.id.tv_recommend_name, "field 'mTvRecommendName'");
  }

  /**
   * Clearing both fields drops the holder's view references once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mIvRecommendIcon = null;
    target.mTvRecommendName = null;
  }
}

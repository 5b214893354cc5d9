/*
 * Wires a RecommendAdapter body row's name, icon and tag grid views into the holder's fields. bind
 * looks each view up by id in the source, and unbind clears the same three fields.
 */
package net.zenvalix.coil.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class RecommendAdapter$RecommendBodyHolder$$ViewBinder<T extends RecommendAdapter.RecommendBodyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout has no view with this id, binding fails and the
    // quoted text names the missing field.
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName'");
    target.mTvGroupName = finder.castView(view, R.id.tv_group_name, "field 'mTvGroupName'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recycle_view, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.iv_group_icon, "field 'mIvGroupIcon'");
    target.mIvGroupIcon = finder.castView(view, R.id.iv_group_icon, "field 'mIvGroupIcon'");
  }

  @Override public void unbind(T target) {
    target.mTvGroupName = null;
    target.mRecycleView = null;
    target.mIvGroupIcon = null;
  }
}

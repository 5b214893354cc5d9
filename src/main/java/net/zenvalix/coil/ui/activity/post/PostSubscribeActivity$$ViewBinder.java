/*
 * Looks up the required R.id.recycle_view_subscribe view in the source and casts it into
 * PostSubscribeActivity's recycleViewSubscribe field on bind, then sets that field back to null on
 * unbind so the activity drops the reference.
 */
package net.zenvalix.coil.ui.activity.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class PostSubscribeActivity$$ViewBinder<T extends PostSubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_view_subscribe, "field 'recycleViewSubscribe'");
    target.recycleViewSubscribe = finder.castView(view, R.id.recycle_view_subscribe, "field 'recycleViewSubscribe'");
  }

  @Override public void unbind(T target) {
    target.recycleViewSubscribe = null;
  }
}

/*
 * Binds the RecyclerView and the SwipeToLoadLayout of a GraffitiChildFragment by id and nulls both
 * fields on unbind. Each lookup is required and cast to the field's type, so the layout must
 * contain both ids.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;

public class GraffitiChildFragment$$ViewBinder<T extends GraffitiChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so the fragment does not keep references to its old views after the view is
    // destroyed.
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}

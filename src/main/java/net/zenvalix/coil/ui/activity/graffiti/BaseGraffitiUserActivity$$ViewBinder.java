/*
 * Connects the three views that BaseGraffitiUserActivity reads from its layout to its fields. bind
 * looks up each required id in the source and casts it to the field's declared type, and unbind
 * clears the same three fields.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;

public class BaseGraffitiUserActivity$$ViewBinder<T extends BaseGraffitiUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.textView_empty, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.textView_empty, "field 'textViewEmpty'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  /**
   * Nulls each field set in bind so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.textViewEmpty = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}

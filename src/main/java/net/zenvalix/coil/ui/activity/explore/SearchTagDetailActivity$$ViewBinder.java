/*
 * Wires SearchTagDetailActivity's three view fields to their layout views by id and routes clicks
 * on the search_btn_back view to the activity's onClick; unbind clears the same three fields.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class SearchTagDetailActivity$$ViewBinder<T extends SearchTagDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    // One lookup serves both the field and the click handler; the debouncing listener drops repeat
    // taps that come in quick succession, so a double tap yields a single onClick call.
    view = finder.findRequiredView(source, R.id.search_btn_back, "field 'mButtonSubscribe' and method 'onClick'");
    target.mButtonSubscribe = finder.castView(view, R.id.search_btn_back, "field 'mButtonSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = finder.castView(view, R.id.fragment_container, "field 'mFragmentContainer'");
  }

  @Override public void unbind(T target) {
    target.mSearchView = null;
    target.mButtonSubscribe = null;
    target.mFragmentContainer = null;
  }
}

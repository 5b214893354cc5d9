/*
 * Wires a ThemeTalentActivity's four view fields to the views with matching ids. bind finds each
 * required view through the finder, casts it to the field's type and stores it on the target, and
 * unbind sets the same fields back to null. No listeners are attached.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.LoadMoreTextView;

public class ThemeTalentActivity$$ViewBinder<T extends ThemeTalentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing id or a view of the wrong type fails here, with an error naming the field from
        // the description string.
        view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mSwipeTarget'");
        target.mSwipeTarget = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mSwipeTarget'");
        view = (View) finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'");
        target.mTvLoadMore = (LoadMoreTextView) finder.castView(view, R.id.tvLoadMore, "field 'mTvLoadMore'");
        view = (View) finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        target.mSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        view = (View) finder.findRequiredView(source, R.id.textView_empty, "field 'mTextViewEmpty'");
        target.mTextViewEmpty = (TextView) finder.castView(view, R.id.textView_empty, "field 'mTextViewEmpty'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the views themselves are untouched.
        target.mSwipeTarget = null;
        target.mTvLoadMore = null;
        target.mSwipeToLoadLayout = null;
        target.mTextViewEmpty = null;
    }
}

/*
 * Wires a SpecialTopicListActivity's five view fields to the views with matching ids, and clears
 * them again. bind looks up each required view through the finder, casts it to the field's
 * declared type and stores it on the target. The classify label also gets a debounced click
 * listener that forwards to the activity's onViewClicked. unbind sets the same five fields back to
 * null.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.LoadMoreTextView;

public class SpecialTopicListActivity$$ViewBinder<T extends SpecialTopicListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises when the id is
        // absent or the view has another type.
        view = (View) finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'");
        target.mTvLoadMore = (LoadMoreTextView) finder.castView(view, R.id.tvLoadMore, "field 'mTvLoadMore'");
        view = (View) finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        target.mSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mSwipeTarget'");
        target.mSwipeTarget = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mSwipeTarget'");
        view = (View) finder.findRequiredView(source, R.id.tv_classify, "field 'mTvClassify' and method 'onViewClicked'");
        target.mTvClassify = (TextView) finder.castView(view, R.id.tv_classify, "field 'mTvClassify'");
        // The debouncing listener drops clicks that arrive too soon after a previous one, so rapid
        // taps reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textView_empty, "field 'mTextViewEmpty'");
        target.mTextViewEmpty = (TextView) finder.castView(view, R.id.textView_empty, "field 'mTextViewEmpty'");
    }

    @Override
    public void unbind(T target) {
        // The click listener set in bind is not removed here; only the field references are
        // dropped.
        target.mTvLoadMore = null;
        target.mSwipeToLoadLayout = null;
        target.mSwipeTarget = null;
        target.mTvClassify = null;
        target.mTextViewEmpty = null;
    }
}

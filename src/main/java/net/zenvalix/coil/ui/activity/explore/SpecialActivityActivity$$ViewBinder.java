/*
 * Connects SpecialActivityActivity's nine view fields to their layout views by id and sends clicks
 * on the textView_focus view to the activity's onClick through a debouncing listener; unbind nulls
 * the same nine fields so the activity stops holding its views.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class SpecialActivityActivity$$ViewBinder<T extends SpecialActivityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view and names the field in its
   * failure message if the id is absent, then castView converts it to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.iv_back_ground, "field 'mIvBackGround'");
    target.mIvBackGround = finder.castView(view, R.id.iv_back_ground, "field 'mIvBackGround'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_theme_count, "field 'mTvThemeCount'");
    target.mTvThemeCount = finder.castView(view, R.id.tv_theme_count, "field 'mTvThemeCount'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'mTvDescription'");
    target.mTvDescription = finder.castView(view, R.id.tv_description, "field 'mTvDescription'");
    // Only this view gets a listener; rapid repeat taps collapse into one onClick call.
    view = finder.findRequiredView(source, R.id.textView_focus, "field 'mTextViewFocus' and method 'onClick'");
    target.mTextViewFocus = finder.castView(view, R.id.textView_focus, "field 'mTextViewFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'");
    target.mRlHeader = finder.castView(view, R.id.rl_header, "field 'mRlHeader'");
  }

  /**
   * Clearing mirrors bind field for field; any field added to bind has to be cleared here too.
   */
  @Override public void unbind(T target) {
    target.mTablayout = null;
    target.mViewpager = null;
    target.mAppBar = null;
    target.mIvBackGround = null;
    target.mTvTitle = null;
    target.mTvThemeCount = null;
    target.mTvDescription = null;
    target.mTextViewFocus = null;
    target.mRlHeader = null;
  }
}

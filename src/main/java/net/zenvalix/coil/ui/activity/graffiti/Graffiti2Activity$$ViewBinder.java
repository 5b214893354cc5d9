/*
 * Attaches the views in Graffiti2Activity's layout to its fields and sends clicks on the follow
 * and fan counters to its onViewClicked handler. bind looks up each required id in the source and
 * casts it to the declared field type. unbind sets the same twelve fields back to null.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.androidkun.xtablayout.XTabLayout;

import net.zenvalix.coil.R;

public class Graffiti2Activity$$ViewBinder<T extends Graffiti2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.toolbar_content_container, "field 'mToolbarContainer'");
    // The container field is typed as a plain View, so the view is assigned without a cast.
    target.mToolbarContainer = view;
    view = finder.findRequiredView(source, R.id.textView_focus_ta, "field 'mTvFocusTa'");
    target.mTvFocusTa = finder.castView(view, R.id.textView_focus_ta, "field 'mTvFocusTa'");
    view = finder.findRequiredView(source, R.id.head_blur, "field 'headBlur'");
    target.headBlur = finder.castView(view, R.id.head_blur, "field 'headBlur'");
    view = finder.findRequiredView(source, R.id.view_picture, "field 'viewPicture'");
    target.viewPicture = finder.castView(view, R.id.view_picture, "field 'viewPicture'");
    view = finder.findRequiredView(source, R.id.tv_nike_name, "field 'tvNikeName'");
    target.tvNikeName = finder.castView(view, R.id.tv_nike_name, "field 'tvNikeName'");
    // The description names both the field and the click method because this id serves both.
    view = finder.findRequiredView(source, R.id.textView_focus, "field 'textViewFocus' and method 'onViewClicked'");
    target.textViewFocus = finder.castView(view, R.id.textView_focus, "field 'textViewFocus'");
    // DebouncingOnClickListener drops clicks that come too soon after the last one it forwarded,
    // so a quick double tap opens one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The fan counter uses the same handler, and onViewClicked tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.textView_fans, "field 'textViewFans' and method 'onViewClicked'");
    target.textViewFans = finder.castView(view, R.id.textView_fans, "field 'textViewFans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The bio text view used by refreshData.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Clears every field set in bind, including the two click-bound views.
   */
  @Override public void unbind(T target) {
    target.mAppBar = null;
    target.mToolbarContainer = null;
    target.mTvFocusTa = null;
    target.headBlur = null;
    target.viewPicture = null;
    target.tvNikeName = null;
    target.textViewFocus = null;
    target.textViewFans = null;
    target.textView = null;
    target.tablayout = null;
    target.toolbarLayout = null;
    target.viewpager = null;
  }
}

/*
 * Binds the OthersGraffiti2Activity layout to that activity's fields. bind looks up each required
 * view by id, casts it to the field's type and stores it on the target. It also routes clicks on
 * the three clickable views to the target's onClick. unbind clears the same ten fields so the
 * activity no longer holds the views. bind must run before any bound field is read, and the
 * activity triggers it through ButterKnife.bind in bindListeners.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class OthersGraffiti2Activity$$ViewBinder<T extends OthersGraffiti2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.toolbar_content_container, "field 'mToolbarContainer'");
    // This is stored without castView because the field is declared as a plain View.
    target.mToolbarContainer = view;
    view = finder.findRequiredView(source, R.id.textView_focus_ta, "field 'mTvFocusTa' and method 'onClick'");
    target.mTvFocusTa = finder.castView(view, R.id.textView_focus_ta, "field 'mTvFocusTa'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.head_blur, "field 'headBlur'");
    target.headBlur = finder.castView(view, R.id.head_blur, "field 'headBlur'");
    view = finder.findRequiredView(source, R.id.view_picture, "field 'viewPicture'");
    target.viewPicture = finder.castView(view, R.id.view_picture, "field 'viewPicture'");
    view = finder.findRequiredView(source, R.id.tv_nike_name, "field 'tvNikeName'");
    target.tvNikeName = finder.castView(view, R.id.tv_nike_name, "field 'tvNikeName'");
    // This uses the same debounced routing as mTvFocusTa, and onClick tells the three views apart
    // by their id.
    view = finder.findRequiredView(source, R.id.textView_focus, "field 'textViewFocus' and method 'onClick'");
    target.textViewFocus = finder.castView(view, R.id.textView_focus, "field 'textViewFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_fans, "field 'textViewFans' and method 'onClick'");
    target.textViewFans = finder.castView(view, R.id.textView_fans, "field 'textViewFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to the views.
    target.mAppBar = null;
    target.mToolbarContainer = null;
    target.mTvFocusTa = null;
    target.headBlur = null;
    target.viewPicture = null;
    target.tvNikeName = null;
    target.textViewFocus = null;
    target.textViewFans = null;
    target.textView = null;
    target.viewpager = null;
  }
}

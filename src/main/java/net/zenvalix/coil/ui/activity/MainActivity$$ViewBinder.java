/*
 * Wires the activity's layout views into its fields and its click handling. bind looks up each
 * required view by resource id in the source, casts it to the field's declared type and stores it
 * on the target. For the camera, home, search, message and mine tabs, bind also attaches a
 * debouncing listener that forwards the click to the target's onClick. unbind sets the same
 * sixteen fields back to null, so it belongs after bind, once the views are no longer needed; the
 * activity calls ButterKnife.bind in bindListeners and ButterKnife.unbind in onDestroy.
 */
package net.zenvalix.coil.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.NoScrollViewPager;

/**
 * Typed on T extends MainActivity, so subclasses of the activity get the same field assignments.
 * Fields are written directly, so the target's bound fields must not be private.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a scratch holder for every lookup, so each click listener must be attached right
    // after its own lookup, before view is reassigned.
    View view;
    view = (View) finder.findRequiredView(source, R.id.base_container, "field 'mBaseContainer'");
    target.mBaseContainer = (ViewGroup) finder.castView(view, R.id.base_container, "field 'mBaseContainer'");
    view = (View) finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = (NoScrollViewPager) finder.castView(view, R.id.fragment_container, "field 'mFragmentContainer'");
    // The description names both the field and onClick because this one view serves both. The
    // listener below goes on the raw view, not on the cast field.
    view = (View) finder.findRequiredView(source, R.id.tab_camera, "field 'mTabCamera' and method 'onClick'");
    target.mTabCamera = (ImageView) finder.castView(view, R.id.tab_camera, "field 'mTabCamera'");
    // The debouncing listener suppresses repeated clicks delivered in quick succession and
    // forwards the rest through doClick to the activity's single onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The badge text view gets no click handler; only the five tab ids above forward clicks.
    view = (View) finder.findRequiredView(source, R.id.textView_message_count, "field 'mTextViewMessageCount'");
    target.mTextViewMessageCount = (TextView) finder.castView(view, R.id.textView_message_count, "field 'mTextViewMessageCount'");
    view = (View) finder.findRequiredView(source, R.id.tab_home, "field 'mTabHome' and method 'onClick'");
    target.mTabHome = (LinearLayout) finder.castView(view, R.id.tab_home, "field 'mTabHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tab_search, "field 'mTabSearch' and method 'onClick'");
    target.mTabSearch = (LinearLayout) finder.castView(view, R.id.tab_search, "field 'mTabSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tab_message, "field 'mTabMessage' and method 'onClick'");
    target.mTabMessage = (RelativeLayout) finder.castView(view, R.id.tab_message, "field 'mTabMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tab_mine, "field 'mTabMine' and method 'onClick'");
    target.mTabMine = (LinearLayout) finder.castView(view, R.id.tab_mine, "field 'mTabMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The per-tab label and icon views are bound so the activity can toggle their selected state;
    // none of them has its own click listener.
    view = (View) finder.findRequiredView(source, R.id.tab_tv_home, "field 'mTabTvHome'");
    target.mTabTvHome = (TextView) finder.castView(view, R.id.tab_tv_home, "field 'mTabTvHome'");
    view = (View) finder.findRequiredView(source, R.id.tab_tv_message, "field 'mTabTvMessage'");
    target.mTabTvMessage = (TextView) finder.castView(view, R.id.tab_tv_message, "field 'mTabTvMessage'");
    view = (View) finder.findRequiredView(source, R.id.tab_tv_mine, "field 'mTabTvMine'");
    target.mTabTvMine = (TextView) finder.castView(view, R.id.tab_tv_mine, "field 'mTabTvMine'");
    view = (View) finder.findRequiredView(source, R.id.tab_tv_search, "field 'mTabTvSearch'");
    target.mTabTvSearch = (TextView) finder.castView(view, R.id.tab_tv_search, "field 'mTabTvSearch'");
    view = (View) finder.findRequiredView(source, R.id.tab_iv_home, "field 'mTabIvHome'");
    target.mTabIvHome = (ImageView) finder.castView(view, R.id.tab_iv_home, "field 'mTabIvHome'");
    view = (View) finder.findRequiredView(source, R.id.tab_iv_search, "field 'mTabIvSearch'");
    target.mTabIvSearch = (ImageView) finder.castView(view, R.id.tab_iv_search, "field 'mTabIvSearch'");
    view = (View) finder.findRequiredView(source, R.id.tab_iv_message, "field 'mTabIvMessage'");
    target.mTabIvMessage = (ImageView) finder.castView(view, R.id.tab_iv_message, "field 'mTabIvMessage'");
    view = (View) finder.findRequiredView(source, R.id.tab_iv_mine, "field 'mTabIvMine'");
    target.mTabIvMine = (ImageView) finder.castView(view, R.id.tab_iv_mine, "field 'mTabIvMine'");
  }

  @Override
  public void unbind(T target) {
    target.mBaseContainer = null;
    target.mFragmentContainer = null;
    target.mTabCamera = null;
    target.mTextViewMessageCount = null;
    target.mTabHome = null;
    target.mTabSearch = null;
    target.mTabMessage = null;
    target.mTabMine = null;
    target.mTabTvHome = null;
    target.mTabTvMessage = null;
    target.mTabTvMine = null;
    target.mTabTvSearch = null;
    target.mTabIvHome = null;
    target.mTabIvSearch = null;
    target.mTabIvMessage = null;
    target.mTabIvMine = null;
  }
}

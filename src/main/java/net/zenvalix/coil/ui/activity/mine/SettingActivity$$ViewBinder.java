/*
 * Wires SettingActivity's bound fields to views found in the given source, and sends clicks on the
 * change-password, clear-cache, about and logout views to the activity's single onClick method,
 * which switches on the view id. bind must run before any of these fields is read. unbind sets all
 * seven fields back to null so the activity no longer holds the views.
 */
package net.zenvalix.coil.ui.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.base_container, "field 'baseContainer'");
    target.baseContainer = finder.castView(view, R.id.base_container, "field 'baseContainer'");
    view = finder.findRequiredView(source, R.id.tv_receive_message_show, "field 'tvReceiveMessageShow'");
    target.tvReceiveMessageShow = finder.castView(view, R.id.tv_receive_message_show, "field 'tvReceiveMessageShow'");
    view = finder.findRequiredView(source, R.id.tog_receive_message, "field 'togReceiveMessage'");
    target.togReceiveMessage = finder.castView(view, R.id.tog_receive_message, "field 'togReceiveMessage'");
    view = finder.findRequiredView(source, R.id.btn_change_password, "field 'btnChangePassword' and method 'onClick'");
    target.btnChangePassword = finder.castView(view, R.id.btn_change_password, "field 'btnChangePassword'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap starts one action, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear_cache, "field 'btnClearCache' and method 'onClick'");
    target.btnClearCache = finder.castView(view, R.id.btn_clear_cache, "field 'btnClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_about_coil, "field 'btnAboutCoil' and method 'onClick'");
    target.btnAboutCoil = finder.castView(view, R.id.btn_about_coil, "field 'btnAboutCoil'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The logout view is cast to a plain Button while the other three clickable rows are
    // RelativeLayouts, so the field types declared in the activity must match these views.
    view = finder.findRequiredView(source, R.id.button_logout, "field 'buttonLogout' and method 'onClick'");
    target.buttonLogout = finder.castView(view, R.id.button_logout, "field 'buttonLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // These are the same fields that bind filled; a field left out here would keep its view
    // referenced after unbind.
    target.baseContainer = null;
    target.tvReceiveMessageShow = null;
    target.togReceiveMessage = null;
    target.btnChangePassword = null;
    target.btnClearCache = null;
    target.btnAboutCoil = null;
    target.buttonLogout = null;
  }
}

/*
 * Binds the report screen's send button and option grid into ReportActivity by layout id. It also
 * routes send-button clicks to the activity's onClick. unbind clears both fields.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so one tap sends one report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_report, "field 'mGvReport'");
    target.mGvReport = finder.castView(view, R.id.gv_report, "field 'mGvReport'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnSend = null;
    target.mGvReport = null;
  }
}

/*
 * Connects NotifyFragment's layout to its fields and click handlers. bind looks up each view by id
 * in the inflated source, casts it to the field's type and stores it on the target. The four
 * category rows also get click listeners that forward to the matching target method. unbind nulls
 * every field that bind set, so the fragment keeps no references into a destroyed view tree. bind
 * has to run after the layout is inflated, and unbind once the views are no longer used.
 */
package net.zenvalix.coil.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class NotifyFragment$$ViewBinder<T extends NotifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the description string when the id is absent
    // from the source, so every view bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.textView_post_count, "field 'textViewPostCount'");
    target.textViewPostCount = finder.castView(view, R.id.textView_post_count, "field 'textViewPostCount'");
    view = finder.findRequiredView(source, R.id.view_post, "field 'viewPost' and method 'onViewPostClicked'");
    target.viewPost = finder.castView(view, R.id.view_post, "field 'viewPost'");
    // The listener goes on the row container, not the count label. DebouncingOnClickListener
    // ignores further clicks that arrive before the main thread has moved past the first one, so a
    // quick double tap opens the notification screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewPostClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_message_count, "field 'textViewMessageCount'");
    target.textViewMessageCount = finder.castView(view, R.id.textView_message_count, "field 'textViewMessageCount'");
    view = finder.findRequiredView(source, R.id.view_message, "field 'viewMessage' and method 'onViewMessageClicked'");
    target.viewMessage = finder.castView(view, R.id.view_message, "field 'viewMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewMessageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_emotion_count, "field 'textViewEmotionCount'");
    target.textViewEmotionCount = finder.castView(view, R.id.textView_emotion_count, "field 'textViewEmotionCount'");
    view = finder.findRequiredView(source, R.id.view_emotion, "field 'viewEmotion' and method 'onViewEmotionClicked'");
    target.viewEmotion = finder.castView(view, R.id.view_emotion, "field 'viewEmotion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewEmotionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_announce_count, "field 'textViewAnnounceCount'");
    target.textViewAnnounceCount = finder.castView(view, R.id.textView_announce_count, "field 'textViewAnnounceCount'");
    view = finder.findRequiredView(source, R.id.view_announce, "field 'viewAnnounce' and method 'onViewAnnounceClicked'");
    target.viewAnnounce = finder.castView(view, R.id.view_announce, "field 'viewAnnounce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewAnnounceClicked();
      }
    });
    // The status bar spacer field is a plain View, so it is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
  }

  /**
   * Nulls the same nine fields that bind assigned. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.textViewPostCount = null;
    target.viewPost = null;
    target.textViewMessageCount = null;
    target.viewMessage = null;
    target.textViewEmotionCount = null;
    target.viewEmotion = null;
    target.textViewAnnounceCount = null;
    target.viewAnnounce = null;
    target.mStatusBar = null;
  }
}

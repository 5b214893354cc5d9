/*
 * Binds the six views of the feedback screen into FeedBackActivity fields. findRequiredView throws
 * if an id is missing from the source, so the layout must contain every one of them. The question
 * type label and the submit text are the only clickable views, each wrapped in a debouncing
 * listener. unbind nulls all six fields, so the activity no longer holds views after it is
 * destroyed.
 */
package net.zenvalix.coil.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class FeedBackActivity$$ViewBinder<T extends net.zenvalix.coil.ui.activity.mine.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The device label is display only and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_device_system, "field 'mTvDeviceSystem'");
    target.mTvDeviceSystem = finder.castView(view, R.id.tv_device_system, "field 'mTvDeviceSystem'");
    view = finder.findRequiredView(source, R.id.tv_question_type, "field 'mTvQuestionType' and method 'onClick'");
    target.mTvQuestionType = finder.castView(view, R.id.tv_question_type, "field 'mTvQuestionType'");
    // The type label and submit button both call onClick with their view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The content field is only bound here; its text watcher is added by the activity.
    view = finder.findRequiredView(source, R.id.et_feedback_content, "field 'mEtFeedbackContent'");
    target.mEtFeedbackContent = finder.castView(view, R.id.et_feedback_content, "field 'mEtFeedbackContent'");
    // The length counter is display only; the activity updates its text as the user types.
    view = finder.findRequiredView(source, R.id.tv_content_length, "field 'mTvContentLength'");
    target.mTvContentLength = finder.castView(view, R.id.tv_content_length, "field 'mTvContentLength'");
    // The submit view is bound with the id textView_feedback_sub.
    view = finder.findRequiredView(source, R.id.textView_feedback_sub, "field 'mTextViewSubmit' and method 'onClick'");
    target.mTextViewSubmit = finder.castView(view, R.id.textView_feedback_sub, "field 'mTextViewSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The root layout is bound but gets no listener.
    view = finder.findRequiredView(source, R.id.ll_all, "field 'mLlAll'");
    target.mLlAll = finder.castView(view, R.id.ll_all, "field 'mLlAll'");
  }

  @Override public void unbind(T target) {
    target.mTvDeviceSystem = null;
    target.mTvQuestionType = null;
    target.mEtFeedbackContent = null;
    target.mTvContentLength = null;
    target.mTextViewSubmit = null;
    target.mLlAll = null;
  }
}

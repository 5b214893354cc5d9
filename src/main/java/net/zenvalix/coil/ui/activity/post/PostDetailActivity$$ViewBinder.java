/*
 * Wires the post-detail screen's views into a PostDetailActivity. bind looks up each view by
 * resource id in the given source, casts it to the type of the target field and stores it there.
 * It also attaches a click listener to each clickable view, and every one of those listeners
 * forwards to the activity's single onViewClicked handler. unbind later clears every field that
 * bind set. The fields are assigned directly, so they cannot be private in the activity, and every
 * id must be present in the layout being bound.
 */
package net.zenvalix.coil.ui.activity.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

/**
 * Generic over T, so a subclass of PostDetailActivity is bound with the same assignments.
 */
public class PostDetailActivity$$ViewBinder<T extends PostDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder hides what kind of object that is.
   * Each step pairs findRequiredView with castView. The quoted text names the field in the error
   * message when the view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of leaving the field null, so a layout missing any of these
    // ids makes bind stop at that step.
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTargetRecyclerView'");
    target.swipeTargetRecyclerView = finder.castView(view, R.id.swipe_target, "field 'swipeTargetRecyclerView'");
    // viewEmotion is declared as a plain View, so the found view is stored without castView.
    // viewMessage and viewFavorite are stored the same way.
    view = finder.findRequiredView(source, R.id.view_emotion, "field 'viewEmotion' and method 'onViewClicked'");
    target.viewEmotion = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // then forwards to onViewClicked, which decides what to do from the clicked view's id. Every
    // clickable view bound below uses this same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_emotion_count, "field 'textViewEmotionCount'");
    target.textViewEmotionCount = finder.castView(view, R.id.textView_emotion_count, "field 'textViewEmotionCount'");
    view = finder.findRequiredView(source, R.id.view_message, "field 'viewMessage' and method 'onViewClicked'");
    target.viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_message_count, "field 'textViewMessageCount'");
    target.textViewMessageCount = finder.castView(view, R.id.textView_message_count, "field 'textViewMessageCount'");
    view = finder.findRequiredView(source, R.id.view_favorite, "field 'viewFavorite' and method 'onViewClicked'");
    target.viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_favorite_count, "field 'textViewFavoriteCount'");
    target.textViewFavoriteCount = finder.castView(view, R.id.textView_favorite_count, "field 'textViewFavoriteCount'");
    // container is later used by the activity's menu handler as the anchor the share popup is
    // shown against.
    view = finder.findRequiredView(source, R.id.content_container, "field 'container'");
    target.container = finder.castView(view, R.id.content_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.function_bar, "field 'functionBar'");
    target.functionBar = finder.castView(view, R.id.function_bar, "field 'functionBar'");
    view = finder.findRequiredView(source, R.id.viewGroup_input, "field 'viewGroupInput'");
    target.viewGroupInput = finder.castView(view, R.id.viewGroup_input, "field 'viewGroupInput'");
    view = finder.findRequiredView(source, R.id.view_emotion_bar, "field 'viewEmotionBar'");
    target.viewEmotionBar = finder.castView(view, R.id.view_emotion_bar, "field 'viewEmotionBar'");
    // The visitor bar is both a typed field and a click target. castView first checks that it is a
    // RelativeLayout, and then the listener is attached to the same found view.
    view = finder.findRequiredView(source, R.id.rl_visitor_bar, "field 'visitorBar' and method 'onViewClicked'");
    target.visitorBar = finder.castView(view, R.id.rl_visitor_bar, "field 'visitorBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.button_confitm, "field 'buttonConfitm' and method 'onViewClicked'");
    target.buttonConfitm = finder.castView(view, R.id.button_confitm, "field 'buttonConfitm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_close, "field 'imageViewClose' and method 'onViewClicked'");
    target.imageViewClose = finder.castView(view, R.id.imageView_close, "field 'imageViewClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.emotionEditText_content, "field 'emotionEditTextContent'");
    target.emotionEditTextContent = finder.castView(view, R.id.emotionEditText_content, "field 'emotionEditTextContent'");
    view = finder.findRequiredView(source, R.id.imageView_message_like, "field 'imageViewMessageLike' and method 'onViewClicked'");
    target.imageViewMessageLike = finder.castView(view, R.id.imageView_message_like, "field 'imageViewMessageLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_message_love, "field 'imageViewMessageLove' and method 'onViewClicked'");
    target.imageViewMessageLove = finder.castView(view, R.id.imageView_message_love, "field 'imageViewMessageLove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_message_flower, "field 'imageViewMessageFlower' and method 'onViewClicked'");
    target.imageViewMessageFlower = finder.castView(view, R.id.imageView_message_flower, "field 'imageViewMessageFlower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_message_smile, "field 'imageViewMessageSmile' and method 'onViewClicked'");
    target.imageViewMessageSmile = finder.castView(view, R.id.imageView_message_smile, "field 'imageViewMessageSmile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_message_laugh, "field 'imageViewMessageLaugh' and method 'onViewClicked'");
    target.imageViewMessageLaugh = finder.castView(view, R.id.imageView_message_laugh, "field 'imageViewMessageLaugh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_message_sad, "field 'imageViewMessageSad' and method 'onViewClicked'");
    target.imageViewMessageSad = finder.castView(view, R.id.imageView_message_sad, "field 'imageViewMessageSad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The login text shares its handling with the visitor bar, because both ids fall into the same
    // login case in onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_visitor_login, "field 'mTextViewVisitorLogin' and method 'onViewClicked'");
    target.mTextViewVisitorLogin = finder.castView(view, R.id.tv_visitor_login, "field 'mTextViewVisitorLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears the same fields bind set, in the same order, so the activity holds no view references
   * afterwards. The click listeners attached in bind are not removed here and stay on the views.
   */
  @Override public void unbind(T target) {
    target.swipeToLoadLayout = null;
    target.swipeTargetRecyclerView = null;
    target.viewEmotion = null;
    target.textViewEmotionCount = null;
    target.viewMessage = null;
    target.textViewMessageCount = null;
    target.viewFavorite = null;
    target.textViewFavoriteCount = null;
    target.container = null;
    target.functionBar = null;
    target.viewGroupInput = null;
    target.viewEmotionBar = null;
    target.visitorBar = null;
    target.buttonConfitm = null;
    target.imageViewClose = null;
    target.emotionEditTextContent = null;
    target.imageViewMessageLike = null;
    target.imageViewMessageLove = null;
    target.imageViewMessageFlower = null;
    target.imageViewMessageSmile = null;
    target.imageViewMessageLaugh = null;
    target.imageViewMessageSad = null;
    target.mTextViewVisitorLogin = null;
  }
}

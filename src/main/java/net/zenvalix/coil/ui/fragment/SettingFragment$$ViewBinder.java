/*
 * Binds the views of SettingFragment's layout to its fields and wires their clicks, matching the
 * fragment's @Bind and @OnClick annotations. bind looks up each view by resource id in the given
 * source, casts it to the field's declared type, and stores it on the target; seven of them also
 * get a click listener that forwards to target.onClick. unbind nulls the same fields so the
 * fragment no longer holds views after its view hierarchy is gone. bind must run before the
 * fragment touches any of these fields.
 */
package net.zenvalix.coil.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_picture_blur, "field 'viewPictureBlur'");
    // castView converts the found view to the field's type, such as ImageView here; a layout that
    // uses a different widget class for this id fails at this point.
    target.viewPictureBlur = finder.castView(view, R.id.view_picture_blur, "field 'viewPictureBlur'");
    view = finder.findRequiredView(source, R.id.view_picture, "field 'viewPicture'");
    target.viewPicture = finder.castView(view, R.id.view_picture, "field 'viewPicture'");
    view = finder.findRequiredView(source, R.id.fragment_head_image, "field 'fragmentHeadImage'");
    target.fragmentHeadImage = finder.castView(view, R.id.fragment_head_image, "field 'fragmentHeadImage'");
    view = finder.findRequiredView(source, R.id.tv_nike_name, "field 'tvNikeName'");
    target.tvNikeName = finder.castView(view, R.id.tv_nike_name, "field 'tvNikeName'");
    view = finder.findRequiredView(source, R.id.textView_info, "field 'textViewInfo'");
    target.textViewInfo = finder.castView(view, R.id.textView_info, "field 'textViewInfo'");
    view = finder.findRequiredView(source, R.id.view_personal, "field 'viewPersonal' and method 'onClick'");
    target.viewPersonal = finder.castView(view, R.id.view_personal, "field 'viewPersonal'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap opens only one screen; every wired view routes to the same onClick,
    // which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_publish_count, "field 'textViewPublishCount'");
    target.textViewPublishCount = finder.castView(view, R.id.textView_publish_count, "field 'textViewPublishCount'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_favorite_count, "field 'textViewFavoriteCount'");
    target.textViewFavoriteCount = finder.castView(view, R.id.textView_favorite_count, "field 'textViewFavoriteCount'");
    view = finder.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onClick'");
    target.btnFavorite = finder.castView(view, R.id.btn_favorite, "field 'btnFavorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_interest, "field 'btnInterest' and method 'onClick'");
    target.btnInterest = finder.castView(view, R.id.btn_interest, "field 'btnInterest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_my_subscribe, "field 'btnMySubscribe' and method 'onClick'");
    target.btnMySubscribe = finder.castView(view, R.id.btn_my_subscribe, "field 'btnMySubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onClick'");
    target.btnFeedback = finder.castView(view, R.id.btn_feedback, "field 'btnFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = finder.castView(view, R.id.btn_setting, "field 'btnSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is declared as plain View, so the found view is stored without a castView call.
    view = finder.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
  }

  @Override
  public void unbind(T target) {
    target.viewPictureBlur = null;
    target.viewPicture = null;
    target.fragmentHeadImage = null;
    target.tvNikeName = null;
    target.textViewInfo = null;
    target.viewPersonal = null;
    target.textViewPublishCount = null;
    target.btnPublish = null;
    target.textViewFavoriteCount = null;
    target.btnFavorite = null;
    target.btnInterest = null;
    target.btnMySubscribe = null;
    target.btnFeedback = null;
    target.btnSetting = null;
    target.mStatusBar = null;
  }
}

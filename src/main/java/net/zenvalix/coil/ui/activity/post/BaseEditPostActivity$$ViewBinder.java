/*
 * Connects the post-editing screen to its layout. bind finds eleven views by ID, casts each to its
 * field type and stores it on the target. Four of them (the camera button, the emotion button, the
 * tag cloud and the tag bar) get click listeners that all call the target's single onViewClicked
 * with the clicked view. unbind nulls all eleven fields. Because one handler serves four views,
 * onViewClicked has to tell them apart by view ID.
 */
package net.zenvalix.coil.ui.activity.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirator.base.emotion.EmotionEditText;

import me.next.tagview.TagCloudView;

import net.zenvalix.coil.R;

public class BaseEditPostActivity$$ViewBinder<T extends BaseEditPostActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The one local is reassigned for each lookup. Each listener goes on whatever view the
        // local holds at that moment, so a lookup and its listener must stay next to each other.
        View view;
        view = (View) finder.findRequiredView(source, R.id.textView_toolbar_title,
            "field 'mTextViewToolbarTitle'");
        target.mTextViewToolbarTitle = (TextView) finder.castView(view, R.id.textView_toolbar_title,
            "field 'mTextViewToolbarTitle'");
        view =
            (View) finder.findRequiredView(source, R.id.emotionEditText_content, "field 'mEmotionEditTextContent'");
        target.mEmotionEditTextContent =
            (EmotionEditText) finder.castView(view, R.id.emotionEditText_content,
                "field 'mEmotionEditTextContent'");
        view =
            (View) finder.findRequiredView(source, R.id.imageView_camera, "field 'mImageViewCamera' and method 'onViewClicked'");
        target.mImageViewCamera =
            (ImageButton) finder.castView(view, R.id.imageView_camera, "field 'mImageViewCamera'");
        // Debouncing keeps rapid repeat taps from each reaching onViewClicked. p0 is the tapped
        // view, and onViewClicked switches on its ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view =
            (View) finder.findRequiredView(source, R.id.imageView_emotion, "field 'mImageViewEmotion' and method 'onViewClicked'");
        target.mImageViewEmotion =
            (ImageButton) finder.castView(view, R.id.imageView_emotion, "field 'mImageViewEmotion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pickBar, "field 'mPickBar'");
        target.mPickBar = (LinearLayout) finder.castView(view, R.id.pickBar, "field 'mPickBar'");
        view = (View) finder.findRequiredView(source, R.id.textView_add_tag_empty,
            "field 'mTextViewAddTagEmpty'");
        target.mTextViewAddTagEmpty = (TextView) finder.castView(view, R.id.textView_add_tag_empty,
            "field 'mTextViewAddTagEmpty'");
        view = (View) finder.findRequiredView(source, R.id.tag_cloud_view,
            "field 'mTagContainer' and method 'onViewClicked'");
        target.mTagContainer =
            (TagCloudView) finder.castView(view, R.id.tag_cloud_view, "field 'mTagContainer'");
        // The tag cloud here and the tag bar below both go to the same handler, where both IDs
        // lead to onTagAreaClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.viewGroup_tagbar,
            "field 'mViewGroupTagbar' and method 'onViewClicked'");
        target.mViewGroupTagbar =
            (RelativeLayout) finder.castView(view, R.id.viewGroup_tagbar, "field 'mViewGroupTagbar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textView_upload_count,
            "field 'mTextViewUploadCount'");
        target.mTextViewUploadCount =
            (TextView) finder.castView(view, R.id.textView_upload_count, "field 'mTextViewUploadCount'");
        // The remaining lookups only store views. recycleView gets its layout manager and adapter
        // later, in the activity's bindListeners.
        view = (View) finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView =
            (RecyclerView) finder.castView(view, R.id.recycleView, "field 'recycleView'");
        view =
            (View) finder.findRequiredView(source, R.id.viewGroup_pictures, "field 'viewGroupPictures'");
        target.viewGroupPictures =
            (RelativeLayout) finder.castView(view, R.id.viewGroup_pictures, "field 'viewGroupPictures'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared, so any field read after this is null. The listeners stay
        // attached to the views.
        target.mTextViewToolbarTitle = null;
        target.mEmotionEditTextContent = null;
        target.mImageViewCamera = null;
        target.mImageViewEmotion = null;
        target.mPickBar = null;
        target.mTextViewAddTagEmpty = null;
        target.mTagContainer = null;
        target.mViewGroupTagbar = null;
        target.mTextViewUploadCount = null;
        target.recycleView = null;
        target.viewGroupPictures = null;
    }
}

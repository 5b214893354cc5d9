/*
 * Binds a notification row's child views into the eight view fields of a
 * NotificationAdapter.ViewHolder, and clears those fields again. bind looks up each view by
 * resource id through the ButterKnife Finder, then casts it to the field's declared type; the
 * quoted field name is the description the Finder uses when a required view is missing or of the
 * wrong type. unbind nulls the same eight fields, so bind must run before the holder reads any of
 * them.
 */
package net.zenvalix.coil.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirator.base.emotion.EmotionTextView;

import net.zenvalix.coil.R;

public class NotificationAdapter$ViewHolder$$ViewBinder<T extends NotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// Each lookup is required, so a layout lacking one of these ids fails here instead of
		// leaving a null field for onBindData to hit later.
		target.draweeViewIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.draweeView_icon, "field 'draweeViewIcon'"), R.id.draweeView_icon, "field 'draweeViewIcon'");
		target.textViewMessage = (EmotionTextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_message, "field 'textViewMessage'"), R.id.textView_message, "field 'textViewMessage'");
		target.textViewMessageSecond = (EmotionTextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_message_second, "field 'textViewMessageSecond'"), R.id.textView_message_second, "field 'textViewMessageSecond'");
		target.textViewDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_date, "field 'textViewDate'"), R.id.textView_date, "field 'textViewDate'");
		target.draweeViewContent = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.draweeView_content, "field 'draweeViewContent'"), R.id.draweeView_content, "field 'draweeViewContent'");
		target.textViewContent = (EmotionTextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_content, "field 'textViewContent'"), R.id.textView_content, "field 'textViewContent'");
		target.viewPostContent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_post_content, "field 'viewPostContent'"), R.id.view_post_content, "field 'viewPostContent'");
		target.mLayoutAll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_all, "field 'mLayoutAll'"), R.id.ll_all, "field 'mLayoutAll'");
	}

	@Override
	public void unbind(T target) {
		// Nulling every field drops the holder's references to the row's views; the list matches
		// bind one for one, so a field added to bind also needs clearing here.
		target.draweeViewIcon = null;
		target.textViewMessage = null;
		target.textViewMessageSecond = null;
		target.textViewDate = null;
		target.draweeViewContent = null;
		target.textViewContent = null;
		target.viewPostContent = null;
		target.mLayoutAll = null;
	}
}

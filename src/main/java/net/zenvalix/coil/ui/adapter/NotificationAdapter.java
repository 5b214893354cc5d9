/*
 * Fills a RecyclerView list with notification rows, each inflated from item_notify into a
 * ViewHolder. initViews binds the row's views and, once the message view has been laid out, stores
 * its width in messageWidth, which all holders of the adapter share. For each position, bindItem
 * hands the row to bindHolder, which stores the item and calls onBindData. onBindData then sets
 * the icon, date, message text and content area from the item's type and the adapter's notifyType.
 * For user notifications, fitsOnOneLine compares the nickname's width with the stored width. That
 * picks between the nickname alone above a second line, or one two-line message whose leading
 * nickname highlightNickname colours. getTitle builds a title from an item's title and id.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prirator.base.emotion.EmotionTextView;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.NotifyInfo;
import net.zenvalix.coil.server.type.EnumNotifyInfoType;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.EmotionRegistry;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.utils.ResourceStrings;

public class NotificationAdapter extends BaseAdapter2<BaseViewHolder, NotifyInfo> {

	/**
	 * Fixed per adapter at construction; onBindData uses it to choose how the content area is
	 * filled, and Announce lists hide the post content entirely.
	 */
	EnumNotifyType notifyType;

	/**
	 * A single slot shared by every holder of this adapter: each holder's first layout overwrites
	 * it, and fitsOnOneLine reads whatever value was stored last. It stays 0 until some message
	 * view has been laid out.
	 */
	final int[] messageWidth = new int[1];

	/**
	 * コンストラクタです。
	 */
	public NotificationAdapter(Context context, EnumNotifyType notifyType) {
		super(context);

		this.notifyType = notifyType;
		// Kept for resource lookups, Glide loads and opening a user's screen from click handlers
		// inside the holders.
		this.context2 = context;
	}

	/**
	 * Recycled between rows, so onBindData must set every view state that another item may have
	 * changed: visibility, colours, max lines and click listeners.
	 */
	public class ViewHolder extends BaseViewHolder<NotifyInfo> {
		@Bind(R.id.draweeView_icon)
		ImageView draweeViewIcon;
		@Bind(R.id.textView_message)
		EmotionTextView textViewMessage;
		@Bind(R.id.textView_message_second)
		EmotionTextView textViewMessageSecond;
		@Bind(R.id.textView_date)
		TextView textViewDate;
		@Bind(R.id.draweeView_content)
		ImageView draweeViewContent;
		@Bind(R.id.textView_content)
		EmotionTextView textViewContent;
		@Bind(R.id.view_post_content)
		FrameLayout viewPostContent;
		@Bind(R.id.ll_all)
		LinearLayout mLayoutAll;

		/**
		 * コンストラクタです。
		 */
		public ViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		protected void initViews() {
			// Must run before the listener below is attached, since textViewMessage is null until
			// ButterKnife fills it.
			ButterKnife.bind(this, itemView);
			textViewMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removing itself makes the listener fire once per holder, capturing the width
					// after the first layout pass and ignoring later relayouts.
					textViewMessage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					messageWidth[0] = textViewMessage.getWidth();
				}
			});

		}

		@Override
		public void onBindData() {
			final NotifyInfo info = this.getItem();
			// An id of -1 marks a placeholder row: every view is blanked so a recycled holder
			// shows nothing from its previous item.
			if (info.getId() == -1) {
				if (notifyType == EnumNotifyType.Announce) {
					viewPostContent.setVisibility(View.GONE);
				}
				textViewMessage.setText(" ");
				textViewMessageSecond.setVisibility(View.GONE);
				draweeViewIcon.setImageDrawable(null);
				draweeViewIcon.setOnClickListener(null);
				textViewContent.setText("");
				draweeViewContent.setImageDrawable(null);
				// Both branches set the background, because a recycled holder would otherwise keep
				// the previous row's colour.
				mLayoutAll.setBackgroundColor(context2.getResources().getColor(R.color.coil_notify_background_color));
			} else {
				mLayoutAll.setBackgroundColor(context2.getResources().getColor(R.color.coil_base_text_color));
				/////////////////////////////////
				// ユーザー
				/////////////////////////////////
				if (info.getUser() != null) {
					// An empty picture URL shows the placeholder drawable directly instead of
					// starting a load.
					if (!TextUtils.isEmpty(info.getUser().getUserPicutureUrl())) {
						AppCore.getImageLoader().loadWithPlaceholder(
								draweeViewIcon, info.getUser().getUserPicutureUrl(), R.drawable.explore_button_home_placeholder
						);
					} else {
						draweeViewIcon.setImageResource(R.drawable.explore_button_home_placeholder);
					}
				}

				// The user is read when the icon is tapped, not when the row is bound; Announce
				// rows replace this listener further down.
				draweeViewIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CoilApplication.openUserGraffiti(context2, info.getUser().getUserId(), info.getUser().getNickname());
					}
				});

				/////////////////////////////////
				// 日付
				/////////////////////////////////
				textViewDate.setText(DateUtils.formatRelativeDate(context2, info.getCreateTime()));

				/////////////////////////////////
				// 外部リンク
				/////////////////////////////////
				if (!TextUtils.isEmpty(info.getExternalUrl())) {
					AppCore.getImageLoader().load(draweeViewContent, info.getExternalUrl());
				}

				/////////////////////////////////
				// お知らせ 以外
				// 通知内容
				/////////////////////////////////
				if (info.getType() != EnumNotifyInfoType.Announce.value()) {
					if (info.getType() == EnumNotifyInfoType.PostFavorite.value()) {
						//お気に入り
						textViewMessage.setMaxLines(1);
						textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_toolbar_main_title_text_color));
						textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
						textViewMessage.setText(info.getUser().getNickname());
						// fitsOnOneLine returns true when the nickname is wider than the stored
						// message width. In that case the nickname stays alone (ellipsized), and
						// the template goes to the second line with an empty string in place of
						// the nickname.
						if (fitsOnOneLine(textViewMessage, info.getUser().getNickname())) {
							textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_notify_nike_name_color));
							textViewMessageSecond.setVisibility(View.VISIBLE);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_23), "");
							textViewMessageSecond.setText(tmpMessage);

						} else {
							textViewMessageSecond.setVisibility(View.GONE);
							textViewMessage.setMaxLines(2);
							// Here the nickname fits, so the full sentence goes into the first
							// view over up to two lines. The nickname is passed as the first
							// format argument, which highlightNickname assumes sits at the very
							// start.
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_23), info.getUser().getNickname());
							textViewMessage.setText(tmpMessage);
							// The nickname length ends the coloured span: for nickname "Ann",
							// characters 0 to 2 are coloured.
							int fromLocation = info.getUser().getNickname().length();
							highlightNickname(textViewMessage, fromLocation);
						}
					} else if (info.getType() == EnumNotifyInfoType.PostEmotion.value()) {
						//感情
						String emotionLabel = EmotionRegistry.emotions[info.getEmotionType()];
						textViewMessage.setMaxLines(1);
						textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_toolbar_main_title_text_color));
						textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
						textViewMessage.setText(info.getUser().getNickname());
						if (fitsOnOneLine(textViewMessage, info.getUser().getNickname())) {
							textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_notify_nike_name_color));
							textViewMessageSecond.setVisibility(View.VISIBLE);
							// The template takes two arguments, nickname first and emotion label
							// second; the nickname is blanked here because it already shows above.
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_25), "", emotionLabel);
							textViewMessageSecond.setText(tmpMessage);
						} else {
							textViewMessageSecond.setVisibility(View.GONE);
							textViewMessage.setMaxLines(2);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_25), info.getUser().getNickname(), emotionLabel);
							textViewMessage.setText(tmpMessage);
							int fromLocation = info.getUser().getNickname().length();
							highlightNickname(textViewMessage, fromLocation);
						}
					} else if (info.getType() == EnumNotifyInfoType.Message.value()) {
						//メッセージ
						textViewMessage.setMaxLines(1);
						textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_toolbar_main_title_text_color));
						textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
						textViewMessage.setText(info.getUser().getNickname());
						if (fitsOnOneLine(textViewMessage, info.getUser().getNickname())) {
							textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_notify_nike_name_color));
							textViewMessageSecond.setVisibility(View.VISIBLE);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_6), "");
							textViewMessageSecond.setText(tmpMessage);
						} else {
							textViewMessageSecond.setVisibility(View.GONE);
							textViewMessage.setMaxLines(2);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_6), info.getUser().getNickname());
							textViewMessage.setText(tmpMessage);
							int fromLocation = info.getUser().getNickname().length();
							highlightNickname(textViewMessage, fromLocation);
						}
					} else if (info.getType() == EnumNotifyInfoType.MessageLike.value()) {
						//メッセージのいいね
						textViewMessage.setMaxLines(1);
						textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_toolbar_main_title_text_color));
						textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
						textViewMessage.setText(info.getUser().getNickname());
						if (fitsOnOneLine(textViewMessage, info.getUser().getNickname())) {
							textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_notify_nike_name_color));
							textViewMessageSecond.setVisibility(View.VISIBLE);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_27), "");
							textViewMessageSecond.setText(tmpMessage);
						} else {
							textViewMessageSecond.setVisibility(View.GONE);
							textViewMessage.setMaxLines(2);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_27), info.getUser().getNickname());
							textViewMessage.setText(tmpMessage);
							int fromLocation = info.getUser().getNickname().length();
							highlightNickname(textViewMessage, fromLocation);
						}
					} else if (info.getType() == EnumNotifyInfoType.MessageReply.value()) {
						//メッセージの返信
						textViewMessage.setMaxLines(1);
						textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_toolbar_main_title_text_color));
						textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
						textViewMessage.setText(info.getUser().getNickname());
						if (fitsOnOneLine(textViewMessage, info.getUser().getNickname())) {
							textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_notify_nike_name_color));
							textViewMessageSecond.setVisibility(View.VISIBLE);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_7), "");
							textViewMessageSecond.setText(tmpMessage);
						} else {
							textViewMessageSecond.setVisibility(View.GONE);
							textViewMessage.setMaxLines(2);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.NotificationNews_7), info.getUser().getNickname());
							textViewMessage.setText(tmpMessage);
							int fromLocation = info.getUser().getNickname().length();
							highlightNickname(textViewMessage, fromLocation);
						}
					} else if (info.getType() == EnumNotifyInfoType.Other.value()) {
						//その他
						textViewMessage.setMaxLines(1);
						textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_toolbar_main_title_text_color));
						textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
						textViewMessage.setText(info.getUser().getNickname());
						if (fitsOnOneLine(textViewMessage, info.getUser().getNickname())) {
							textViewMessage.setTextColor(context2.getResources().getColor(R.color.coil_notify_nike_name_color));
							textViewMessageSecond.setVisibility(View.VISIBLE);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.coil_notify_other), "");
							textViewMessageSecond.setText(tmpMessage);
						} else {
							textViewMessageSecond.setVisibility(View.GONE);
							textViewMessage.setMaxLines(2);
							String tmpMessage = String.format(ResourceStrings.getString2(R.string.coil_notify_other), info.getUser().getNickname());
							textViewMessage.setText(tmpMessage);
							int fromLocation = info.getUser().getNickname().length();
							highlightNickname(textViewMessage, fromLocation);
						}
					}
				}


				/////////////////////////////////
				// 投稿
				/////////////////////////////////
				if (notifyType == EnumNotifyType.Post) {
					// The adapter's notifyType chooses the content, not the item's type. Post,
					// Message and Emoticon behave alike: the post's text when its picture URL is
					// empty, otherwise the picture with the text hidden. These lists need
					// getPost() to be non-null.
					if (TextUtils.isEmpty(info.getPost().getPictureUrl())) {
						textViewContent.setVisibility(View.VISIBLE);
						draweeViewContent.setVisibility(View.GONE);
						textViewContent.setText(info.getPost().getContent());
					} else {
						textViewContent.setVisibility(View.GONE);
						draweeViewContent.setVisibility(View.VISIBLE);
						AppCore.getImageLoader().load(draweeViewContent, info.getPost().getPictureUrl());
					}
				} else if (notifyType == EnumNotifyType.Message) {
					if (TextUtils.isEmpty(info.getPost().getPictureUrl())) {
						textViewContent.setVisibility(View.VISIBLE);
						draweeViewContent.setVisibility(View.GONE);
						textViewContent.setText(info.getPost().getContent());
					} else {
						textViewContent.setVisibility(View.GONE);
						draweeViewContent.setVisibility(View.VISIBLE);
						AppCore.getImageLoader().load(draweeViewContent, info.getPost().getPictureUrl());
					}
				} else if (notifyType == EnumNotifyType.Emoticon) {
					if (TextUtils.isEmpty(info.getPost().getPictureUrl())) {
						textViewContent.setVisibility(View.VISIBLE);
						draweeViewContent.setVisibility(View.GONE);
						textViewContent.setText(info.getPost().getContent());
					} else {
						textViewContent.setVisibility(View.GONE);
						draweeViewContent.setVisibility(View.VISIBLE);
						AppCore.getImageLoader().load(draweeViewContent, info.getPost().getPictureUrl());
					}
				} else if (notifyType == EnumNotifyType.Announce) {

					// Announce rows hide the post content and show the external icon instead.
					// Glide uses the logo both while loading and when the load fails.
					viewPostContent.setVisibility(View.GONE);
					Glide.with(context2).load(info.getExternalIcon()).placeholder(R.drawable.information_icon_logo).error(R.drawable.information_icon_logo).into(draweeViewIcon);
					textViewMessage.setMaxLines(2);
					textViewMessage.setEllipsize(TextUtils.TruncateAt.END);
					if (info.getType() == EnumNotifyInfoType.Feedback.value()) {

						// Feedback items show their id through the coil_feedback_nickname format
						// rather than the item's title.
						String tmpMessage = String.format(ResourceStrings.getString2(R.string.coil_feedback_nickname), info.getId());
						textViewMessage.setText(tmpMessage);
					} else {
						textViewMessage.setText(info.getTitle());
					}

					// The empty listener replaces the one set earlier in this method, so tapping
					// an announcement icon does not open a user screen.
					draweeViewIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				}

			}
		}
	}

	/**
	 * The context given to the constructor; the holders reach it through the outer instance.
	 */
	private Context context2;

	/**
	 * 通知のタイトルを生成します。
	 */
	String buildTitle(NotifyInfo notice) {
		// The title is prepended as plain text. The id fills the first format specifier of the
		// feedback title string.
		return notice.getTitle() + String.format(context2.getString(R.string.Notify_feedback_title), notice.getId());
	}


	/**
	 * viewType is ignored: every row uses the one item_notify layout and holder type.
	 */
	public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflateView(R.layout.item_notify, parent));
	}

	/**
	 * payloads are ignored, so every bind redraws the whole row.
	 */
	protected void bindHolder(ViewHolder holder, int position, List<Object> payloads) {
		// The item must be stored on the holder first, since onBindData reads it back through
		// getItem().
		holder.bind(getItem(position));

		holder.onBindData();
	}


	/**
	 * Rebuilds the text from its plain string, so any spans already on it are lost, then colours a
	 * prefix with the nickname colour. Passing 0 colours everything but the last character: for
	 * "Hello" that is characters 0 to 3.
	 */
	private void highlightNickname(EmotionTextView notifyContent, int fromLocation) {


		SpannableStringBuilder str = new SpannableStringBuilder(notifyContent.getText().toString());
		ForegroundColorSpan sp1 = new ForegroundColorSpan(context2.getResources().getColor(R.color.coil_notify_nike_name_color));

		if (fromLocation == 0) {
			str.setSpan(sp1, 0, notifyContent.getText().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			str.setSpan(sp1, 0, fromLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		notifyContent.setText(str);

	}


	/**
	 * Despite its name, returns true when the view's current text is wider than the stored message
	 * width. Callers set the nickname as the text before calling, so the nickname is what gets
	 * measured.
	 */
	private boolean fitsOnOneLine(EmotionTextView textToMeasure, String notificationText) {
		// An UNSPECIFIED spec with size 0 puts no limit on the measure, so the measured width is
		// the full width the current text asks for.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textToMeasure.measure(spec, spec);
		final int textViewFullWidth = textToMeasure.getMeasuredWidth();

		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(14.0f *
				context2.getResources().
						getDisplayMetrics().
						scaledDensity);

		final float textWidth = textPaint.measureText(notificationText);
		final float textWidthInpacks = textToMeasure.getPaint().measureText(notificationText);

		// true when the unconstrained text is wider than the laid-out message view
		if (textViewFullWidth > messageWidth[0]) {
			return true;
		}
		// Equal widths fall through to false: with 280 px stored, a 280 px nickname is merged into
		// the two-line message, while 320 px returns true. Before any width is stored (0), any
		// positive measured width returns true.
		return false;

	}


	/**
	 * The cast holds because onCreateViewHolder creates every holder through inflateHolder, which
	 * returns a ViewHolder.
	 */
	@Override
	protected void bindItem(BaseViewHolder holder, int position, List payloads) {
		bindHolder((NotificationAdapter.ViewHolder) holder, position, payloads);
	}


	/**
	 * Builds the title for the item at this position through buildTitle, combining its title and
	 * id.
	 */
	public String getTitle(int position) {
		return buildTitle(getItem(position));
	}


	/**
	 * Sends RecyclerView's holder creation through inflateHolder, so all rows share the one layout
	 * and holder class.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateHolder(parent, viewType);
	}
}

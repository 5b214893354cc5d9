/*
 * Shows theme posts as cards with the author, date, a content preview, tags, and counters for
 * moods, messages and favorites. setPosts replaces the post list and addPosts appends to it; both
 * refresh itemCount, which getItemCount reports. bindPost fills the author area, calls
 * bindEmotion, bindMessage and bindFavorite, then picks a video, picture or text layout, sizing
 * images through applyImageSize and getContentWidth. Mood and favorite clicks go to the
 * OnPostActionListener, while message, content, avatar, name and tag clicks open screens through
 * CoilApplication.
 */
package net.zenvalix.coil.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.emotion.EmotionTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.Message2;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.ScreenUtils;

public class ThemePostAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<ThemePostInfo> posts = new ArrayList<ThemePostInfo>();
	private Context context;
	/**
	 * Holds the id of the post most recently opened from a message or content click; it is written
	 * just before openPostDetail is called.
	 */
	private int selectedPostId = 0;
	/**
	 * Mirrors posts.size() as of the last addPosts or setPosts call, so changes made directly to
	 * the list returned by getPosts leave it unchanged.
	 */
	private int itemCount;

	public ThemePostAdapter(Context context, OnPostActionListener listener) {
		super();
		this.context = context;
		mListener = listener;
		itemCount = 0;
	}

	/**
	 * Receives mood and favorite clicks; the adapter itself does not change the post for these
	 * actions.
	 */
	private OnPostActionListener mListener;

	/**
	 * Chooses how setContentMode limits the content text: OnlyText for text-only posts, and HyBird
	 * when the text shares the card with an image or a video cover.
	 */
	public enum ContentType {
		OnlyText, HyBird
	}

	/**
	 * Caches the views of one post card, which are looked up once in the constructor.
	 */
	private class ThemePostViewHolder extends
			RecyclerView.ViewHolder {
		private RelativeLayout rootLayout;
		private TextView dateText;
		private TextView nicknameText;
		private ImageView headImage;
		private ImageView moodIcon;
		private ImageView collectIcon;
		private TextView moodCountText;
		private TextView messageCountText;
		private TextView lookCountText;
		private LinearLayout likeLayout;
		private LinearLayout messageLayout;
		private LinearLayout collectLayout;
		private TextView topText;
		private LinearLayout contentLayout;
		private FrameLayout imageLayout;
		private ImageView contentImage;
		private TextView picCountText;
		private EmotionTextView contentText;
		private ImageView videoIcon;
		private TagFlowLayout tagLayout;

		private ThemePostViewHolder(View view) {
			super(view);

			rootLayout = (RelativeLayout) view.findViewById(R.id.rl_total);
			dateText = (TextView) view.findViewById(R.id.tv_date);
			nicknameText = (TextView) view.findViewById(R.id.tv_nike_name);
			headImage = (ImageView) view.findViewById(R.id.iv_head_pic);
			moodIcon = (ImageView) view.findViewById(R.id.iv_mood);
			collectIcon = (ImageView) view.findViewById(R.id.iv_collect);

			moodCountText = (TextView) view.findViewById(R.id.mood_count);
			messageCountText = (TextView) view.findViewById(R.id.message_count);
			lookCountText = (TextView) view.findViewById(R.id.look_count);

			likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
			messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);
			collectLayout = (LinearLayout) view.findViewById(R.id.ll_collect);
			topText = (TextView) view.findViewById(R.id.tv_put_top);
			contentLayout = (LinearLayout) view
					.findViewById(R.id.ll_content_total);
			imageLayout = (FrameLayout) view
					.findViewById(R.id.fl_content_image);
			contentImage = (ImageView) view
					.findViewById(R.id.iv_content_image);
			picCountText = (TextView) view.findViewById(R.id.tv_pic_count_image);
			contentText = (EmotionTextView) view
					.findViewById(R.id.tv_content_text);
			videoIcon = (ImageView) view.findViewById(R.id.iv_video_mark);
			tagLayout = (TagFlowLayout) view
					.findViewById(R.id.id_flowlayout);

		}
	}

	public interface OnPostActionListener {

		/**
		 * 表情点击触发
		 */
		void onEmotionClick(ThemePostInfo themePostInfo, int position);

		/**
		 * 收藏点击触发
		 */
		void onFavoriteClick(ThemePostInfo themePostInfo, int position);

	}

	/**
	 * Asks DisplayUtils for an image size that fits the content width, truncates it to whole
	 * pixels, and gives that size to both the image and its frame so the frame wraps the image
	 * exactly. The size is returned so the caller can pass it to Glide's override and decode the
	 * picture at its displayed size. The casts require the image to sit in a FrameLayout and the
	 * frame to sit in a LinearLayout.
	 */
	private PointF applyImageSize(ThemePostViewHolder holder, String url) {
		PointF size = DisplayUtils.getImageSizeForWidth(url,
				getContentWidth(holder));
		int height = (int) size.y;
		int width = (int) size.x;
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) holder.contentImage
				.getLayoutParams();
		flp.height = height;
		flp.width = width;
		holder.contentImage.setLayoutParams(flp);

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.imageLayout
				.getLayoutParams();
		llp.height = height;
		llp.width = width;
		holder.imageLayout.setLayoutParams(llp);
		return size;
	}

	private View inflateItem(ViewGroup parent, int resource) {
		return LayoutInflater.from(parent.getContext()).inflate(resource,
				parent, false);
	}

	private int getCount() {
		return itemCount;
	}

	/**
	 * Computes the width available to content: the screen width minus the root card's horizontal
	 * margins and the content block's horizontal margins. For example, a 1080 px screen with 16 px
	 * root margins and 24 px content margins on each side gives 1080 - 32 - 48 = 1000 px. The root
	 * must be laid out in a FrameLayout and the content block in a RelativeLayout, or the casts
	 * fail.
	 */
	private int getContentWidth(ThemePostViewHolder holder) {
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) holder.rootLayout
				.getLayoutParams();
		int left1 = flp.leftMargin;
		int right1 = flp.rightMargin;

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.contentLayout
				.getLayoutParams();
		int left2 = rlp.leftMargin;
		int right2 = rlp.rightMargin;

		return ScreenUtils.getScreenWidth() - left1 - right1 - left2 - right2;
	}

	/**
	 * 显示心情
	 */
	private void bindEmotion(final int position, ThemePostViewHolder holder,
			final ThemePostInfo post) {
		// Both the text's selected state and the icon below switch on whether getSelectedEmotion
		// is 0.
		holder.moodCountText.setSelected(post.getSelectedEmotion() != 0);
		// A zero count shows a label instead, and counts above the configured maximum show the
		// maximum itself; for example, with a maximum of 99, a count of 150 displays 99.
		holder.moodCountText
				.setText(post.getEmoticonCount() == 0 ? ResourceStrings
						.getString2(R.string.post_good) : String
						.valueOf(post.getEmoticonCount()));
		//显示最大数量
		int integer = this.context.getResources().getInteger(
				R.integer.coil_max_emoticon_count);
		if (post.getEmoticonCount() > integer) {
			holder.moodCountText.setText(String.valueOf(integer));
		}

		if (post.getSelectedEmotion() == 0) {
			holder.moodIcon
					.setImageResource(R.drawable.explore_button_home_post_face_selected_default);
		} else {
			holder.moodIcon
					.setImageResource(R.drawable.explore_button_home_post_face_selected);
		}

		// The click reports the position captured at bind time, unlike the favorite click, which
		// asks the holder for its current adapter position.
		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onEmotionClick(post, position);
			}
		});

	}

	/**
	 * 显示留言
	 */
	private void bindMessage(ThemePostViewHolder holder, ThemePostInfo post) {

		holder.messageCountText
				.setText(post.getMessageCount() == 0 ? ResourceStrings
						.getString2(R.string.post_message) : String
						.valueOf(post.getMessageCount()));

		//显示最大数量
		int integer = this.context.getResources().getInteger(
				R.integer.coil_max_message_count);
		// Uses the same zero-label and maximum rule as the mood counter, with its own maximum
		// resource.
		if (post.getMessageCount() > integer) {
			holder.messageCountText.setText(String.valueOf(integer));
		}

		// Casting the item view's context to Activity requires the list to be shown inside an
		// Activity.
		holder.messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPostId = post.getId();
				CoilApplication.openPostDetail((Activity) holder.itemView
						.getContext(), selectedPostId,
						PostDetailActivity.FocusTarget.Message);

			}
		});

	}

	/**
	 * 显示收藏
	 */
	private void bindFavorite(ThemePostViewHolder holder,
			final ThemePostInfo post) {
		holder.lookCountText.setSelected(post.isFavorite());
		holder.lookCountText
				.setText(post.getFavoriteCount() == 0 ? ResourceStrings
						.getString2(R.string.post_favorite) : String
						.valueOf(post.getFavoriteCount()));
		//显示最大数量
		int integer = this.context.getResources().getInteger(
				R.integer.coil_max_my_favorite_show_count);
		if (post.getFavoriteCount() > integer) {
			holder.lookCountText.setText(String.valueOf(integer));
		}

		if (post.isFavorite()) {
			holder.collectIcon.setSelected(true);
		} else {
			holder.collectIcon.setSelected(false);
		}

		holder.collectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favoriting your own post is refused with an alert sent over EventBus; posts
				// without an author skip this check and reach the listener.
				if (post.getAuthor() != null
						&& AppCore.getSession().isCurrentUser(post.getAuthor().getUserId())) {
					EventBus.getDefault().post(
							new Message2(Message2.MessageType.Alert,
									ResourceStrings
											.getString2(R.string.coil_can_not_favorite_self)));
				} else {
					mListener.onFavoriteClick(post, holder.getAdapterPosition());
				}
			}
		});
	}

	/**
	 * Appends and updates itemCount but sends no change notification, so the caller has to notify
	 * the adapter before the new rows appear.
	 */
	public void addPosts(List<ThemePostInfo> postsList) {
		posts.addAll(postsList);
		itemCount = posts.size();
	}

	public ArrayList<ThemePostInfo> getPosts() {
		return posts;
	}

	/**
	 * Returns null instead of throwing when the position is at or past the end of the list.
	 */
	public ThemePostInfo getPost(int position) {
		if (posts != null && posts.size() > position) {
			return posts.get(position);
		} else {
			return null;
		}
	}

	public void setPosts(List<ThemePostInfo> postsList) {
		posts.clear();
		posts.addAll(postsList);
		itemCount = posts.size();
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	private void bindPost(final ThemePostViewHolder holder, int bindPosition) {

		// Uses the position argument of onBindViewHolder.
		final ThemePostInfo post = posts
				.get(bindPosition);

		// A recycled holder may still show the previous post's author, so the else branch clears
		// any Glide request on the avatar, restores the placeholder and removes both click
		// listeners.
		if (post.getAuthor() != null) {
			Glide.with(context).load(post.getAuthor().getUserPicutureUrl())
					.placeholder(R.drawable.user_face_placeholder_icon)
					.error(R.drawable.user_face_placeholder_icon)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.bitmapTransform(
							new Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(context) })

					.into(holder.headImage);
			// The avatar and the nickname open the same author page.
			holder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CoilApplication.openUserGraffiti(context, post.getAuthor()
							.getUserId(), post.getAuthor().getNickname());
				}
			});
			holder.nicknameText.setText(post.getAuthor().getNickname());
			holder.nicknameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CoilApplication.openUserGraffiti(context, post.getAuthor()
							.getUserId(), post.getAuthor().getNickname());
				}
			});

		} else {
			Glide.clear(holder.headImage);
			holder.headImage.setImageResource(R.drawable.user_face_placeholder_icon);
			holder.headImage.setOnClickListener(null);
			holder.nicknameText.setText("");
			holder.nicknameText.setOnClickListener(null);
		}
		// Only an attention value of 1 shows the top marker; INVISIBLE keeps the marker's space in
		// the layout.
		holder.topText.setVisibility(post.getEnumAttention() == 1 ? View.VISIBLE
				: View.INVISIBLE);

		holder.dateText.setText(DateUtils.formatYearMonthDay(post
				.getCreateTime()));

		bindEmotion(bindPosition, holder, post);
		bindMessage(holder, post);
		bindFavorite(holder, post);

		// The video layout is used only for exactly one video that has a cover URL. Otherwise the
		// post falls through to the picture or text-only cases, which also hide a video mark left
		// over from a recycled row.
		if (post.getVideoList() != null && post.getVideoList().size() == 1
				&& post.getVideoList().get(0).CoverPictureUrl != null) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.VISIBLE);
			PointF size = applyImageSize(holder, post.getVideoList().get(0)
					.CoverPictureUrl);
			Glide
					.with(context)
					.load(post.getVideoList().get(0).CoverPictureUrl)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.override((int) size.x,
							(int) size.y)
					.dontAnimate().into(holder.contentImage);
			if (!TextUtils.isEmpty(post.getContent())) {
				holder.contentText.setVisibility(View.VISIBLE);
				setContentMode(holder, ContentType.HyBird);
				holder.contentText.setText(post.getContent());
			} else {
				holder.contentText.setVisibility(View.GONE);
			}
		} else {
			holder.videoIcon.setVisibility(View.GONE);
			// Three cases follow from the picture URL and the text: no picture gives text only
			// with the OnlyText line limit, a picture without text shows the image alone, and a
			// picture with text shows both with the HyBird limit.
			if (TextUtils.isEmpty(post.getPictureUrl())) {
				holder.imageLayout.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				setContentMode(holder, ContentType.OnlyText);
				holder.contentText.setText(post.getContent());
			} else {
				if (TextUtils.isEmpty(post.getContent())) {
					holder.imageLayout.setVisibility(View.VISIBLE);
					holder.contentText.setVisibility(View.GONE);
					PointF size = applyImageSize(holder, post.getPictureUrl());
					Glide.with(context).load(post.getPictureUrl())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).override(
									(int) size.x,
									(int) size.y).dontAnimate()
							.into(holder.contentImage);
				} else {
					holder.imageLayout.setVisibility(View.VISIBLE);
					holder.contentText.setVisibility(View.VISIBLE);
					PointF size = applyImageSize(holder, post.getPictureUrl());

					Glide.with(context).load(post.getPictureUrl())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).override(
									(int) size.x,
									(int) size.y).dontAnimate()
							.into(holder.contentImage);
					setContentMode(holder, ContentType.HyBird);
					holder.contentText.setText(post.getContent());
				}
			}
		}
		// The count badge appears only for two or more pictures; for 0 or 1 it stays INVISIBLE.
		if (post.getPictureNum() <= 1) {
			holder.picCountText.setVisibility(View.INVISIBLE);
		} else {
			holder.picCountText.setVisibility(View.VISIBLE);
			holder.picCountText.setText(String.valueOf(post.getPictureNum()));
		}
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPostId = post.getId();
				CoilApplication.openPostDetail((Activity) holder.itemView
						.getContext(), selectedPostId,
						PostDetailActivity.FocusTarget.Post);
			}
		});

		// Rows with tags get a new PostTagAdapter on each bind, and a tag click searches by the
		// name at the clicked index.
		if (post.getTagList() == null || post.getTagList().size() == 0) {
			holder.tagLayout.setVisibility(View.GONE);
		} else {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.tagLayout.setAdapter(new PostTagAdapter(context, post
					.getTagList()));
			holder.tagLayout
					.setOnTagClickListener((view, position, parent) -> {
						CoilApplication.openSearchTag(context, post
								.getTagList().get(position).getName());
						return false;
					});
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every row uses ThemePostViewHolder, because onCreateViewHolder ignores the view type and
		// inflates a single layout.
		bindPost((ThemePostViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {

		View view = inflateItem(parent, R.layout.base_search_theme_content_item);
		return new ThemePostViewHolder(view);
	}

	// 设置文字内容模式
	private void setContentMode(ThemePostViewHolder holder,
			ContentType contentType) {
		// 文字和图片混合内容
		int lines = 0;
		// HyBird caps the text at 2 lines and adds 5 dp of top padding. OnlyText allows as many
		// lines as fit in half the content width: for a 1000 px content width and a 50 px line
		// height, (1000 * 0.5) / 50 = 10 lines.
		if (contentType == ContentType.HyBird) {
			lines = 2;
			holder.contentText
					.setPadding(0, ScreenUtils.dpToPx(5.0F), 0, 0);
		} else {
			// 仅仅文字内容
			float lineHeight = holder.contentText.getLineHeight();
			lines = (int) ((getContentWidth(holder) * 0.5) / lineHeight);
		}
		// 设置行数
		holder.contentText.setMaxLines(lines);
	}
}

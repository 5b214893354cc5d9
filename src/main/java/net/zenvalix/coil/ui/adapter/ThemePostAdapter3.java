/*
 * Renders a feed of theme posts, each row with author picture and nickname, date, a putTopText
 * marker, a video cover or picture sized to the available width, text, tags, and counts for
 * emotions, messages and favorites. onBindViewHolder hands each row to bindPost, which reads the
 * post at the holder's adapter position. bindPost fills the action bar through bindEmotion,
 * bindMessage and bindFavorite, then chooses the content layout. Image size comes from
 * contentWidth, which is the screen width less the row's margins, and setContentStyle sets the
 * text line limit. Emotion and favorite taps go to the OnPostActionListener given at construction.
 * Author, message and tag taps open screens through CoilApplication, and every tap except the
 * content area's first passes CoilApplication.checkLogin.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirator.base.emotion.EmotionTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.ScreenUtils;

public class ThemePostAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selects the text limits in setContentStyle: HyBird for text under a picture or video cover,
     * OnlyText for a post with no picture.
     */
    public enum ContentStyle {
        OnlyText,
        HyBird
    }

    /**
     * Lets the host handle emotion and favorite taps. Each call receives the post and its row
     * position at bind time, and is made only after a passing login check.
     */
    public interface OnPostActionListener {
        //点表情
        void onEmotionClick(ThemePostInfo post, int index);

        //点收藏
        void onFavoriteClick(ThemePostInfo post, int index);
    }

    /**
     * Owned by the adapter. setPosts copies into it, and getPosts returns this live list itself,
     * not a copy.
     */
    private ArrayList<ThemePostInfo> posts = new ArrayList<ThemePostInfo>();

    private Context context;
    /**
     * Id of the post last opened from its content or message area, set just before the detail
     * screen is started.
     */
    private int selectedPostId = 0;

    private OnPostActionListener listener;

    public ThemePostAdapter3(Context context, OnPostActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Asks DisplayUtils for a size that fits the content width and writes it into the image view's
     * FrameLayout params. It returns the size so the Glide load decodes at exactly that size.
     * Fractional sizes are truncated to whole pixels, and the cast needs contentImage to sit
     * directly in a FrameLayout.
     */
    private PointF sizeImageView(PostViewHolder h, String picUrl) {
        PointF size = DisplayUtils.getImageSizeForWidth(picUrl, contentWidth(h));

        int heightN = (int) size.y;
        int widthN = (int) size.x;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) h.contentImage.getLayoutParams();
        params.height = heightN;
        params.width = widthN;
        h.contentImage.setLayoutParams(params);
        return size;
    }

    private View inflateItem(ViewGroup parent, int itemLayoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(itemLayoutId, parent, false);
        return view;
    }

    /**
     * position is as of when the row was bound. The click handler captures it, so it follows the
     * row only if the row is bound again.
     */
    private void bindEmotion(final int position, PostViewHolder h, final ThemePostInfo post) {

        // Selected state means the user has picked an emotion; 0 means none.
        h.moodCountText.setSelected(post.getSelectedEmotion() != 0);

        // A zero count shows the label string instead of a number. A count above the resource
        // limit shows the limit itself, so with a limit of 99 a count of 150 reads 99.
        h.moodCountText.setText(post.getEmoticonCount() == 0 ? ResourceStrings.getString2(R.string.post_good) : String.valueOf(post.getEmoticonCount()));

        int maxEmoticonShowCount = context.getResources().getInteger(R.integer.coil_max_emoticon_count);
        if (post.getEmoticonCount() > maxEmoticonShowCount) {
            h.moodCountText.setText(String.valueOf(maxEmoticonShowCount));
        }

        if (post.getSelectedEmotion() == 0) {
            h.moodImage.setImageResource(R.drawable.explore_button_home_post_face_selected_default);
        } else {
            h.moodImage.setImageResource(R.drawable.explore_button_home_post_face_selected);
        }


        h.likeLayout.setOnClickListener(v -> {
            if (CoilApplication.checkLogin()) {
                listener.onEmotionClick(post, position);
            }
        });
    }

    /**
     * Reads the post from getAdapterPosition, and the same value is passed to bindEmotion and
     * bindFavorite for their click handlers.
     */
    private void bindPost(PostViewHolder h) {
        final ThemePostInfo post = posts.get(h.getAdapterPosition());

        if (post.getAuthor() != null) {
            // The head picture is cropped to a circle, with the placeholder shown while loading
            // and on error.
            Glide.with(context).load(post.getAuthor().getUserPicutureUrl()).placeholder(R.drawable.user_face_placeholder_icon).error(R.drawable.user_face_placeholder_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context)).into(h.headImage);

            h.headImage.setOnClickListener(v -> {
                if (CoilApplication.checkLogin()) {
                    CoilApplication.openUserGraffiti(context, post.getAuthor().getUserId(), post.getAuthor().getNickname());
                }
            });

            h.nicknameText.setText(post.getAuthor().getNickname());
            h.nicknameText.setOnClickListener(v -> {
                if (CoilApplication.checkLogin()) {
                    CoilApplication.openUserGraffiti(context, post.getAuthor().getUserId(), post.getAuthor().getNickname());
                }
            });
        } else {
            // With no author, the pending head-picture load is cancelled and the placeholder,
            // nickname and listeners are reset, so a recycled row neither shows nor opens the
            // previous author.
            Glide.clear(h.headImage);
            h.headImage.setImageResource(R.drawable.user_face_placeholder_icon);
            h.headImage.setOnClickListener(null);
            h.nicknameText.setText("");
            h.nicknameText.setOnClickListener(null);
        }

        // Only an attention value of 1 shows putTopText. INVISIBLE keeps its space, so the header
        // does not shift between rows.
        h.putTopText.setVisibility(post.getEnumAttention() == 1 ? View.VISIBLE : View.INVISIBLE);

        h.dateText.setText(DateUtils.formatYearMonthDay(post.getCreateTime()));

        bindEmotion(h.getAdapterPosition(), h, post);

        bindMessage(h, post);

        bindFavorite(h.getAdapterPosition(), h, post);

        //image information
        if (post.getVideoList() != null && post.getVideoList().size() == 1 && post.getVideoList().get(0).CoverPictureUrl != null) {
            // The video case needs exactly one video with a non-null cover URL. A post with
            // several videos or an empty list falls through to the picture checks below.
            h.imageLayout.setVisibility(View.VISIBLE);
            h.videoMarkImage.setVisibility(View.VISIBLE);
            PointF size = sizeImageView(h, post.getVideoList().get(0).CoverPictureUrl);
            Glide.with(context).load(post.getVideoList().get(0).CoverPictureUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).override((int) (size.x), (int) (size.y)).dontAnimate().into(h.contentImage);

            // Text under a cover is capped at two lines. With no text the view is hidden entirely.
            if (!TextUtils.isEmpty(post.getContent())) {
                h.contentText.setVisibility(View.VISIBLE);
                setContentStyle(h, ContentStyle.HyBird);
                h.contentText.setText(post.getContent());
            } else {
                h.contentText.setVisibility(View.GONE);
            }
        } else {
            h.videoMarkImage.setVisibility(View.GONE);
            // Without a video there are three cases. No picture URL gives text only, a picture
            // with no text gives the image only, and a picture with text gives both, with the text
            // capped at two lines.
            if (TextUtils.isEmpty(post.getPictureUrl())) {
                h.imageLayout.setVisibility(View.GONE);
                h.contentText.setVisibility(View.VISIBLE);
                setContentStyle(h, ContentStyle.OnlyText);
                h.contentText.setText(post.getContent());
            } else {
                if (TextUtils.isEmpty(post.getContent())) {
                    h.imageLayout.setVisibility(View.VISIBLE);
                    h.contentText.setVisibility(View.GONE);
                    PointF size = sizeImageView(h, post.getPictureUrl());
                    Glide.with(context).load(post.getPictureUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).override((int) (size.x), (int) (size.y)).dontAnimate().into(h.contentImage);
                } else {
                    h.imageLayout.setVisibility(View.VISIBLE);
                    h.contentText.setVisibility(View.VISIBLE);
                    PointF size = sizeImageView(h, post.getPictureUrl());
                    Glide.with(context).load(post.getPictureUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).override((int) (size.x), (int) (size.y)).dontAnimate().into(h.contentImage);
                    setContentStyle(h, ContentStyle.HyBird);
                    h.contentText.setText(post.getContent());
                }
            }
        }

        // Hidden for 0 or 1 pictures. INVISIBLE keeps the space it would take.
        if (post.getPictureNum() <= 1) {
            h.picCountText.setVisibility(View.INVISIBLE);
        } else {
            h.picCountText.setVisibility(View.VISIBLE);
            h.picCountText.setText(String.valueOf(post.getPictureNum()));
        }

        //内容进入DetailActivity
        h.contentLayout.setOnClickListener(v -> {
            // Unlike the other taps, opening the post from the content area needs no login check.
            selectedPostId = post.getId();
            CoilApplication.openPostDetail((Activity)h.itemView.getContext(), selectedPostId, PostDetailActivity.FocusTarget.Post);
        });

        //tag
        if (post.getTagList() == null || post.getTagList().size() == 0) {
            h.tagLayout.setVisibility(View.GONE);
        } else {
            h.tagLayout.setVisibility(View.VISIBLE);
            // A new PostTagAdapter is built on every bind from the post's tag list.
            PostTagAdapter tagAdapter = new PostTagAdapter(context, post.getTagList());
            h.tagLayout.setAdapter(tagAdapter);

            // The lambda's position is the index of the tapped tag within post.getTagList(), not
            // the row position.
            h.tagLayout.setOnTagClickListener((view, position, parent) -> {
                if (CoilApplication.checkLogin()) {
                    CoilApplication.openSearchTag(context, post.getTagList().get(position).getName());
                }

                return false;
            });
        }
    }

    /**
     * Uses the same count rules as bindEmotion with its own limit resource. A tap opens the post
     * detail focused on messages.
     */
    private void bindMessage(PostViewHolder h, final ThemePostInfo post) {
        h.messageCountText.setText(post.getMessageCount() == 0 ? ResourceStrings.getString2(R.string.post_message) : String.valueOf(post.getMessageCount()));

        int maxMyMessageShowCount = context.getResources().getInteger(R.integer.coil_max_message_count);
        if (post.getMessageCount() > maxMyMessageShowCount) {
            h.messageCountText.setText(String.valueOf(maxMyMessageShowCount));
        }

        h.messageLayout.setOnClickListener(v -> {
            if (CoilApplication.checkLogin()) {
                selectedPostId = post.getId();
                CoilApplication.openPostDetail((Activity)h.itemView.getContext(), selectedPostId, PostDetailActivity.FocusTarget.Message);
            }
        });
    }

    /**
     * HyBird fixes two lines and adds 5 dp of top padding above the text. OnlyText allows as many
     * lines as fit in half the content width measured as height. With a width of 980 px and a line
     * height of 49 px, 980 * 0.5 / 49 gives 10 lines, and a partial line is truncated away.
     */
    private void setContentStyle(PostViewHolder h, ContentStyle style) {
        int lines;
        if (style == ContentStyle.HyBird) {
            lines = 2;
            h.contentText.setPadding(0, ScreenUtils.dpToPx(5), 0, 0);
        } else {
            float height = h.contentText.getLineHeight();
            lines = (int) (contentWidth(h) * 0.5 / height);
        }

        h.contentText.setMaxLines(lines);
    }

    /**
     * Screen width less the left and right margins of totalLayout and contentLayout, so 1080 - 30
     * - 30 - 20 - 20 = 980. The casts require totalLayout to sit in a FrameLayout and
     * contentLayout in a RelativeLayout.
     */
    private int contentWidth(PostViewHolder h) {
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) h.totalLayout.getLayoutParams();
        int parentLeftPadding = parentParams.leftMargin;
        int parentRightPadding = parentParams.rightMargin;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.contentLayout.getLayoutParams();
        int leftPadding = params.leftMargin;
        int rightPadding = params.rightMargin;

        return ScreenUtils.getScreenWidth()
                - parentLeftPadding - parentRightPadding
                - leftPadding - rightPadding;
    }

    /**
     * Marks the count and collect icon as selected when the post is a favorite. The count follows
     * bindEmotion's rules with its own limit.
     */
    private void bindFavorite(final int position, PostViewHolder h, final ThemePostInfo post) {

        h.lookCountText.setSelected(post.isFavorite());
        h.lookCountText.setText(post.getFavoriteCount() == 0 ? ResourceStrings.getString2(R.string.post_favorite) : String.valueOf(post.getFavoriteCount()));

        int maxMyFavoriteShowCount = context.getResources().getInteger(R.integer.coil_max_my_favorite_show_count);
        if (post.getFavoriteCount() > maxMyFavoriteShowCount) {
            h.lookCountText.setText(String.valueOf(maxMyFavoriteShowCount));
        }

        if (post.isFavorite()) {
            h.collectImage.setSelected(true);
        } else {
            h.collectImage.setSelected(false);
        }

        h.collectLayout.setOnClickListener(v -> {
            if (CoilApplication.checkLogin()) {
                listener.onFavoriteClick(post, position);
            }
        });
    }

    public ArrayList<ThemePostInfo> getPosts() {
        return posts;
    }

    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public ThemePostInfo getPost(int index) {
        if (posts == null || posts.size() <= index) {
            return null;
        }
        return posts.get(index);
    }

    /**
     * Copies the given items into the adapter's own list and redraws every row. The caller's list
     * is not kept.
     */
    public void setPosts(List<ThemePostInfo> posts) {
        this.posts.clear();
        this.posts.addAll(posts);

        this.notifyDataSetChanged();
    }

    /**
     * Appends without notifying, so the caller must notify the adapter before the new rows appear.
     */
    public void addPosts(List<ThemePostInfo> posts) {
        this.posts.addAll(posts);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is unused because bindPost reads the holder's adapter position itself.
        bindPost((PostViewHolder) holder);
    }

    /**
     * Every row uses base_search_theme_content_item, and viewType is not used.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflateItem(viewGroup, R.layout.base_search_theme_content_item);
        return new PostViewHolder(view);
    }

    /**
     * Holds the views of one row, found by id once per inflated item.
     */
    private class PostViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout totalLayout;


        private TextView dateText;

        private ImageView headImage, moodImage, collectImage;

        private TextView nicknameText, moodCountText, messageCountText, lookCountText;

        private TextView putTopText;

        // content
        private LinearLayout contentLayout;
        private FrameLayout imageLayout;
        private ImageView contentImage;
        private TextView picCountText;
        private EmotionTextView contentText;

        private ImageView videoMarkImage;

        private TagFlowLayout tagLayout;

        private LinearLayout likeLayout, messageLayout, collectLayout;

        private PostViewHolder(View view) {
            super(view);

            totalLayout = (RelativeLayout) view.findViewById(R.id.rl_total);

            dateText = (TextView) view.findViewById(R.id.tv_date);

            nicknameText = (TextView) view.findViewById(R.id.tv_nike_name);
            headImage = (ImageView) view.findViewById(R.id.iv_head_pic);

            moodImage = (ImageView) view.findViewById(R.id.iv_mood);
            collectImage = (ImageView) view.findViewById(R.id.iv_collect);

            moodCountText = (TextView) view.findViewById(R.id.mood_count);
            messageCountText = (TextView) view.findViewById(R.id.message_count);
            lookCountText = (TextView) view.findViewById(R.id.look_count);

            likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
            messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);
            collectLayout = (LinearLayout) view.findViewById(R.id.ll_collect);

            putTopText = (TextView) view.findViewById(R.id.tv_put_top);

            // content
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_total);
            imageLayout = (FrameLayout) view.findViewById(R.id.fl_content_image);
            contentImage = (ImageView) view.findViewById(R.id.iv_content_image);
            picCountText = (TextView) view.findViewById(R.id.tv_pic_count_image);

            contentText = (EmotionTextView) view.findViewById(R.id.tv_content_text);

            videoMarkImage = (ImageView) view.findViewById(R.id.iv_video_mark);

            tagLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        }

    }
}

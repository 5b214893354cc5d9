/*
 * Adapter for a grid of post cards, each laid out at half the screen width less a fixed margin.
 * setPosts and appendPosts first work out each post's image height, image-count height and a text
 * flag, then computeItemHeights turns them into a position-to-height map. onBindViewHolder passes
 * each card to bindPost, which reads that map and those values to size the image and text areas.
 * bindPost also loads the cover or picture with Glide and shows the like state, and onClick and
 * the bottom bar pass taps to the two listener interfaces. The counter fields are shared scratch
 * values used by the text-measuring helpers.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.emotion.EmotionTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.ScreenUtils;

/**
 * The adapter is also the click listener for every inflated card, so one onClick serves all rows
 * and finds the row from the view's tag.
 */
public class ThemePostAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{

    private OnEmotionClickListener emotionListener;
    private Context context;
    private List<ThemePostInfo> posts;
    /**
     * These three counters accumulate across recursive or looping calls, so applyTextLayout resets
     * each to zero right before the helper that fills it.
     */
    private int emoticonTagCount = 0;
    private int lineBreakCount = 0;
    private int invalidCharCount = 0;
    /**
     * Maps adapter position to image height plus bottom-bar height; it is null until
     * computeItemHeights runs, which both setPosts and appendPosts do before any row can exist.
     */
    private Map<Integer,Integer> itemHeights;
    /**
     * Computed once in the constructor from the screen width and passed to DisplayUtils, so every
     * measured image height is for this card width.
     */
    private int itemWidth;
    private OnItemClickListener onItemClickListener = null;

    public ThemePostAdapter2(Context context, OnEmotionClickListener listener)
    {
        this.context = context;
        this.emotionListener = listener;
        this.posts = new ArrayList<>();

        this.itemWidth =  getCardWidth();
    }

    /**设置帖子数据**/
    public void setPosts(List<ThemePostInfo> posts)
    {
        // The caller's list is copied into the adapter's own list rather than kept, so later
        // changes to the argument do not reach the adapter.
        this.posts.clear();
        this.posts.addAll(posts);

        for(int i=0; i < this.posts.size(); i++){
            // A video with a non-empty cover URL takes priority over the picture URL, and its
            // image-count height is always 0, so the count label stays hidden for video posts.
            if(this.posts.get(i).getVideoList() != null && this.posts.get(i).getVideoList().size() > 0
                    && !TextUtils.isEmpty(this.posts.get(i).getVideoList().get(0).CoverPictureUrl)){
                int h= measureImageHeight(this.posts.get(i).getVideoList().get(0).CoverPictureUrl);
                this.posts.get(i).setImageHeight(h);
                this.posts.get(i).setImageWidth(itemWidth);
                this.posts.get(i).setCountHeight(0);
            } else {
                if(TextUtils.isEmpty(this.posts.get(i).getPictureUrl())) {
                    this.posts.get(i).setImageHeight(0);
                    this.posts.get(i).setCountHeight(0);
                }else{
                    int h= (measureImageHeight(this.posts.get(i).getPictureUrl()));
                    this.posts.get(i).setImageHeight(h);
                    this.posts.get(i).setImageWidth(itemWidth);
                    if (this.posts.get(i).getPictureNum() > 1) {
                        // A count height of 60 is what later makes applyItemLayout show the
                        // image-count label; only picture posts with more than one picture get it.
                        this.posts.get(i).setCountHeight(60);
                    } else {
                        this.posts.get(i).setCountHeight(0);
                    }
                }
            }
            if(TextUtils.isEmpty(this.posts.get(i).getContent())){
                this.posts.get(i).setTextHeight(0);
            }else{
                // The value 100 acts only as a non-empty marker: bindPost compares text height
                // with zero and measures the real height itself.
                this.posts.get(i).setTextHeight(100);
            }

        }
        this.computeItemHeights(this.posts);
        // The whole list is redrawn because every entry and the height map were rebuilt.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        onItemClickListener = listener;
    }



    /**在底部插入帖子数据**/
    public void appendPosts(List<ThemePostInfo> posts)
    {
        // After appending, the loop walks the entire list from index 0, so earlier posts are
        // measured again and the height map is rebuilt for all positions. Unlike setPosts, no
        // notify call is made here.
        this.posts.addAll(posts);
        for(int i=0; i < this.posts.size(); i++){
            if(this.posts.get(i).getVideoList() != null && this.posts.get(i).getVideoList().size() > 0
                    && !TextUtils.isEmpty(this.posts.get(i).getVideoList().get(0).CoverPictureUrl)){
                int h= measureImageHeight(this.posts.get(i).getVideoList().get(0).CoverPictureUrl);
                this.posts.get(i).setImageHeight(h);
                this.posts.get(i).setImageWidth(itemWidth);
                this.posts.get(i).setCountHeight(0);
            } else {
                if(TextUtils.isEmpty(this.posts.get(i).getPictureUrl())) {
                    this.posts.get(i).setImageHeight(0);
                    this.posts.get(i).setCountHeight(0);
                }else{
                    int h= (measureImageHeight(this.posts.get(i).getPictureUrl()));
                    this.posts.get(i).setImageHeight(h);
                    this.posts.get(i).setImageWidth(itemWidth);
                    if (this.posts.get(i).getPictureNum() > 1) {
                        this.posts.get(i).setCountHeight(60);
                    } else {
                        this.posts.get(i).setCountHeight(0);
                    }
                }
            }
            if(TextUtils.isEmpty(this.posts.get(i).getContent())){
                this.posts.get(i).setTextHeight(0);
            }else{
                this.posts.get(i).setTextHeight(100);
            }

        }
        this.computeItemHeights(this.posts);
    }

    /**刷新单个帖子数据**/
    public void refreshItem(int position)
    {
        // Rebinds only the given position, re-running bindPost with that post's current emotion
        // and count.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every row uses view type 1, the only type onCreateViewHolder accepts.
        return 1;
    }

    @Override
    public int getItemCount()
    {
        return this.posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType)
        {
            case 1:
                View view = inflateView(parent, R.layout.basetag_item);
                view.setOnClickListener(this);
                viewHolder = new PostViewHolder(view);
                break;

            default:
                // Any view type other than 1 fails at once here.
                throw new IllegalArgumentException("Wrong type!");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {

        switch (getItemViewType(position))
        {
            case 1:
                bindPost((PostViewHolder) viewHolder);
                break;
        }
    }

    public List<ThemePostInfo> getPosts() {
        return posts;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the adapter position stored by bindPost, and the cast unboxes it to int.
            onItemClickListener.onItemClick(v,(int)(v.getTag()));
        }
    }

    /**recycler item click listener*/
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    private View inflateView(ViewGroup parent, int resId)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(resId, parent, false);
    }

    private void bindPost(PostViewHolder holder)
    {
        // The post is looked up by the holder's current adapter position, not the position
        // argument passed to onBindViewHolder.
        final ThemePostInfo thePost = posts.get(holder.getAdapterPosition());
        // The map is empty only when there are no posts, so in practice this block runs for every
        // bound row.
        if (!itemHeights.isEmpty()) {
            int textHeight = 0;
            // Choose a line limit: 0 hides text, 10 for text-only posts, 2 when there is both an
            // image and text. applyTextLayout treats 10 like any value other than 0 or 2 and caps
            // it with its card-based line limit.
            if(thePost.getTextHeight() == 0) {
                textHeight = applyTextLayout(holder, thePost.getContent(), 0);
            }else if(thePost.getImageHeight() == 0 && thePost.getTextHeight() != 0){//文字
                textHeight = applyTextLayout(holder, thePost.getContent(), 10) ;
            }else if(thePost.getImageHeight() != 0 && thePost.getTextHeight() != 0){
                textHeight = applyTextLayout(holder, thePost.getContent(), 2);
            }
            int id = holder.getAdapterPosition();
            // The height from the map is the image height plus the bottom bar; the image count
            // height from setPosts decides the label's visibility.
            applyItemLayout(holder, itemHeights.get(id),ScreenUtils.getScreenWidth() / 2,
                    thePost.getImageHeight(), textHeight, thePost.getCountHeight());
        }
        holder.itemView.setTag(holder.getAdapterPosition());
        // Holders are recycled, so the video mark is hidden first and shown again only for video
        // posts.
        holder.videoMarkView.setVisibility(View.GONE);
        int corner = (int) context.getResources().getDimension(R.dimen.explore_item_bg_corner);
        //视频和图片显示
        if(thePost.getVideoList() != null && thePost.getVideoList().size() > 0
                && !TextUtils.isEmpty(thePost.getVideoList().get(0).CoverPictureUrl)){

            // Glide requests the image at the precomputed width and height, centre-crops it, then
            // rounds only the top corners by the dimension resource, and caches the source data on
            // disk.
            Glide.with(context).load(thePost.getVideoList().get(0).CoverPictureUrl)
                    .override(thePost.getImageWidth(), thePost.getImageHeight())
                    .bitmapTransform(new Transformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, corner, 0, RoundedCornersTransformation.CornerType.TOP)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
            if(thePost.getPictureNum() > 1){
                holder.imageCountView.setText(String.valueOf(thePost.getPictureNum()));
            }
            holder.videoMarkView.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(thePost.getPictureUrl()))
        {
            Glide.with(context).load(thePost.getPictureUrl())
                    .override(thePost.getImageWidth(), thePost.getImageHeight())
                    .bitmapTransform(new Transformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, corner, 0, RoundedCornersTransformation.CornerType.TOP)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
            if(thePost.getPictureNum() > 1){
                holder.imageCountView.setText(String.valueOf(thePost.getPictureNum()));
            }
        }


        if(!TextUtils.isEmpty(thePost.getContent())){
            holder.contentView.setText(thePost.getContent());
        }
        // An emotion value of 0 means the user has not reacted; any other value draws the selected
        // icon and colour.
        int selectedEmotion = thePost.getSelectedEmotion();
        if (selectedEmotion == 0)//没选赞
        {
            holder.likeIconView.setImageResource(R.drawable.explore_button_home_post_face_selected_default);
            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.coil_sub_text));
        }
        else
        {
            holder.likeIconView.setImageResource(R.drawable.explore_button_home_post_face_selected);
            holder.likeCountView.setTextColor(context.getResources().getColor(R.color.coil_post_count_text_color_has));
        }

        if (thePost.getEmoticonCount() == 0)
        {
            // A count of zero shows the post_good string instead of a number. A count above the
            // integer resource limit shows the limit itself, so with a limit of 999 a count of
            // 1500 reads "999".
            holder.likeCountView.setText(ResourceStrings.getString2(R.string.post_good));
        }
        else if (thePost.getEmoticonCount() > context.getResources().getInteger(R.integer.coil_max_emoticon_count))
        {
            holder.likeCountView.setText(String.valueOf(context.getResources().getInteger(R.integer.coil_max_emoticon_count)));
        }
        else
        {
            holder.likeCountView.setText(String.valueOf(thePost.getEmoticonCount()));
        }

        //事件监听设置
        holder.bottomLayout.setOnClickListener(view -> {
            // The captured post is checked at tap time, and the holder's adapter position at tap
            // time is reported, so the listener gets the row's current position.
            if (thePost.getSelectedEmotion() == 0)
            {
                emotionListener.onEmotionSelected(thePost.getId(), EnumEmotionType.Like.value(), holder.getAdapterPosition());
            }
            else
            {
                emotionListener.onEmotionCancelled(thePost.getId(), holder.getAdapterPosition());
            }
        });
    }

    /**计算不同类型的显示区域*/
    public void computeItemHeights(List<ThemePostInfo> posts) {

        // A new map replaces the old one each call, so keys always run from 0 to size-1 of the
        // given list.
        itemHeights = new HashMap();
        for (int i = 0; i < posts.size(); i++) {
            int imageHeight = posts.get(i).getImageHeight();
            int textHeight = posts.get(i).getTextHeight();
            // The bottom-bar height is the same for every row, so each entry is that height plus
            // that post's image height; text height does not enter the map.
            int commentHeight = ScreenUtils.dpToPx(context.getResources().getDimension(R.dimen.coil_search_new_and_hot_bottom_height));
            itemHeights.put(i, imageHeight + commentHeight);
        }
    }

    /** 不同type的item的位置信息设置 */
    private void applyItemLayout(PostViewHolder holder, int height,int innerImageWidth,
                                 int innerImageHeight,int contentTextHeight,int imageCountTextHeight)
    {
        // A count height above zero, which setPosts sets to 60 for multi-picture posts, is the
        // only thing that shows the count label.
        if(imageCountTextHeight > 0) {
            holder.imageCountView.setVisibility(View.VISIBLE);
        } else {
            holder.imageCountView.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        lp1.height = innerImageHeight;
        // Image view, image container and text container all get the same card width; with a 1080
        // px screen and dpToPx(36f) returning 108, that is (1080 - 108) / 2 = 486.
        lp1.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(36f))/2;
        holder.imageView.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.imageContainer.getLayoutParams();
        lp2.height = innerImageHeight;
        lp2.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(36f))/2;
        holder.imageContainer.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) holder.textContainer.getLayoutParams();
        lp3.height = contentTextHeight;
        lp3.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(36f))/2;
        holder.textContainer.setLayoutParams(lp3);

    }

    /** 根据帖子内容文本字符串，计算出显示的行数，然后计算出显示高度
     * @return 计算出来的文字高度 */
    private int applyTextLayout(PostViewHolder holder, String postText,int maxLine)
    {

        int height = 0;
        int textHeight = 0;
        float textLineHeight =  holder.contentView.getLineHeight();
        // A limit of 0 collapses the text to zero lines and returns height 0 without measuring
        // anything.
        if(maxLine == 0) {
            textHeight = 0;
            height = textHeight;
            holder.contentView.setMaxLines(0);
        } else {

            int textIndent = holder.contentView.getPaddingLeft();
            emoticonTagCount = 0;
            // Each "[" counts as one emoticon tag, and each tag takes three characters off the
            // visible length below.
            countTag(postText, "[");//获取添加表情符号的个数

            float textLineHeight1 =  holder.contentView.getLineHeight();

            //当前屏幕一行显示的文本量
            int textShowNum = (int) Math.floor((getCardWidth() - textIndent * 2) / holder.contentView.getTextSize());
            invalidCharCount = 0;
            countInvalidChars(postText);
            // Effective length is the length less three per tag less half the invalid-character
            // count. For 30 characters with one "[", textShowNum = floor((486 - 2*10) / 40) = 11
            // when padding is 10 and text size 40. That gives a length of 27 and ceil(27 / 11) = 3
            // lines, plus 1 for one "\n" = 4.
            int textLength = postText.length() - emoticonTagCount * 3 - invalidCharCount / 2;
            lineBreakCount = 0;
            countLineBreaks(postText);

            int lineNumberBase = (int) Math.ceil(textLength / (textShowNum * 1.0f));

            lineNumberBase += lineBreakCount;

            // 文字最大显示行数限制
            int maxLineNumBase = (int) Math.ceil((getCardWidth() * 1.5) / textLineHeight);

            int lineNumber = lineNumberBase;
            // Only a limit of exactly 2 caps at two lines; any other non-zero limit uses
            // ceil(cardWidth * 1.5 / lineHeight), for example ceil(729 / 50) = 15 lines.
            if(maxLine == 2) {
                lineNumber = Math.min(lineNumberBase, maxLine); // 最多显示两行
            } else {
                lineNumber = Math.min(lineNumberBase, maxLineNumBase);
            }

            holder.contentView.setMaxLines(lineNumber);
            // The returned height is the left padding plus lines times line height, so two lines
            // of 50 px with padding 10 give 110.
            textHeight = (int) (lineNumber * textLineHeight);
            height += textIndent + textHeight;
        }
        return  height;
    }

    /** 帖子内容包含表情标签数 */
    private int countTag(String text, String tag)
    {
        // Each recursive call counts one occurrence and continues after it, adding to
        // emoticonTagCount, so "[a][b" yields 2 when the counter starts at zero.
        if (!text.contains(tag))
            return 0;
        if (text.contains(tag))
        {
            emoticonTagCount++;
            countTag(text.substring(text.indexOf(tag) + tag.length()), tag);
            return emoticonTagCount;
        }
        else
        {
            return emoticonTagCount;
        }
    }

    /** 帖子内容包含非法字段数 */
    private int countInvalidChars(String text)
    {

        // Adds one to invalidCharCount for each char for which isValidChar returns true, that is,
        // each char outside the listed ranges.
        for (int i = 0, n = text.length(); i < n; i += 1)
        {
            if (isValidChar(text.charAt(i)))
            {
                invalidCharCount += 1;
            }
        }
        return invalidCharCount;
    }

    /** 判断是否为非对字段 */
    private boolean isValidChar(char c)
    {
        // Returns true when the char is outside the listed XML-style ranges, such as control
        // characters 0x1 to 0x8, so callers treat true as invalid.
        return !(
                (c == 0x0) ||
                        (c == 0x9) ||
                        (c == 0xA) ||
                        (c == 0xD) ||
                        ((c >= 0x20) && (c <= 0xD7FF)) ||
                        ((c >= 0xE000) && (c <= 0xFFFD)) ||
                        ((c >= 0x10000) && (c <= 0x10FFFF)));
    }

    /** 帖子内容包含换行符数 */
    private int countLineBreaks(String text)
    {
        // Counts "\n" occurrences the same recursive way as countTag, adding to lineBreakCount;
        // each one adds one line in applyTextLayout.
        if (!text.contains("\n"))
            return 0;
        if (text.contains("\n"))
        {
            lineBreakCount++;
            countLineBreaks(text.substring(text.indexOf("\n") + "\n".length()));
            return lineBreakCount;
        }
        else
        {
            return lineBreakCount;
        }
    }

    /**列表项显示内容的宽度**/
    private int getCardWidth()
    {
        // The screen width minus 36 dp of margins, split into two columns.
        return (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(36f))/2;
    }

    /**
     * 计算合适尺寸的图片高度
     *
     * @param url:图片url地址
     * @return
     */
    private int measureImageHeight(String url)
    {
        // Only the y of the size DisplayUtils returns for this URL and card width is used as the
        // image height.
        return (int) (DisplayUtils.getImageSizeDefault(url, this.itemWidth).y);
    }

    /**
     * RecyclerView.ViewHolder for Post item
     */
    class PostViewHolder extends RecyclerView.ViewHolder
    {
        ImageView videoMarkView;
        ImageView imageView;
        EmotionTextView contentView;
        TextView imageCountView;
        ImageView likeIconView;
        TextView likeCountView;

        RelativeLayout imageContainer;
        RelativeLayout textContainer;
        RelativeLayout bottomLayout;

        public PostViewHolder(View itemView)
        {
            super(itemView);

            // All views are looked up once here so that bindPost can reuse them on each rebind.
            videoMarkView = (ImageView) itemView.findViewById(R.id.iv_video_mark);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            contentView = (EmotionTextView) itemView.findViewById(R.id.tv_content);
            imageCountView = (TextView) itemView.findViewById(R.id.tv_image_count);
            likeIconView = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);

            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_image_content);
            textContainer = (RelativeLayout) itemView.findViewById(R.id.rl_text_content);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.linearLayout_down);
        }
    }

    /**
     * Called from the bottom bar of each card, with the post id and its adapter position at tap
     * time; the Like emotion value is passed on selection.
     */
    public interface OnEmotionClickListener
    {
        /**
         * Called when Emotion is selected
         *
         * @param postId            Post ID
         * @param emotion           Post Emotion
         * @param position          Post position
         */
        void onEmotionSelected(int postId, int emotion, int position);

        /**
         * Called when Emotion is unselected
         *
         * @param postId            Post ID
         * @param position          Post position
         */
        void onEmotionCancelled(int postId, int position);
    }
}

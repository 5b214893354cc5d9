/*
 * Fills a grid of theme posts with square cells, each half the screen wide. A cell shows a video
 * cover with a mark, the post text, or its picture, and every cell opens the post's detail screen
 * when clicked. Cell backgrounds follow a four-position colour pattern, and a count badge appears
 * for multi-picture posts. A PostWrapper event received on the main thread copies new data into
 * the matching post and rebinds only that cell.
 */
package net.zenvalix.coil.ui.adapter;

import android.app.Activity;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirator.base.emotion.EmotionTextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.utils.PostInfoCopier;
import net.zenvalix.coil.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GraffitiAdapter extends RecyclerView.Adapter{

    private final Context context;

    /**
     * The constructor replaces this list with the caller's own list object, so changes the caller
     * makes to it appear here once the adapter is notified. The list may be null, and getItemCount
     * treats that as empty.
     */
    private List<ThemePostInfo> posts = new ArrayList<ThemePostInfo>();

    public GraffitiAdapter(Context context, List<ThemePostInfo> posts) {
        this.context = context;
        this.posts = posts;
    }

    /**
     * Looks up its views once when created, so binding only sets content and visibility.
     */
    public static class GraffitiViewHolder extends RecyclerView.ViewHolder{
        private ImageView videoMarkView;
        private EmotionTextView contentText;
        private TextView picCountText;
        private ImageView contentImage;
        private RelativeLayout contentLayout;

        public GraffitiViewHolder(View itemView) {
            super(itemView);
            videoMarkView= (ImageView) itemView.findViewById(R.id.iv_video_mark);
            contentText= (EmotionTextView) itemView.findViewById(R.id.tv_content);
            picCountText= (TextView) itemView.findViewById(R.id.tv_pic_count_image);
            contentImage=(ImageView)itemView.findViewById(R.id.iv_content_image);
            contentLayout=(RelativeLayout)itemView.findViewById(R.id.rl_all);
        }
    }

    /**
     * Selects which view resizeMedia sizes: the image for a picture post, the text for a text-only
     * post.
     */
    public enum ContentType{
        OnlyImage,
        OnlyText,
    }


    /**
     * Makes the chosen view a square half the screen wide, so a 1080 px screen gives 540 x 540.
     * Its layout params must be RelativeLayout params, or the cast fails.
     */
    private void resizeMedia(GraffitiViewHolder graffitiViewHolder, ContentType type) {
        if (type == ContentType.OnlyImage) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) graffitiViewHolder.contentImage.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenWidth()/2;
            layoutParams.width = ScreenUtils.getScreenWidth()/2;
            graffitiViewHolder.contentImage.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) graffitiViewHolder.contentText.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenWidth()/2;
            layoutParams.width = ScreenUtils.getScreenWidth()/2;
            graffitiViewHolder.contentText.setLayoutParams(layoutParams);
        }
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        // attachToRoot is false, because the RecyclerView attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public GraffitiViewHolder createGraffitiViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, R.layout.graffiti_item);
        return new GraffitiViewHolder(view);
    }

    /**
     * Every cell is drawn fresh here, because recycled holders keep the visibility, size and
     * listeners of whatever they showed before.
     */
    public void bindViewHolder(GraffitiViewHolder holder, final int position) {

        //背景色设置
        if(position%4 == 0){
            // Positions 0 and 3 of each group of four use the odd colour, and 1 and 2 use the even
            // colour. In two cells per row this gives a checkerboard: row 0,1 is odd then even,
            // row 2,3 is even then odd.
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_odd_background_color));
        }else if(position%4 == 1){
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_even_background_color));
        }else if(position%4 == 2){
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_even_background_color));
        }else if(position%4 == 3){
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_odd_background_color));
        }

        //如果有视频，而且视频存在封面图
        //没有视频，但是有图片
        //什么都没有
        if(posts.get(position).getVideoList()!=null && posts.get(position).getVideoList().size() > 0 && !TextUtils.isEmpty(posts.get(position).getVideoList().get(0).CoverPictureUrl)){
            // Video branch: taken only when the first video has a non-empty cover URL. A video
            // without a cover falls through to the picture or text checks below.
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            // override asks Glide for a half-screen-wide square and centerCrop fills it.
            // DiskCacheStrategy.SOURCE caches the downloaded source data, not the resized result.
            Glide.with(context).load(posts.get(position).getVideoList().get(0).CoverPictureUrl).override(ScreenUtils.getScreenWidth()/2,ScreenUtils.getScreenWidth()/2).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.contentImage);
            // The video mark is shown only in this branch. The other two set it INVISIBLE so a
            // recycled cell does not keep it.
            holder.videoMarkView.setVisibility(View.VISIBLE);
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the item view's context to Activity, so the grid must be inflated from
                    // an Activity context. The position is the one captured at bind time.
                    CoilApplication.openPostDetail((Activity)holder.itemView.getContext(),posts.get(position).getId(), PostDetailActivity.FocusTarget.Post);
                }
            });
        }else if(TextUtils.isEmpty(posts.get(position).getPictureUrl())){
            //显示文本内容
            holder.contentText.setVisibility(View.VISIBLE);
            // Text branch: no video cover and no picture URL, so the post content fills the
            // square.
            holder.contentImage.setVisibility(View.GONE);
            resizeMedia(holder, ContentType.OnlyText);
            holder.contentText.setText(posts.get(position).getContent());
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoilApplication.openPostDetail((Activity)holder.itemView.getContext(),posts.get(position).getId(), PostDetailActivity.FocusTarget.Post);
                }
            });
            holder.videoMarkView.setVisibility(View.INVISIBLE);
        }else{
            //显示第一张图片
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            // Picture branch: the image is resized to the square before Glide loads the first
            // picture.
            resizeMedia(holder, ContentType.OnlyImage);
            Glide.with(context).load(posts.get(position).getPictureUrl()).override(ScreenUtils.getScreenWidth()/2,ScreenUtils.getScreenWidth()/2).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.contentImage);
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoilApplication.openPostDetail((Activity)holder.itemView.getContext(),posts.get(position).getId(), PostDetailActivity.FocusTarget.Post);
                }
            });
            holder.videoMarkView.setVisibility(View.INVISIBLE);
        }

        //显示图片集合的数目
        if(posts.get(position).getPictureNum()<=1){
            holder.picCountText.setVisibility(View.GONE);
        }else {
            holder.picCountText.setVisibility(View.VISIBLE);
            holder.picCountText.setText(String.valueOf(posts.get(position).getPictureNum()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, so no bind ever touches the null list.
        return posts != null ? posts.size() : 0 ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GraffitiViewHolder instances.
        bindViewHolder((GraffitiViewHolder) holder ,  position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGraffitiViewHolder(parent ,  viewType);
    }

    /**
     * Runs on the main thread when this adapter is registered as an EventBus subscriber. It finds
     * the first post whose id matches the event's post, copies the event's post and visibility
     * into it, and redraws just that cell. When no post matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper event) {
        for (int i = 0; i < getItemCount(); i++) {
            ThemePostInfo item = posts.get(i);
            if (item.getId() == event.post.Id) {
                PostInfoCopier.copyPostToTheme(item, event.post, event.visible);
                notifyItemChanged(i);
                // Stops after the first match, so any later posts with the same id are left as
                // they are.
                return;
            }
        }
    }
}

/*
 * Shows one post's detail as a recycler row: the author's avatar, nickname and relative date, the
 * text, a flow of tags, one media block, the message count and a follow button. initViews looks up
 * the child views and wires their listeners once per holder; onBindData then fills them from
 * getItem() on each bind. A null item shows the empty view in place of the post layout. A bind
 * that carries payloads skips the text, tags and media and only refreshes the message count and
 * follow state. Tapping follow calls the user API to add or remove the follow; on success it flips
 * IsFollow and posts a FollowChangedEvent, and the loading indicator is hidden by either the
 * success listener or onErrorResponse.
 */
package net.zenvalix.coil.ui.post;

import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.emotion.EmotionTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.PostDetailModel;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.post.PostPreviewActivity;
import net.zenvalix.coil.ui.adapter.PostPictureAdapter;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.video.player.JCVideoPlayerStandard;

/**
 * Acts as its own click listener for the avatar, nickname and follow views, and as the Volley
 * error listener for both follow requests.
 */
public class PostDetailHolder extends BaseViewHolder<PostDetailModel>
        implements View.OnClickListener, Response.ErrorListener {
    TextView nicknameView;
    TextView dateView;
    ImageView avatarView;
    EmotionTextView contentView;
    TextView messageCountView;
    TagFlowLayout tagLayout;
    RecyclerView picturesView;
    JCVideoPlayerStandard videoPlayer;
    TextView followView;
    ImageView galleryImageView;
    PostTagAdapter tagAdapter;
    PostPictureAdapter pictureAdapter;

    TextView emptyView;
    ViewGroup postLayout;

    public PostDetailHolder(View itemView) {
        super(itemView);

        // Clears click and long-click handling on the row itself, so only the avatar, nickname,
        // follow button, pictures and tags react to touches.
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);
    }

    /**
     * Passes the post's whole picture list together with the tapped position, so the preview opens
     * on that picture and can still page through the others.
     */
    private void openPreview(int index) {
        PostPreviewActivity.PostPreviewParams params = new PostPreviewActivity.PostPreviewParams();
        params.startIndex = index;
        params.pictures = getItem().Post.PictureList;
        Intent intent = new Intent(this.getContext(), PostPreviewActivity.class);
        intent.putExtra("bundleKey", params);
        this.getContext().startActivity(intent);
    }

    /**
     * Sets the player to the width and height that DisplayUtils derives from the cover url for the
     * screen width; the cast requires the player's layout params to be FrameLayout params.
     */
    private void adjustVideoSize(JCVideoPlayerStandard videoPlayer, String url) {
        PointF size = DisplayUtils.getImageSizeForWidth(url, ScreenUtils.getScreenWidth());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoPlayer.getLayoutParams();
        params.width = (int)size.x;
        params.height = (int)size.y;
        videoPlayer.setLayoutParams(params);
    }

    private void onTagClicked(int position) {
        SimpleTagInfo tag = tagAdapter.getItem(position);
        CoilApplication.openSearchTag(this.getContext(), tag.Name);
    }

    /**
     * Caps the shown count at an integer resource; for example, with a cap of 99 and 150 messages,
     * the count passed to the string is 99.
     */
    private void updateMessageCount() {
        int max = this.getContext().getResources().getInteger(R.integer.coil_max_message_count);
        int count = getItem().Post.MessageCount > max ? max : getItem().Post.MessageCount;
        messageCountView.setText(getContext().getString(R.string.PostContentPage_14, count));
    }

    /**
     * Hides the follow button (INVISIBLE, so its space is kept) when the signed-in user is the
     * author. With no current user or no author, visibility is left as it was, which a recycled
     * row may have set for an earlier post.
     */
    private void updateFollowState() {
        followView.setSelected(getItem().IsFollow);
        followView.setText(getItem().IsFollow ? R.string.has_focus : R.string.add_focus);
        if (AppCore.getSession().getCurrentUser() != null && getItem().Post.Author != null) {
            followView.setVisibility(AppCore.getSession().getCurrentUser().UserId == getItem().Post.Author.UserId ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        postLayout = (ViewGroup) itemView.findViewById(R.id.layout_post);
        emptyView = (TextView) itemView.findViewById(R.id.textView_empty);

        nicknameView = (TextView) itemView.findViewById(R.id.textView_nickname);
        dateView = (TextView) itemView.findViewById(R.id.textView_date);
        avatarView = (ImageView) itemView.findViewById(R.id.draweeView_icon);
        galleryImageView = (ImageView) itemView.findViewById(R.id.gallery_sample_image);
        contentView = (EmotionTextView) itemView.findViewById(R.id.textView_content);
        messageCountView = (TextView) itemView.findViewById(R.id.textView_message_count);
        tagLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
        picturesView = (RecyclerView) itemView.findViewById(R.id.recyclerView_pictures);
        videoPlayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.video_player);
        followView = (TextView) itemView.findViewById(R.id.textView_focus);

        picturesView.setLayoutManager(new LinearLayoutManager(getContext()));
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        followView.setOnClickListener(this);

        pictureAdapter = new PostPictureAdapter(getContext());
        picturesView.setAdapter(pictureAdapter);
        pictureAdapter.setItemClickListener(new BaseAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                openPreview(position);
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                onTagClicked(position);
                return false;
            }
        });

        picturesView.setHasFixedSize(true);
        picturesView.setNestedScrollingEnabled(false);
        picturesView.setFocusableInTouchMode(false);
    }

    @Override
    public void onBindData() {
        // INVISIBLE rather than GONE keeps the row's height while the empty text is shown in its
        // place.
        postLayout.setVisibility(getItem() != null ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(getItem() == null ? View.VISIBLE : View.INVISIBLE);

        if (getItem() != null) {
            // A partial rebind (with payloads) only refreshes the counters and follow state
            boolean hasPayloads = false;
            // payloads comes from the base holder; any non-empty list counts as a partial rebind,
            // whatever it contains.
            if (payloads != null && payloads.size() > 0) {
                hasPayloads = true;
            }
            if (!hasPayloads) {
                contentView.setText(getItem().Post.Content);
                if (getItem().Post.Author != null) {
                    AppCore.getImageLoader().loadCircle(avatarView, getItem().Post.Author.UserPicutureUrl);
                    nicknameView.setText(getItem().Post.Author.Nickname);
                }
                dateView.setText(DateUtils.formatRelative(getContext(), getItem().Post.CreateTime));
                // The tag adapter is rebuilt whenever the bound item's TagList differs from the
                // one it holds. Otherwise full binds keep it and call notifyDataChanged() instead.
                if (tagAdapter == null || tagAdapter.tagList != getItem().Post.TagList) {
                    tagAdapter = new PostTagAdapter(getItem().Post.TagList);
                    tagLayout.setAdapter(tagAdapter);
                } else {
                    tagAdapter.notifyDataChanged();
                }

                // All three media views are hidden first, so a recycled row never keeps the
                // previous post's video, image or picture list.
                picturesView.setVisibility(View.GONE);
                galleryImageView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.GONE);

                // Exactly one VideoList entry picks the single-media path. A non-empty VideoUrl
                // means a playable video; otherwise the entry's cover url is shown as a still
                // image at screen width.
                if (getItem().Post.VideoList != null && getItem().Post.VideoList.size() == 1) {
                    boolean isVideo = false;
                    String url = getItem().Post.VideoList.get(0).CoverPictureUrl;
                    if (!TextUtils.isEmpty(getItem().Post.VideoList.get(0).VideoUrl)) {
                        isVideo = true;
                    }
                    if (isVideo) {
                        videoPlayer.setVisibility(View.VISIBLE);
                        adjustVideoSize(videoPlayer, url);
                        videoPlayer.setUp(getItem().Post.VideoList.get(0).VideoUrl, 0, "");
                        if (!TextUtils.isEmpty(url)) {
                            // Loads the cover into the player's thumbnail through the application
                            // context, caching the downloaded source on disk; an empty cover url
                            // leaves the thumbnail as it was.
                            Glide.with(CoilApplication.getAppContext())
                                    .load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(videoPlayer.thumbImageView);
                        }
                    } else {
                        galleryImageView.setVisibility(View.VISIBLE);
                        // Same sizing as adjustVideoSize, applied to the gallery image; the
                        // rounded size is then passed to the loader so the decoded image matches
                        // the view.
                        PointF size = DisplayUtils.getImageSizeForWidth(url, ScreenUtils.getScreenWidth());
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)galleryImageView.getLayoutParams();
                        params.width = (int)size.x;
                        params.height = (int)size.y;
                        galleryImageView.setLayoutParams(params);

                        AppCore.getImageLoader().loadSized(galleryImageView, url, Math.round(size.x), Math.round(size.y));
                    }
                } else {
                    // Posts with no video entry, or with more than one, fall here. PictureList
                    // must be non-null because its size is read.
                    picturesView.setVisibility(View.VISIBLE);
                    pictureAdapter.setItems(getItem().Post.PictureList);
                    // With nested scrolling turned off, the list is laid out in full inside the
                    // row; caching one view per picture keeps every picture view in the cache, and
                    // this runs on each full bind.
                    picturesView.setItemViewCacheSize(getItem().Post.PictureList.size());
                }
            }
            // These two run on both full and payload binds, so a payload-only notify is enough to
            // refresh the counter and follow state.
            updateMessageCount();
            updateFollowState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nicknameView || v== avatarView) {
            if (CoilApplication.checkLogin()) {
                // A post without an author still opens the graffiti page, with user id 0 and a
                // null nickname.
                int userId = getItem().Post.Author != null ? getItem().Post.Author.UserId: 0;
                String nickname = getItem().Post.Author != null ? getItem().Post.Author.Nickname : null;
                CoilApplication.openUserGraffiti(this.getContext(), userId, nickname);
            }
        } else  if (v == followView && getItem().Post.Author != null) {
            if (CoilApplication.checkLogin()) {
                // The loading indicator goes on the current activity; it is cleared in the
                // matching success listener or in onErrorResponse.
                CoilApplication.instance.getCurrentActivity().showLoading(true);
                if (getItem().IsFollow) {
                    AppCore.getUserApi()
                            .getModule(UserModule.class)
                            .RemoveFollow(getItem().Post.Author.UserId, new Response.Listener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse response) {
                                    CoilApplication.instance.getCurrentActivity().showLoading(false);
                                    if (response.isSuccess()) {
                                        // Only the model changes here; the button's text and
                                        // selection are refreshed by updateFollowState on the next
                                        // bind, and the event tells other listeners about the new
                                        // state.
                                        getItem().IsFollow = false;
                                        EventBus.getDefault().post(new FollowChangedEvent(getItem().Post.Author.UserId, false, 0));
                                    } else {
                                        ServerErrorMessage.showError(response);
                                    }
                                }
                            }, this);
                } else {
                    AppCore.getUserApi()
                            .getModule(UserModule.class)
                            .AddFollow(getItem().Post.Author.UserId, new Response.Listener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse response) {
                                    CoilApplication.instance.getCurrentActivity().showLoading(false);
                                    if (response.isSuccess()) {
                                        getItem().IsFollow = true;
                                        EventBus.getDefault().post(new FollowChangedEvent(getItem().Post.Author.UserId, true, 0));
                                    } else {
                                        ServerErrorMessage.showError(response);
                                    }
                                }
                            }, this);
                }
            }
        }
    }

    /**
     * On a network failure only the loading indicator is cleared; IsFollow and the button stay
     * unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        CoilApplication.instance.getCurrentActivity().showLoading(false);
    }

    /**
     * Keeps the list it was built with so onBindData can compare it by reference with the bound
     * item's TagList and rebuild only when the list object changes.
     */
    class PostTagAdapter extends TagAdapter<SimpleTagInfo> {
        final List<SimpleTagInfo> tagList;

        public PostTagAdapter(List<SimpleTagInfo> list) {
            super(list);
            tagList = list;
        }

        @Override
        public View getView(FlowLayout parent, int position, SimpleTagInfo tag) {
            // A new tag view is inflated for each call, with the flow layout as parent for its
            // layout params but without attaching it.
            View view = LayoutInflater.from(PostDetailHolder.this.getContext())
                    .inflate(R.layout.view_post_tag, parent, false);

            TextView title = (TextView) view.findViewById(R.id.textView_title);
            ImageView icon = (ImageView) view.findViewById(R.id.draweeView_icon);
            title.setText(tag.Name);

            // Tag icons are always loaded through the blurred loader.
            AppCore.getImageLoader().loadBlurred(icon, tag.PictureUrl);
            return view;
        }
    }
}

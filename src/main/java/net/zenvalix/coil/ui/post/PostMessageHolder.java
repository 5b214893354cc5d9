/*
 * Binds one message in a post's message list: the owner's avatar, nickname, relative date, like
 * count and reply text with clickable mentions. Taps on the avatar or nickname open the owner's
 * graffiti page once the login check passes. A tap on the like view only hands the adapter
 * position to the listener given in the constructor, so the holder sends no like request of its
 * own. onErrorResponse clears the loading indicator on the holder's context.
 */
package net.zenvalix.coil.ui.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirator.base.recycler.BaseViewHolder;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.PostMessageInfo;
import net.zenvalix.coil.server.model.SimpleUserInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.widget.MentionSpan;
import net.zenvalix.coil.widget.ReplyEmotionTextView;

public class PostMessageHolder extends BaseViewHolder<PostMessageInfo>
        implements View.OnClickListener, Response.ErrorListener {
    private ReplyEmotionTextView contentView;
    private TextView nicknameView;
    private TextView dateView;
    private TextView likeView;

    /**
     * May be null, in which case taps on the like view are ignored.
     */
    private OnLikeClickListener likeListener;
    private ImageView avatarView;

    public PostMessageHolder(View itemView, OnLikeClickListener likeListener) {
        super(itemView);
        this.likeListener = likeListener;
    }

    @Override
    public void onBindData() {
        AppCore.getImageLoader().loadCircle(avatarView, getItem().Owner.UserPicutureUrl);
        nicknameView.setText(getItem().Owner.Nickname);
        dateView.setText(DateUtils.formatRelative(getContext(), getItem().CreateTime));

        // A count of zero shows blank text rather than "0".
        if (getItem().LikeCount == 0) {
            likeView.setText("");
        } else {
            likeView.setText(String.valueOf(getItem().LikeCount));
        }
        // The selected state carries whether the user already liked the message, for the like
        // view's appearance.
        likeView.setSelected(getItem().IsLike);

        // Formats the reply with a string resource, the tagged user and the content; tapping a
        // mention opens that user's graffiti page.
        contentView.setReplyText(R.string.PushPostMessage_7, getItem().TagUser, getItem().Content, new MentionSpan.OnMentionClickListener() {
            @Override
            public void onMentionClick(MentionSpan m, SimpleUserInfo user) {
                CoilApplication.openUserGraffiti(getContext(), user.UserId, user.getNickname());
            }
        });
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) itemView.findViewById(R.id.draweeView_icon);
        nicknameView = (TextView) itemView.findViewById(R.id.textView_nickname);
        dateView = (TextView) itemView.findViewById(R.id.textView_date);
        likeView = (TextView) itemView.findViewById(R.id.textView_like);
        contentView = (ReplyEmotionTextView) itemView.findViewById(R.id.textView_content);
        // Mentioned users in the reply text use the tag color.
        contentView.setLinkUserTextColor(getContext().getResources().getColor(R.color.coil_tag_color));
        likeView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            if (CoilApplication.checkLogin()) {
                CoilApplication.openUserGraffiti(getContext(), getItem().Owner.UserId, getItem().Owner.Nickname);
            }
        } else if (v == nicknameView) {
            if (CoilApplication.checkLogin()) {
                CoilApplication.openUserGraffiti(getContext(), getItem().Owner.UserId, getItem().Owner.Nickname);
            }
        } else if (v == likeView) {
            if (CoilApplication.checkLogin() && likeListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                // being removed or rebound, and that value is passed on unchanged.
                likeListener.onLikeClick(getAdapterPosition());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The context is cast to BaseActivity to reach showLoading, so this holder expects to be
        // shown inside one.
        BaseActivity activity = (BaseActivity)getContext();
        if (activity != null) {
            activity.showLoading(false);
        }
    }

    /**
     * Lets the list owner handle likes by position, since the request and the count update happen
     * outside the holder.
     */
    public static interface OnLikeClickListener {
        void onLikeClick(int position);
    }
}

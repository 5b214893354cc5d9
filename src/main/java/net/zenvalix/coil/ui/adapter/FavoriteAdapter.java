/*
 * Lists a user's favorited posts in a RecyclerView, each cell showing a video cover, a picture or
 * text, plus a picture count and a delete button. Deleting a row uses shared state. A delete tap
 * stores the row in selectedIndex and opens a confirmation dialog, then deleteFavorite shows a
 * loading message and asks the presenter to remove the post. onSuccess or onError hides the
 * loading message, and on success posts a DeleteCollectMessage naming the collection and the row.
 * The adapter also takes EventBus PostWrapper events to refresh a favorite edited elsewhere, and
 * its bus registration follows the list's attachment to the RecyclerView and to the window.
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

import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirator.base.emotion.EmotionTextView;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.SimpleResultCallback;
import net.zenvalix.coil.entity.DeleteCollectMessage;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.presenter.UserRemovePresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.FavoritePostInfo;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.utils.PostInfoCopier;
import net.zenvalix.coil.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SimpleResultCallback so the presenter below can report the removal result back to
 * this adapter.
 */
public class FavoriteAdapter extends RecyclerView.Adapter implements SimpleResultCallback {

    /**
     * Rows to show. The constructor stores the caller's list by reference, so later changes by the
     * caller appear here once the adapter is notified.
     */
    private List<FavoritePostInfo> favorites;
    private final Context context;
    /**
     * Built on the first delete tap in showOptionsDialog and reused for every later one.
     */
    private AlertView optionsDialog;
    /**
     * Passed unchanged into each DeleteCollectMessage so receivers know which collection the
     * removed row belonged to.
     */
    private int collectionId = 0;
    /**
     * Row whose delete button was tapped last. It is read when the request is sent and again when
     * the response arrives, so it must still name the same row by then.
     */
    private int selectedIndex = 0;

    /**
     * Created with this adapter as its callback, so the outcome of removeUser is expected back in
     * onSuccess or onError.
     */
    private UserRemovePresenter presenter = new UserRemovePresenter(this);

    // Keeps the bus registration in step with the list being on screen.
    private final View.OnAttachStateChangeListener busAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            registerOnBus();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            unregisterFromBus();
        }
    };

    /**
     * favorites may be null, and getItemCount then reports zero rows.
     */
    public FavoriteAdapter(Context context, List<FavoritePostInfo> favorites, int collectionId) {
        this.context = context;
        this.favorites = new ArrayList<FavoritePostInfo>();
        this.favorites = favorites;
        this.collectionId = collectionId;
        // Registered as soon as the adapter is built, so onEventMainThread starts receiving
        // PostWrapper events from here on, until its list leaves the window.
        EventBus.getDefault().register(this);

    }

    /**
     * The dialog has an empty title and a single destructive delete entry. The listener acts only
     * on index 0, so any other index does nothing here.
     */
    private void showOptionsDialog() {
        if (optionsDialog == null) {
            optionsDialog = new AlertView.Builder().setContext(context).setTitle("").
                    setStyle(AlertView.Style.Alert).
                    setMessage(context.getString(R.string.CollectionPosts_9)).
                    setCancelText(context.getString(R.string.CollectionPosts_11)).
                    setDestructive(new String[]{context.getString(R.string.CollectionPosts_10)}).
                    setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int i) {
                            switch (i) {
                                case 0:
                                    deleteFavorite();

                                    break;
                            }
                        }
                    }).build();
        }
        optionsDialog.show();
    }

    /**
     * EventBus rejects a second registration of the same subscriber. The check lets this run after
     * the constructor has already registered, and from both attach hooks.
     */
    private void registerOnBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Guarded the same way, so a detach from the window followed by a detach from the RecyclerView
     * does not unregister twice.
     */
    private void unregisterFromBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Besides registering now, it hooks the RecyclerView's window attach state, so events stop
     * while the list is off screen and resume when it returns.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(busAttachListener);
        registerOnBus();
    }

    /**
     * Undoes both steps of onAttachedToRecyclerView, so a dropped adapter neither leaves its
     * listener on the view nor stays on the bus.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(busAttachListener);
        unregisterFromBus();
    }

    private View inflateItem(ViewGroup parent, int itemLayoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(itemLayoutId, parent, false);
        return view;
    }

    /**
     * Posts ShowLoadingMessage(true) before the request so a loading indicator is up while it
     * runs. onSuccess and onError both post the matching false.
     */
    private void deleteFavorite() {
        EventBus.getDefault().post(new ShowLoadingMessage(true));

        // Sends the post's id rather than its row. The row stays in selectedIndex for the reply.
        presenter.removeUser(favorites.get(selectedIndex).getId());
    }

    /**
     * Holds the views of one graffiti_item cell, looked up once when the cell is inflated.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private ImageView videoMarkImage;
        private EmotionTextView contentText;
        private TextView picCountText;
        private ImageView contentImage;
        private ImageView deleteImage;
        private RelativeLayout allLayout;

        public FavoriteViewHolder(View view) {
            super(view);

            videoMarkImage = (ImageView) view.findViewById(R.id.iv_video_mark);
            contentText = (EmotionTextView) view.findViewById(R.id.tv_content);
            picCountText = (TextView) view.findViewById(R.id.tv_pic_count_image);
            contentImage = (ImageView) view.findViewById(R.id.iv_content_image);
            deleteImage = (ImageView) view.findViewById(R.id.imageView_delete);
            allLayout = (RelativeLayout) view.findViewById(R.id.rl_all);

        }

    }

    /**
     * Every cell uses graffiti_item, so viewType is ignored.
     */
    public FavoriteViewHolder createFavoriteViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(parent, R.layout.graffiti_item);
        return new FavoriteViewHolder(view);
    }

    /**
     * Only hides the loading message. selectedIndex is left as it is and no error is shown here.
     */
    @Override
    public void onError(VolleyError error) {
        EventBus.getDefault().post(new ShowLoadingMessage(false));
    }

    /**
     * The loading message is hidden before the result is checked, so it goes away on both
     * outcomes. On success the row is not removed from favorites here; that is left to whoever
     * handles DeleteCollectMessage. On failure the error is shown through ServerErrorMessage.
     */
    @Override
    public void onSuccess(BaseResponse response) {

        EventBus.getDefault().post(new ShowLoadingMessage(false));
        if (response.isSuccess()) {
            EventBus.getDefault().post(new DeleteCollectMessage(collectionId, selectedIndex));
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    /**
     * The click handlers capture position, so each one uses the row as it was at bind time until
     * the cell is bound again.
     */
    public void bindItem(final FavoriteViewHolder holder, final int position) {
        // The background pattern repeats every four rows. Positions 0, 3, 4 and 7 get the odd
        // color, and 1, 2, 5 and 6 get the even color.
        if(position % 4 == 0) {
            holder.allLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_odd_background_color));
        } else if(position % 4 == 1) {
            holder.allLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_even_background_color));
        } else if(position % 4 == 2) {
            holder.allLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_even_background_color));
        } else if(position % 4 == 3) {
            holder.allLayout.setBackgroundColor(context.getResources().getColor(R.color.coil_graffiti_odd_background_color));
        }

        // Picks one of three layouts in order. Video wins when the first video has a non-empty
        // cover URL, text when there is no picture URL, and picture otherwise. A post whose first
        // video cover is empty falls through to the text or picture check.
        if (favorites.get(position).getVideoList() != null && favorites.get(position).getVideoList().size() > 0
                && !TextUtils.isEmpty(favorites.get(position).getVideoList().get(0).CoverPictureUrl)
                ) {
            // video
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.videoMarkImage.setVisibility(View.VISIBLE);

            // Decodes at half the screen width in both directions and center-crops, so each cover
            // becomes a square of that size. The source data is kept in Glide's disk cache.
            Glide.with(context)
                    .load(favorites.get(position).getVideoList().get(0).CoverPictureUrl)
                    .override(ScreenUtils.getScreenWidth()/2, ScreenUtils.getScreenWidth()/2)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.contentImage);

            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoilApplication.openPostDetail((Activity)holder.itemView.getContext(), favorites.get(position).getId(),
                        PostDetailActivity.FocusTarget.Post);
                }
            });

        } else if (TextUtils.isEmpty(favorites.get(position).getPictureUrl())) {
            // text
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.videoMarkImage.setVisibility(View.INVISIBLE);

            holder.contentText.setText(favorites.get(position).getContent());
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoilApplication.openPostDetail((Activity)holder.itemView.getContext(), favorites.get(position).getId(),
                            PostDetailActivity.FocusTarget.Post);
                }
            });
            
        } else {
            // image
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.videoMarkImage.setVisibility(View.INVISIBLE);

            Glide.with(context)
                    .load(favorites.get(position).getPictureUrl())
                    .override(ScreenUtils.getScreenWidth()/2, ScreenUtils.getScreenWidth()/2)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.contentImage);
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoilApplication.openPostDetail((Activity)holder.itemView.getContext(),
                            favorites.get(position).getId(),
                            PostDetailActivity.FocusTarget.Post);
                }
            });
        }

        // The count is shown only for more than one picture. With 0 or 1 it is GONE and takes no
        // space.
        if (favorites.get(position).getPictureNum() <= 1) {
            holder.picCountText.setVisibility(View.GONE);
        } else {
            holder.picCountText.setVisibility(View.VISIBLE);
            holder.picCountText.setText(String.valueOf(favorites.get(position).getPictureNum()));
        }

        // Every cell shows delete. A tap only records the row and asks for confirmation, and the
        // removal waits for the dialog.
        holder.deleteImage.setVisibility(View.VISIBLE);
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                showOptionsDialog();
            }
        });
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return favorites != null ? favorites.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FavoriteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFavoriteViewHolder(viewGroup, viewType);
    }

    /**
     * Runs on the main thread, as notifyItemChanged requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper message) {

        for (int i = 0; i < getItemCount(); i++) {
            FavoritePostInfo post = favorites.get(i);
            // Matches by post id and stops at the first hit. It copies the new post data and
            // visibility flag into that favorite and redraws only its row. An id not in the list
            // changes nothing.
            if (post.getId() == message.post.Id) {
                PostInfoCopier.copyPostToFavorite(post, message.post, message.visible);
                notifyItemChanged(i);
                break;
            }
        }
    }
}

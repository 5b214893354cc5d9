/*
 * Lists the notable users of a theme. Each row shows an avatar, nickname, profile and follow
 * toggle, plus a nested three-column grid of that user's posts. Each holder sets up its nested
 * grid and computes the shared tile size once in initViews. Each bind then gives the grid a fresh
 * adapter over the model's post list. Tapping the avatar opens the user's graffiti, tapping a tile
 * opens the post detail, and tapping the follow toggle passes the user and the row position to the
 * listener.
 */
package net.zenvalix.coil.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.GetThemeTalentdModel;
import net.zenvalix.coil.server.model.SimplePostInfo;
import net.zenvalix.coil.server.model.UserProfileInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.utils.recycler.adapter.SimpleRecyclerAdapter;
import net.zenvalix.coil.utils.recycler.adapter.base.SimpleViewHolder;
import net.zenvalix.coil.widget.GridSpacingItemDecoration;

public class ThemeTalentAdapter extends BaseAdapter2<ThemeTalentAdapter.ViewHolder, GetThemeTalentdModel> {
    /**
     * Called without a null check on follow clicks, so callers must pass a non-null listener.
     */
    private OnFollowClickListener listener;
    private Activity activity;
    /**
     * Tile edge in pixels, shared by all holders. Each holder's initViews sets it, and the nested
     * grid tiles read it.
     */
    private int itemSize;

    public ThemeTalentAdapter(Context context, Activity activity, OnFollowClickListener listener) {
        super(context);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.item_theme_talent, parent));
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int position, List<Object> payloads) {
        // Binds the model to the holder, then fills the views from it through onBindData.
        viewHolder.bind(getItem(position));
        viewHolder.onBindData();
    }

    public class ViewHolder extends BaseViewHolder<GetThemeTalentdModel> {

        @Bind(R.id.tv_nike_name)
        TextView mTvNikeName;
        @Bind(R.id.tv_attention)
        TextView mTvAttention;
        @Bind(R.id.ll_nike_name)
        LinearLayout mLlNikeName;
        @Bind(R.id.tv_describe)
        TextView mTvDescribe;
        @Bind(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @Bind(R.id.rl_total)
        RelativeLayout mRlTotal;
        @Bind(R.id.iv_head_pic)
        ImageView mIvHeadPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            // Must run first, because the lines below use mRecyclerView, which is null until it is
            // bound.
            ButterKnife.bind(this, itemView);

            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // The decoration is added once per holder here. Adding it on each bind would stack
            // another spacing decoration every time the row is rebound.
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(4.0F), false));
            // Three tiles share the screen width minus the left and right margins and two 4 dp
            // gaps. For example, 1080 px screen, 30 px margins and 4 dp = 12 px gives (1080 - 60 -
            // 24) / 3 = 332 px.
            itemSize = (int) (ScreenUtils.getScreenWidth() - context.getResources().getDimension(R.dimen.coil_tag_content_margin_left_size) * 2 - ScreenUtils
                    .dpToPx(4.0F) * 2) / 3;
        }

        @Override
        public void onBindData() {

            final GetThemeTalentdModel model = getItem();

            mTvNikeName.setText(model.getUser().getNickname());
            mTvDescribe.setText(model.getUser().getProfile());
            // The avatar is cropped to a circle. DiskCacheStrategy.SOURCE caches the downloaded
            // data as it arrived.
            Glide.with(context).load(model.getUser().getUserPicutureUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new CropCircleTransformation(context)).into(mIvHeadPic);

            mIvHeadPic.setOnClickListener(v->CoilApplication.openUserGraffiti(context,model.getUser().getUserId(),model.getUser().getNickname()));

            // A new adapter is built on every bind, so a recycled row always shows the current
            // user's posts and not those of the row it showed before.
            mRecyclerView.setAdapter(new SimpleRecyclerAdapter<SimplePostInfo>(context, R.layout.item_theme_talent_pic_item, model.getPostServiceModelList()) {
                @Override
                protected void convert(final SimpleViewHolder holder, final SimplePostInfo item, final int position) {
                    FrameLayout lay = (FrameLayout) holder.getConvertView().findViewById(R.id.fl_content);
                    ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.iv_pic);
                    TextView tvContent = (TextView) holder.getConvertView().findViewById(R.id.tv_content);

                    // Each tile is set to the square itemSize, matching the override size that
                    // Glide loads.
                    lay.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
                    // A post with a picture URL shows the cropped picture. Otherwise its text
                    // fills the tile.
                    if (!TextUtils.isEmpty(item.getPictureUrl())) {
                        img.setVisibility(View.VISIBLE);
                        tvContent.setVisibility(View.GONE);
                        Glide.with(mContext).load(item.getPictureUrl()).override(itemSize, itemSize).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .centerCrop().into(img);
                    } else {
                        tvContent.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tvContent.setText(item.getContent());
                    }

                    // Opens the post through the Activity given to the constructor, not through
                    // the adapter's context.
                    lay.setOnClickListener(v -> CoilApplication.openPostDetail(activity, item.getId(), PostDetailActivity.FocusTarget.Post));

                }
            });

            // Hides the toggle on the signed-in user's own row. This expects the session to have a
            // current user whenever rows are bound.
            mTvAttention.setVisibility(model.getUser().getUserId()== AppCore.getSession().getCurrentUser().UserId?View.GONE:View.VISIBLE);
            mTvAttention.setSelected(model.isFollow());
            // The selected state and the label both follow isFollow, so after the model changes, a
            // rebind refreshes both.
            mTvAttention.setText(model.isFollow() ? context.getResources().getString(R.string.has_focus) : context.getResources().getString(R.string.add_focus));
            // The position is read at click time with getAdapterPosition, so it matches the row's
            // current place in the list.
            mTvAttention.setOnClickListener(v -> listener.onFollowClick(model.getUser(), getAdapterPosition()));
        }
    }

    public interface OnFollowClickListener {
        void onFollowClick(UserProfileInfo user, int position);
    }
}

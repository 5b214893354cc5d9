/*
 * Feeds a recommend list with a banner carousel at the header position and one row per theme group
 * after it. getItemViewType marks the header as -1. createHolder turns -1 into a banner holder and
 * every other type into a group row. bindItem gives the header the adapter's banners field, while
 * rows get their ThemeGroup item. Banners arrive separately through setBanners. Each row builds
 * its own grid of tags, and clicks open web pages, posts, special topics or tag searches.
 */
package net.zenvalix.coil.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.BannerData;
import net.zenvalix.coil.server.model.ThemeGroup;
import net.zenvalix.coil.server.type.EnumBannerHeightType;
import net.zenvalix.coil.server.type.EnumBannerType;
import net.zenvalix.coil.ui.activity.explore.SpecialActivityActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.utils.DisplayUtils;

public class RecommendAdapter extends BaseAdapter2 {

    /**
     * Serves image loading, the web page, tag search and the special-topic Intent; activity is
     * used only for opening post details.
     */
    private Context context3;
    private List<BannerData> banners;
    private Activity activity;

    public RecommendAdapter(Context context, Activity activity) {
        super(context, true, false);
        this.context3 = context;
        this.activity = activity;
    }

    /**
     * banner点击事件处理
     */
    private void handleBannerClick(BannerData bannerInfo) {
        // The banner type picks the target. For Posts and SpecialTopic the parameter must be a
        // decimal integer string, or Integer.parseInt throws. A type matching none of the three
        // does nothing.
        if (bannerInfo.getType() == EnumBannerType.URL.value()) { //URL
            CoilApplication.openWeb(context3, "", bannerInfo.getParameter());
        } else if (bannerInfo.getType() == EnumBannerType.Posts.value()) { //帖子
            CoilApplication.openPostDetail(this.activity, Integer.parseInt(bannerInfo.getParameter()), PostDetailActivity.FocusTarget.Post);
        } else if (bannerInfo.getType() == EnumBannerType.SpecialTopic.value()) { //专题
            Intent i = new Intent(context3, SpecialActivityActivity.class);
            i.putExtra("special_topic_id", Integer.parseInt(bannerInfo.getParameter()));
            context3.startActivity(i);
        }
    }

    /**
     * Ids 1 to 6 each get their own label icon, so 4 gives the sports icon, while 0, 7 or any
     * other value falls to the normal icon.
     */
    private int getLabelIcon(int key) {
        int ret;
        switch (key) {
            case 1:
                ret = R.drawable.home_icon_label_game; //游戏
                break;
            case 2:
                ret = R.drawable.home_icon_label_television; //电视剧
                break;
            case 3:
                ret = R.drawable.home_icon_label_food;//美食
                break;
            case 4:
                ret = R.drawable.home_icon_label_sports;//运动
                break;
            case 5:
                ret = R.drawable.home_icon_label_picture;//画画
                break;
            case 6:
                ret = R.drawable.home_icon_label_others;//其他
                break;
            default:      //默认
                ret = R.drawable.home_icon_label_normal;
                break;
        }
        return ret;
    }

    //-1 为头部
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only -1 gets the banner layout; any other type, including -2 and -3 from
        // getItemViewType, is inflated as a group row.
        if (viewType == -1) {
            return new RecommendHeaderHolder(inflateView(R.layout.item_recommend_header, parent));
        } else {
            return new RecommendBodyHolder(inflateView(R.layout.item_recommend, parent));
        }
    }

    /**
     * 绑定主界面中上部的viewHolder
     */
    public class RecommendHeaderHolder extends BaseViewHolder<List<BannerData>> {

        private RecommendHeaderHolder(View view) {
            super(view);
        }

        @Bind(R.id.banner)
        BGABanner mBanner;

        @Override
        protected void initViews() {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindData() {
            // The item only gates setup; the data shown comes from the adapter's banners field.
            if (getItem() != null ) {
                //设置banner的高度
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBanner.getLayoutParams();
                layoutParams.height = DisplayUtils.calcBannerHeight(EnumBannerHeightType.HomeRecommend.value());
                mBanner.setLayoutParams(layoutParams);
                //设置bga_banner的数据
                mBanner.setAdapter((BGABanner.Adapter<View, BannerData>) (banner, itemView, model, position) -> {
                    Glide.with(context3).load(model.getPictureUrl()).into(((ImageView) itemView));
                    // Each page's click hands its own BannerData to handleBannerClick.
                    itemView.setOnClickListener((view) -> {
                        handleBannerClick(model);
                    });
                });
                mBanner.setData(banners, null);
                //只有一张时不自动轮播
                if (banners != null && banners.size() == 1)
                    mBanner.setAutoPlayAble(false);
            }
        }
    }

    /**
     * 绑定主界面中下部的viewHolder
     */
    public class RecommendBodyHolder extends BaseViewHolder<ThemeGroup> {
        @Bind(R.id.iv_group_icon)
        ImageView mIvGroupIcon;

        @Bind(R.id.tv_group_name)
        TextView mTvGroupName;

        @Bind(R.id.recycle_view)
        RecyclerView mRecycleView;

        public RecommendBodyHolder(View view) {
            super(view);
        }

        @Override
        protected void initViews() {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindData() {
            final ThemeGroup group = getItem();
            // The theme id picks the icon through getLabelIcon, so an unknown theme still shows
            // the default label.
            Glide.with(context3).load(getLabelIcon(group.getThemeId())).centerCrop().into(mIvGroupIcon);
            mTvGroupName.setText(group.getThemeName());

            // A fresh tag adapter and five-column grid are made on every bind, so a recycled row
            // never keeps the previous group's tags.
            RecommendBodyAdapter adapter = new RecommendBodyAdapter(context3);
            GridLayoutManager layoutManager = new GridLayoutManager(context3, 5);
            mRecycleView.setLayoutManager(layoutManager);
            mRecycleView.setAdapter(adapter);
            adapter.setItems(group.getTagList());
            // The position indexes the same tag list passed to setItems, so it maps back to the
            // tapped tag's name.
            adapter.setItemClickListener((clickedAdapter, position) -> {
                //搜索标签
                CoilApplication.openSearchTag(context3, group.getTagList().get(position).getName());
            });
        }
    }

    //-1 头部, -2 尾部, -3 无数据
    @Override
    public int getItemViewType(int position) {
        // Checks run in order: header, then footer, then -3 for any non-zero position while items
        // is empty; everything else takes the base type.
        if (position == getHeaderPosition()) {
            return -1;
        } else if (position == getFooterPosition()) {
            return -2;
        } else if (position != 0 && items.size() == 0) {
            return -3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, List payloads) {
        // The header is bound with the banners field, not a list item, and -2 gets null. Other
        // positions bind their item and then call onBindData explicitly.
        if (getItemViewType(position) == -1) {
            ((BaseViewHolder<List<BannerData>>) holder).bindWithPayloads(banners, payloads);
        } else if (getItemViewType(position) == -2) {
            ((BaseViewHolder<Void>) holder).bind(null);
        } else {
            holder.bind(getItem(position));
            holder.onBindData();
        }
    }

    public void setBanners(List<BannerData> banners) {
        this.banners = banners;
        // Only a non-empty list calls notifyDataSetChanged; a null or empty list is stored without
        // refreshing the view.
        if (this.banners != null && this.banners.size() > 0) notifyDataSetChanged();
    }
}

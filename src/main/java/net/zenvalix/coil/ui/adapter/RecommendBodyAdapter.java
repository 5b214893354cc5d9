/*
 * Shows a group's tags as cells, each with a rounded picture and a name. createHolder inflates one
 * layout for every position. bindItem casts the holder to ViewHolder, and bindHolder then binds
 * the SimpleTagInfo at that position before calling onBindData, which loads the picture and sets
 * the name.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SimpleTagInfo;

public class RecommendBodyAdapter extends BaseAdapter2 {

    public RecommendBodyAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored: every cell uses item_recommend_body.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.item_recommend_body, parent));
    }

    protected void bindHolder(ViewHolder holder, int position, List<Object> payloads) {
        // This cast means every item given to this adapter must be a SimpleTagInfo.
        holder.bind((SimpleTagInfo) getItem(position));
        holder.onBindData();
    }

    public class ViewHolder extends BaseViewHolder<SimpleTagInfo> {

        @Bind(R.id.iv_recommend_icon)
        ImageView mIvRecommendIcon;
        @Bind(R.id.tv_recommend_name)
        TextView mTvRecommendName;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindData() {
            // The picture is center-cropped before its corners are rounded. The radius is the
            // coil_recommend_item_body_image_corner dimension in pixels, truncated to an int, with
            // a margin of 0.
            SimpleTagInfo info = getItem();
            //设置标签图片
            Glide.with(RecommendBodyAdapter.this.context).load(info.getPictureUrl())
                    .bitmapTransform(
                            new CenterCrop(RecommendBodyAdapter.this.context),
                            new RoundedCornersTransformation(
                                    RecommendBodyAdapter.this.context,
                                    (int) RecommendBodyAdapter.this.context.getResources().getDimension(R.dimen.coil_recommend_item_body_image_corner),
                                    0
                            )
                    )
                    .into(mIvRecommendIcon);
            //设置标签名称
            mTvRecommendName.setText(info.getName());
        }
    }

    /**
     * Delegating keeps one holder type, the one bindItem later casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, List payloads) {
        // The cast holds because onCreateViewHolder only ever returns ViewHolder.
        bindHolder((ViewHolder) holder, position, payloads);
    }
}

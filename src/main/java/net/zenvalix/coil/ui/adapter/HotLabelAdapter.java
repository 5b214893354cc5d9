/*
 * Lists hot labels in a RecyclerView, with each row showing an image, a name and a button.
 * onCreateViewHolder inflates a row whose holder binds its views through ButterKnife in initViews.
 * bindItem attaches the item at that position to the holder, then calls onBindData, which reads
 * the item back through getItem. The button is hidden for labels that are already selected. Taps
 * on it go to the listener given to the constructor, along with the row's adapter position.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.HotLabel;

public class HotLabelAdapter extends BaseAdapter2<HotLabelAdapter.ViewHolder, HotLabel> {

    /**
     * A tap on an unselected label calls this directly, so it must be non-null by then.
     */
    private OnLabelClickListener listener;

    public HotLabelAdapter(Context context, OnLabelClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.hot_label_item, parent));
    }


    @Override
    protected void bindItem(final ViewHolder holder, int position, List<Object> payloads) {
        // bind must run first, because onBindData reads the label through getItem.
        holder.bind(getItem(position));
        holder.onBindData();
    }

    public class ViewHolder extends BaseViewHolder<HotLabel> {
        @Bind(R.id.iv_label)
        ImageView mIvLabel;
        @Bind(R.id.tv_label)
        TextView mTvLabel;
        @Bind(R.id.btn_label)
        TextView mBtnLabel;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindData() {
            HotLabel hotLabel = getItem();
            // A label with a URL is loaded by Glide, center-cropped, then rounded with radius 5
            // and margin 0, with the placeholder shown while it loads.
            if (!TextUtils.isEmpty(hotLabel.getImageUrl())) {
                Glide.with(HotLabelAdapter.this.context)
                        .load(hotLabel.getImageUrl())
                        .placeholder(R.drawable.explore_icong_search_label_preinstall)
                        .bitmapTransform(new Transformation[]{new CenterCrop(HotLabelAdapter.this.context), new RoundedCornersTransformation(HotLabelAdapter.this.context, 5, 0)})
                        .into(mIvLabel);
            } else {
                // Clearing cancels any pending load on this recycled view, so a previous row's
                // image cannot arrive late and replace the placeholder.
                Glide.clear(mIvLabel);
                mIvLabel.setImageResource(R.drawable.explore_icong_search_label_preinstall);
            }
            mTvLabel.setText(hotLabel.getLabelName());
            // For example, a selected label gets GONE and an unselected one VISIBLE, so a reused
            // row always shows the current item's state.
            mBtnLabel.setVisibility(hotLabel.isSelected() ? View.GONE : View.VISIBLE);
            mBtnLabel.setOnClickListener(v -> {
                // The flag is checked again on the same object at tap time, so a label selected
                // after binding ignores the tap. getAdapterPosition is also read at tap time and
                // may be -1 while the row is being removed.
                if (!hotLabel.isSelected()) {
                    listener.onLabelClick(hotLabel, getAdapterPosition());
                }
            });

        }
    }

    /**
     * position is the row's adapter position when the button was tapped, not when the row was
     * bound.
     */
    public interface OnLabelClickListener {
        void onLabelClick(HotLabel label, int position);
    }
}

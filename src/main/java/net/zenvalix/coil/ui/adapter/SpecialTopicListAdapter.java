/*
 * Adapter for the special-topic list, where each row shows a banner picture, a title and a line
 * built from the theme name and count. Each holder binds its views once in `initViews` and fixes
 * the banner height there. On every bind, `onBindData` fills the texts and loads the picture
 * through Glide, which center-crops it, rounds its corners and applies a fixed color filter.
 * `bindItem` attaches the item to the holder before `onBindData` so that `getItem` returns the
 * right topic.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SpecialTopicInfo;
import net.zenvalix.coil.server.type.EnumBannerHeightType;
import net.zenvalix.coil.utils.DisplayUtils;

public class SpecialTopicListAdapter extends BaseAdapter2<SpecialTopicListAdapter.ViewHolder, SpecialTopicInfo> {

  public SpecialTopicListAdapter(Context context) {
    super(context);
  }

  public class ViewHolder extends BaseViewHolder<SpecialTopicInfo> {
    @Bind(R.id.iv_pic)
    ImageView mIvPic;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_content)
    TextView mTvContent;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void initViews() {
      ButterKnife.bind(this, itemView);

      // The banner height is set once per holder because it does not depend on the item; the cast
      // requires a RelativeLayout parent.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPic.getLayoutParams();
      params.height = DisplayUtils.calcBannerHeight(EnumBannerHeightType.SpecialActivity.value());
      mIvPic.setLayoutParams(params);
    }

    @Override
    public void onBindData() {
      SpecialTopicInfo item = getItem();
      mTvTitle.setText(item.getTitle());
      // The format resource takes the theme name and the count as its two arguments.
      mTvContent.setText(context.getResources().getString(
              R.string.special_topic_theme_count, item.getThemeName(), item.getCount()));
      // The transformations are applied in order: center crop first, then rounding with radius 20
      // and margin 0, then the color filter.
      Glide.with(context).load(item.getPictureUrl()).bitmapTransform(
              new CenterCrop(context),
              new RoundedCornersTransformation(context, 20, 0),
              new ColorFilterTransformation(context, 1426063360)
      ).into(mIvPic);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View v = inflateView(R.layout.item_special_topic, parent);
    return new ViewHolder(v);
  }

  @Override
  protected void bindItem(ViewHolder holder, int position, List<Object> payloads) {
    // bind must precede onBindData; payloads are ignored, so every update rebinds the whole row.
    holder.bind(getItem(position));
    holder.onBindData();
  }
}

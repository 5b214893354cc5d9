/*
 * Lists search records, each with an icon, a name and a delete button shown only for history
 * entries. Icons load through Glide at 40dp square after a center crop. With showImage they get
 * rounded corners and the search-label placeholder; otherwise they are cropped to a circle with
 * the home placeholder. A delete click reports requestCode and the row position to the callback.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.SearchRecord;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.widget.ItemActionListener;

public class SearchRecordAdapter extends BaseAdapter {
    private ArrayList<SearchRecord> records;
    private Context context;
    private boolean showImage;
    private ItemActionListener callback;
    /**
     * Sent as the action code with every delete click; it is public, static and writable.
     */
    public static int requestCode = 111;

    class SearchRecordViewHolder {
        TextView title;
        ImageView image;
        ImageView deleteButton;
    }

    public SearchRecordAdapter(ArrayList<SearchRecord> list, Context ctx, boolean showImage, ItemActionListener callback) {
        this.records = list;
        this.context = ctx;
        this.callback = callback;
        this.showImage = showImage;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchRecordViewHolder holder;
        if (convertView == null) {
            // Views are found once per new row and kept in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_record_item, null);
            holder = new SearchRecordViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_record);
            holder.title = (TextView) convertView.findViewById(R.id.tv_record);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_record);
            convertView.setTag(holder);
        } else {
            holder = (SearchRecordViewHolder) convertView.getTag();
        }
        // Both branches fix the request size at 40dp square and cache the source data on disk.
        // CenterCrop runs before the corner or circle shape.
        if (showImage) {

            Glide.with(context)
                    .load(records.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.explore_icong_search_label_preinstall)
                    .error(R.drawable.explore_icong_search_label_preinstall)
                    .override(ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(40.0F))
                    .bitmapTransform(new Transformation[]{new CenterCrop(context),
                            new RoundedCornersTransformation(context, 5, 0)})
                    .into(holder.image);
        } else {
            Glide.with(context)
                    .load(records.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(40.0F))
                    .placeholder(R.drawable.explore_button_home_placeholder)
                    .error(R.drawable.explore_button_home_placeholder)
                    .bitmapTransform(new Transformation[]{new CenterCrop(context),
                            new CropCircleTransformation(context)})
                    .into(holder.image);
        }

        holder.title.setText(records.get(position).getRecordName());
        // Visibility is set in both cases because the row view may be recycled from a history
        // entry.
        if (records.get(position).isHistory()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind and captures that bind's position. isHistory is
        // checked again when the click happens.
        holder.deleteButton.setOnClickListener(v -> {
            if (records.get(position).isHistory()) {
                callback.onItemAction(requestCode, position);
            }
        });
        return convertView;
    }

}

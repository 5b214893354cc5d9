/*
 * Shows the pictures picked for a new post as a grid of thumbnails, with a trailing add cell while
 * there is still room. getItemCount and getItemViewType together decide how many cells exist and
 * which one is the add cell, and bindItem passes a null item to the holder for that cell. A video
 * in the first slot collapses the grid to that one cell.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.recycler.BaseViewHolder;
import com.prirator.base.util.Logger;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;

public class CreatePostPictureAdapter extends BaseAdapter2<CreatePostPictureAdapter.PictureViewHolder, MediaBean> {

    /**
     * Upper bound on cells. Once the list holds this many items, the add cell disappears, and
     * items past this count are not shown.
     */
    private int maxCount;

    public CreatePostPictureAdapter(Context context,int maxCount) {
        // The two flags go to BaseAdapter2 as they stand.
        super(context,false,false);
        this.maxCount = maxCount;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(inflateView(R.layout.item_create_post_picture, parent));
    }

    @Override protected void bindItem(PictureViewHolder viewHolder, int position, List<Object> payloads) {
        // -3 marks the add cell. Binding null makes onBindData hide both icons instead of loading
        // a thumbnail.
        if(getItemViewType(position) == -3){
            //Set add more icon
            viewHolder.bind(null);
        }else {
            viewHolder.bind(getItem(position));
        }
    }

    @Override
    public void addItems(List<MediaBean> list) {
        // The add cell comes and goes with the count and a video shows alone, so the cells are
        // redrawn as a whole rather than reported one insert at a time.
        if (list != null) {
            getItems().addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // When the first item's isVideo() is true, only that one cell is shown, with no add cell.
        if(getItems().size() > 0 && getItems().get(0).isVideo()){
            return 1;
        }
        // With maxCount 9: 3 items give 4 cells (the fourth is the add cell), 9 items give 9
        // cells, and 12 items give 9 cells, so the last 3 are not shown.
        if(getItems().size() >= maxCount ) {
            return maxCount;
        }
        // The extra cell is the add cell, which sits at index size.
        return getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list still has one cell, the add cell at position 0.
        if(getItems().size() == 0)
            return -3;

        if(getItems().get(0).isVideo())
            return 0;

        // With maxCount 9 and 3 items, position 3 is the add cell. With 9 items, position 9 is
        // never asked for, because getItemCount caps the count at 9.
        if(position == getItems().size() && position<= (maxCount-1)){
            Logger.error("HHH");
            return -3;
        }
        return 0;
    }

    public class PictureViewHolder extends BaseViewHolder<MediaBean> {

        private ImageView sampleImage;
        private ImageView playIcon;
        private ImageView editIcon;

        public PictureViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            sampleImage = (ImageView) itemView.findViewById(R.id.gallery_sample_image);
            editIcon = (ImageView) itemView.findViewById(R.id.imageView_edit);
            playIcon = (ImageView) itemView.findViewById(R.id.imageView_play_video);
        }

        @Override
        public void onBindData() {
            if(getItem() != null){
                String path = getItem().getThumbnailSmallPath();
                // The placeholder drawable is shown until the small thumbnail at this path loads.
                AppCore.getImageLoader().loadWithPlaceholder(sampleImage,path,R.drawable.collage_tool_button_new_post_newly_increased);
                // isVideo() picks which icon shows: play when true, edit otherwise.
                editIcon.setVisibility(getItem().isVideo() ? View.INVISIBLE : View.VISIBLE);
                playIcon.setVisibility(getItem().isVideo() ? View.VISIBLE : View.INVISIBLE);
            }else{
                // Both icons are reset for the add cell, because a recycled holder may still show
                // the icons of an earlier picture.
                editIcon.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}

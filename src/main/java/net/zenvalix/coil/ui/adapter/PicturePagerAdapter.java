/*
 * Pages through one zoomable image per PictureInfo, each loaded from its Url. The view added to
 * the container is also the page key. Since getItemPosition always returns POSITION_NONE, every
 * data change rebuilds all pages.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.PictureInfo;
import net.zenvalix.coil.service.AppCore;

import uk.co.senab.photoview.PhotoView;

public class PicturePagerAdapter extends PagerAdapter {
    private Context context;
    private List<PictureInfo> pictures;
    private LayoutInflater inflater;

    public PicturePagerAdapter(Context ctx, List<PictureInfo> pictures) {
        this.context = ctx;

        inflater = LayoutInflater.from(ctx);
        this.pictures = pictures;
        
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list given to the constructor is used directly and never replaced.
        return pictures.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PictureInfo pic = pictures.get(position);

        // Inflated without a parent, then attached to the pager container by hand.
        View layout = inflater.inflate(R.layout.fragment_preview, null);
        container.addView(layout);

        PhotoView photoView = (PhotoView) layout.findViewById(R.id.iv_media_image);
        AppCore.getImageLoader().load(photoView, pic.Url);

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

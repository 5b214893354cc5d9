/*
 * Pages through a preview of gallery media. Each page inflates one layout that holds both a
 * zoomable image and a video player, and shows only the one that fits the item. getItemPosition
 * always answers POSITION_NONE, so every notifyDataSetChanged, for example from setMediaList,
 * makes the pager destroy and rebuild its pages. The inflated view is both the page key and the
 * view added to the container.
 */
package net.zenvalix.coil.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.video.player.JCVideoPlayerStandard;

import uk.co.senab.photoview.PhotoView;

/**
 * Function: 媒体预览
 */

public class MediaPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Not null-checked; getCount calls size() on it.
     */
    private List<MediaBean> mediaList;
    private LayoutInflater inflater;

    public MediaPagerAdapter(Context ctx, List<MediaBean> mediaList) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.mediaList = mediaList;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // An IllegalStateException from the removal is printed and swallowed so the pager
            // keeps going.
            container.removeView((View) object);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaBean mediaBean = mediaList.get(position);
        String imagePath = null;
        // When the width or height is above 1200, the big thumbnail is tried first. An empty result
        // falls back to the small one.
        if (mediaBean.getWidth() > 1200 || mediaBean.getHeight() > 1200) {
            // A 4000x3000 item asks for the big thumbnail, while an 800x1200 item skips it because
            // neither side is above 1200.
            imagePath = mediaBean.getThumbnailBigPath();
        }
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = mediaBean.getThumbnailSmallPath();
        }
        // Inflated without a parent and added by hand; the same view is returned so
        // isViewFromObject matches it.
        View view = inflater.inflate(R.layout.gallery_media_image_preview_item_fresco, null);
        container.addView(view);
        final PhotoView sampleImg = (PhotoView) view.findViewById(R.id.gallery_sample_image);
        final JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.video_player);
        if (mediaBean.isVideo()) {
            sampleImg.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);

            videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The video thumbnail is loaded from imagePath with disk caching off. Playback is set
            // up from the original path.
            Glide.with(context)
                    .load(imagePath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(videoPlayer.thumbImageView);

            videoPlayer.setUp(mediaBean.getOriginalPath(), 0, "");
        } else {
            sampleImg.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            DisplayMetrics metrics = DeviceUtils.getScreenSize(context);
            // Still images load the original path resized to the widthPixels and heightPixels of the returned
            // metrics.
            AppCore.getImageLoader().loadSized(sampleImg, mediaBean.getOriginalPath(), metrics.widthPixels, metrics.heightPixels);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only the exact view object that instantiateItem returned.
        return view == object;
    }
}

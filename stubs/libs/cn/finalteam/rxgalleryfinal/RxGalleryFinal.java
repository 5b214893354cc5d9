package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

/**
 * Stand-in for RxGalleryFinal's builder (as the app's fork has it, with a media type taken as
 * the ordinal of utils.MediaType): collects the options and opens the gallery screen, which
 * delivers its result event to the subscriber.
 */
public class RxGalleryFinal {
    private final Context context;
    private int mediaType;
    private boolean multiple;
    private int maxSize = 1;
    private ArrayList<MediaBean> selected = new ArrayList<>();
    private RxBusResultDisposable subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal mediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * The gallery stand-in offers no camera entry of its own, so there is nothing more to hide.
     */
    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> list) {
        selected = list == null ? new ArrayList<MediaBean>() : new ArrayList<>(list);
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        MediaActivity.open(context, mediaType, multiple, multiple ? maxSize : 1, selected, subscriber);
    }
}

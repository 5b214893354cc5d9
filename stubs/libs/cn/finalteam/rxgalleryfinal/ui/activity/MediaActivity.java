/*
 * Fills a three-column grid with the device's images and/or videos, read off the main thread
 * through MediaUtils, and reports the choice to the subscriber passed to open as one result event
 * before finishing. This stub has no crop step, no full-screen preview and no camera cell in the
 * grid, all of which RxGalleryFinal's own gallery can offer.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaType;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

/**
 * Stand-in for RxGalleryFinal's gallery screen: a grid of the device's images and/or videos from
 * the MediaStore with a confirm button. Single choice returns the tapped item at once; multiple
 * choice toggles items up to the max size, starting from the items already selected. Confirming
 * with nothing chosen, or going back, sends an empty result event.
 */
public class MediaActivity extends Activity {
    private static final int COLUMNS = 3;
    private static RxBusResultDisposable subscriber;

    private boolean multiple;
    private int maxSize;
    private ArrayList<MediaBean> selected;
    private List<MediaBean> media = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView titleView;
    private int cellSize;
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(60);
    /**
     * Thumbnails are decoded here by one background thread into a 60-entry memory cache, whereas
     * RxGalleryFinal draws them through the image loader picked when it is configured, such as
     * Glide.
     */
    private final ExecutorService thumbLoader = Executors.newSingleThreadExecutor();

    public static void open(Context context, int mediaType, boolean multiple, int maxSize,
                            ArrayList<MediaBean> selected, RxBusResultDisposable resultSubscriber) {
        subscriber = resultSubscriber;
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("multiple", multiple);
        intent.putExtra("maxSize", maxSize);
        intent.putParcelableArrayListExtra("selected", selected);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int type = getIntent().getIntExtra("mediaType", MediaType.All.ordinal());
        multiple = getIntent().getBooleanExtra("multiple", false);
        maxSize = getIntent().getIntExtra("maxSize", 1);
        selected = getIntent().getParcelableArrayListExtra("selected");
        if (selected == null) selected = new ArrayList<>();
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(this);
        titleView.setPadding(24, 0, 24, 0);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        bar.addView(confirm);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMediaClicked(media.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaBean> list = MediaUtils.getMediaList(MediaActivity.this,
                        type != MediaType.Video.ordinal(), type != MediaType.Image.ordinal());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        media = list;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private int indexOfSelected(MediaBean bean) {
        for (int i = 0; i < selected.size(); i++) {
            if (bean.getOriginalPath().equals(selected.get(i).getOriginalPath())) return i;
        }
        return -1;
    }

    private void onMediaClicked(MediaBean bean) {
        int index = indexOfSelected(bean);
        if (!multiple) {
            selected.clear();
            selected.add(bean);
            deliver();
            return;
        }
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() < maxSize) {
            selected.add(bean);
        } else {
            Toast.makeText(this, "Max " + maxSize, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText(multiple ? selected.size() + "/" + maxSize : "");
    }

    private void deliver() {
        Object event = multiple ? new ImageMultipleResultEvent(selected)
                : new ImageRadioResultEvent(selected.isEmpty() ? null : selected.get(0));
        RxBusResultDisposable target = subscriber;
        subscriber = null;
        if (target != null) target.onNext(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        selected.clear();
        deliver();
    }

    @Override
    protected void onDestroy() {
        thumbLoader.shutdownNow();
        super.onDestroy();
    }

    private Bitmap loadThumbnail(MediaBean bean) {
        if (bean.isVideo()) {
            return ThumbnailUtils.createVideoThumbnail(bean.getOriginalPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, Math.min(bean.getWidth(), bean.getHeight()) / Math.max(1, cellSize));
        return BitmapFactory.decodeFile(bean.getOriginalPath(), options);
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public Object getItem(int position) {
            return media.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MediaActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(MediaActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
                TextView mark = new TextView(MediaActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0x80000000);
                mark.setPadding(8, 2, 8, 2);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            }
            final MediaBean bean = media.get(position);
            final ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            boolean isSelected = indexOfSelected(bean) >= 0;
            mark.setText((isSelected ? "\u2713 " : "") + (bean.isVideo() ? "VIDEO" : ""));
            mark.setVisibility(isSelected || bean.isVideo() ? View.VISIBLE : View.GONE);
            image.setAlpha(isSelected ? 0.5f : 1f);
            final String key = bean.getOriginalPath();
            image.setTag(key);
            Bitmap cached = thumbs.get(key);
            image.setImageBitmap(cached);
            if (cached == null && !thumbLoader.isShutdown()) {
                thumbLoader.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = loadThumbnail(bean);
                        if (bitmap == null) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                thumbs.put(key, bitmap);
                                if (key.equals(image.getTag())) image.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
            return cell;
        }
    }
}

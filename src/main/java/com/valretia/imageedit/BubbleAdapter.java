/*
 * Feeds a grid with one thumbnail per bubble style. getView reuses or inflates an item view,
 * records in its holder the position it now shows, and starts a LoadBubbleTask that decodes the
 * thumbnail off the main thread. When the task finishes, it sets the bitmap only if the holder
 * still shows the position the task was started for, so a recycled view never displays an image
 * meant for another row. Built-in thumbnails are read from assets at half size, and local ones are
 * decoded from a file path at full size.
 */
package com.valretia.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valretia.imageedit.utils.SquareImageView;
import com.valretia.imageedit.utils.StickerUtils;
import com.valretia.imageedit.utils.StickerUtils.StickerMeta;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BubbleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list, held by reference. A null list gives a count of zero and null items.
	 */
	private ArrayList<StickerMeta> bubbles;

	private List<View> recycledViews = new ArrayList<>();
	/**
	 * Shared decode options. loadBitmap sets inSampleSize to 2 before each asset decode, so a
	 * 200x200 asset decodes to 100x100.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public BubbleAdapter(Context context, ArrayList<StickerMeta> bubbles) {
		this.context = context;
		this.bubbles = bubbles;
	}

	@Override
	public int getCount() {
		return bubbles != null ? bubbles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing.
		if (bubbles != null && position < bubbles.size()) {
			return bubbles.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BubbleViewHolder holder;

		// A null convertView means there is no view to recycle, so a new one is inflated and its
		// holder is stored as the tag. Recycled views bring that tag with them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_itemform_bubble, null);
			holder = new BubbleViewHolder();
			holder.thumb = (SquareImageView) convertView.findViewById(R.id.imvThumb);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rr_bubble_item_bg);
			// The thumbnail also carries the holder, so code that has only the image view can
			// still reach it.
			holder.thumb.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (BubbleViewHolder) convertView.getTag();
		}

		// Updated on every bind. LoadBubbleTask compares it with its own captured position to tell
		// whether the view has been reused.
		holder.position = position;

		StickerMeta info = bubbles.get(position);

		// A task starts on every bind. An earlier task whose view has since moved to another
		// position is not cancelled, but showBitmap drops its result.
		new LoadBubbleTask(holder, position).execute(info);

		return convertView;
	}

	public class BubbleViewHolder {
		SquareImageView thumb;
		RelativeLayout background;
		int position;
	}

	/**
	 * Decodes one bubble thumbnail in the background and hands it to the holder on the main
	 * thread. position is the value captured at bind time.
	 */
	class LoadBubbleTask extends AsyncTask<StickerMeta, Void, Bitmap> {
		final BubbleViewHolder holder;
		final int position;

		public LoadBubbleTask(BubbleViewHolder holder, int position) {
			super();
			this.holder = holder;
			this.position = position;
		}

		@Override
		protected Bitmap doInBackground(StickerMeta... stickerInfo) {
			return decodeBubble(stickerInfo);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		protected Bitmap decodeBubble(StickerMeta[] stickerInfo) {
			// Only the first argument is read, and getView always passes exactly one.
			Bitmap bitmap = BubbleAdapter.this.loadBitmap(stickerInfo[0]);
			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			// 视图已被复用到其他位置时不再设置图片
			if (bitmap != null && holder.position == position) {
				holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.thumb.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Returns null when info is null, when the path is empty, or when decoding fails. The switch
	 * on origin chooses between assets and the file system.
	 */
	private Bitmap loadBitmap(StickerUtils.StickerMeta info) {
		Bitmap bitmap = null;

		if (info == null || TextUtils.isEmpty(info.thumbnailPath)) {
			return bitmap;
		}

		switch (info.origin) {
		case BUILD_IN:
			InputStream is = null;
			try {
				decodeOptions.inSampleSize = 2;
				is = this.context.getResources().getAssets().open(info.thumbnailPath);
				// Uses the shared options, so width and height are each halved.
				bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
			} catch (Exception e) {

				// A failed open or decode is logged and null is returned. showBitmap then leaves
				// the thumbnail unchanged.
				ThrowableExtension.printStackTrace(e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {

					}
				}
			}
			break;
		case LOCAL:
			// Local files are decoded without the shared options, so they come out at full size.
			bitmap = BitmapFactory.decodeFile(info.thumbnailPath);
			break;
		}

		return bitmap;
	}
}

/*
 * Feeds a list or grid with sticker thumbnails, decoding each one in a background AsyncTask
 * started from getView. The holder records the position its view currently shows. A finished task
 * sets its bitmap only when that position still matches, so a reused view keeps the image for its
 * newest sticker. Built-in stickers come from assets at half size, while every local sticker shows
 * the same bundled drawable instead of its own image.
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

import com.valretia.imageedit.utils.StickerUtils;
import com.valretia.imageedit.utils.StickerUtils.HistorySticker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HistorySticker> stickers;

	/**
	 * Shared by all asset decodes. inSampleSize 2 halves each side, so a 256x256 asset becomes
	 * 128x128.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public StickerAdapter(Context context, ArrayList<HistorySticker> stickers) {
		this.context = context;
		this.stickers = stickers;
	}

	@Override
	public int getCount() {
		return stickers != null ? stickers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (stickers != null && position < stickers.size()) {
			return stickers.get(position);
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
		StickerViewHolder holder;

		// Only fresh views are inflated and given a holder. Recycled views bring their holder in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_itemform_sticker, null);
			holder = new StickerViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.imvThumb);
			holder.thumb.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (StickerViewHolder) convertView.getTag();
		}

		// Written before the task starts, so showBitmap can compare positions.
		holder.position = position;

		HistorySticker info = stickers.get(position);

		// One task starts per bind. None is cancelled, and a task whose view has moved on is only
		// skipped in showBitmap.
		new LoadStickerTask(holder, position).execute(info);

		return convertView;
	}

	class StickerViewHolder {
		ImageView thumb;
		int position;
	}

	class LoadStickerTask extends AsyncTask<HistorySticker, Void, Bitmap> {
		final StickerViewHolder holder;
		final int position;

		public LoadStickerTask(StickerViewHolder holder, int position) {
			super();
			this.holder = holder;
			this.position = position;
		}

		@Override
		protected Bitmap doInBackground(HistorySticker... stickerInfo) {
			return decodeSticker(stickerInfo);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		protected Bitmap decodeSticker(HistorySticker[] stickerInfo) {
			// Only the first sticker is read, and getView passes exactly one.
			Bitmap bitmap = StickerAdapter.this.loadBitmap(stickerInfo[0]);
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

	private Bitmap loadBitmap(StickerUtils.HistorySticker info) {
		Bitmap bitmap = null;

		// Null info or an empty path yields null, so the view keeps its current image.
		if (info == null || TextUtils.isEmpty(info.path)) {
			return bitmap;
		}

		switch (info.kind) {
		case BUILD_IN:
			InputStream is = null;
			try {
				decodeOptions.inSampleSize = 2;
				is = this.context.getResources().getAssets().open(info.path);
				bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
			} catch (Exception e) {

				// On a failed open or decode, the error is logged and null is returned.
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
			// The path is not read for local stickers. The drawable is decoded without
			// decodeOptions, so it comes out at full size.
			bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.collage_tool_icon_stickers);
			break;
		}

		return bitmap;
	}
}

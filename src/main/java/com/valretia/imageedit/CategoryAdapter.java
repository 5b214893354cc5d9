/*
 * Adapts a list of sticker groups for a list view: getView inflates or recycles a row, fills in
 * its name and a thumbnail decoded from the group's first sticker asset, and marks the row whose
 * name equals the selection passed to the constructor. Thumbnails are decoded anew each time a row
 * is bound.
 */
package com.valretia.imageedit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretia.imageedit.utils.StickerUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * List adapter for the sticker categories: each row shows the category's name and its first
 * sticker; the category chosen last time is marked.
 */
public class CategoryAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<StickerUtils.StickerGroup> categories;
	private String selectedCategory;

	/**
	 * Thumbnails are decoded at a quarter of their width and height.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public CategoryAdapter(Activity activity, ArrayList<StickerUtils.StickerGroup> categories, String selectedCategory) {
		this.activity = activity;
		this.categories = categories;
		this.selectedCategory = selectedCategory;
		// With inSampleSize 4, a 512x512 sticker asset decodes to 128x128, a sixteenth of the
		// pixels.
		decodeOptions.inSampleSize = 4;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no row is ever requested.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		// A recycled row keeps its holder in its tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_itemform_category, parent, false);
			holder = new CategoryViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.imvThumb);
			holder.name = (TextView) convertView.findViewById(R.id.txvTitle);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		StickerUtils.StickerGroup category = categories.get(position);
		holder.name.setText(category.name);
		// A group with no items gets a null bitmap, which clears any thumbnail left over from the
		// row's previous use.
		holder.thumb.setImageBitmap(category.items == null || category.items.isEmpty() ? null
				: loadBitmap(category.items.get(0).path));
		// A group without a name is never marked, and a null selection marks nothing.
		convertView.setSelected(category.name != null && category.name.equals(selectedCategory));
		return convertView;
	}

	class CategoryViewHolder {
		ImageView thumb;
		TextView name;
	}

	private Bitmap loadBitmap(String path) {
		InputStream is = null;
		try {
			is = activity.getAssets().open(path);
			return BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (Exception e) {
			// A missing asset is logged and leaves the row without a picture.
			ThrowableExtension.printStackTrace(e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

package com.valretia.imageedit;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valretia.imageedit.editor.EditorHolder;
import com.valretia.imageedit.utils.StickerUtils;

import java.util.ArrayList;

/**
 * List adapter for the text styles: each row shows the content in that style's font. The row's
 * tag is its EditorHolder; the selected position is marked.
 */
public class TextStyleAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<StickerUtils.StickerRef> styles;
	private String content;
	private int selectedPosition = -1;

	public TextStyleAdapter(Activity activity, ArrayList<StickerUtils.StickerRef> styles, String content) {
		this.activity = activity;
		this.styles = styles;
		this.content = content;
	}

	public void selectPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return styles != null ? styles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return styles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditorHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_itemform_text_style, parent, false);
			holder = new EditorHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.txv_text_style);
			convertView.setTag(holder);
		} else {
			holder = (EditorHolder) convertView.getTag();
		}

		// "DEFAULT" is the system typeface, as in TextStickerView; any other path is a font asset.
		String path = styles.get(position).path;
		holder.textView.setTypeface(path.equals("DEFAULT") ? Typeface.DEFAULT
				: Typeface.createFromAsset(activity.getAssets(), path));
		holder.textView.setText(content);
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}
}

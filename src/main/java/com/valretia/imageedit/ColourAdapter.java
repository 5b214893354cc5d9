/*
 * Supplies colour swatches, one CircleView per colour string, and marks the swatch whose string
 * equals selectedColour. getView inflates a fresh item view on every call instead of reusing
 * convertView, so no selected mark carries over from an earlier bind. setSelectedColour only
 * stores the value, and the views pick it up the next time getView runs.
 */
package com.valretia.imageedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valretia.imageedit.utils.CircleView;

import java.util.ArrayList;

public class ColourAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> colours;
	private String selectedColour;

	public ColourAdapter(Context context, ArrayList<String> colours) {
		this.context = context;
		this.colours = colours;
	}

	public void setSelectedColour(String selectedColour) {
		this.selectedColour = selectedColour;
	}

	@Override
	public int getCount() {
		return this.colours != null ? this.colours.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.colours != null && position < this.colours.size()) {
			return this.colours.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColourViewHolder holder = new ColourViewHolder();
		convertView = LayoutInflater.from(this.context).inflate(R.layout.list_itemform_colour, null);
		holder.circle = (CircleView) convertView.findViewById(R.id.circleview);
		holder.selectedMark = (ImageView) convertView.findViewById(R.id.imv_color_selected);
		holder.position = position;

		holder.circle.setColour(this.colours.get(position));
		convertView.setTag(holder);
		
		// Matching uses exact string equality, so two spellings of the same colour do not match.
		// When selectedColour is null, no swatch is marked.
		if (selectedColour != null && this.colours.get(position).equals(selectedColour)) {
			holder.selectedMark.setSelected(true);
		}
		
		return convertView;
	}
	
	public class ColourViewHolder {
		CircleView circle;
		int position;
		ImageView selectedMark;
	}
}

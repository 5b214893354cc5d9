/*
 * Turns a position into the string at that index and hands it to the listener. selectItem does
 * nothing if the list is null, the position is past the end, or no listener is set.
 */
package com.valretia.imageedit;

import android.content.Context;

import java.util.ArrayList;

public class ItemSelector {

	private Context context;
	private ArrayList<String> items;
	private OnItemSelectedListener listener;
	
	ItemSelector(Context context, ArrayList<String> items) {

		this.context = context;
		this.items = items;
	}
	
	public void selectItem(int position) {
		if (null != items && position <= items.size() - 1) {
			if (this.listener != null) {
				this.listener.onItemSelected(items.get(position));
			}
		}
	}
	
	public void setListener(OnItemSelectedListener listener) { this.listener = listener; }
	
	public interface OnItemSelectedListener {
		public void onItemSelected(String item);
	}
}

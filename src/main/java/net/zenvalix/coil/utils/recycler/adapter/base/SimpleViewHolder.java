/*
 * Plain RecyclerView holder used by SimpleRecyclerAdapter, giving convert access to the inflated
 * row root.
 */
package net.zenvalix.coil.utils.recycler.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's root view. */
    public View getConvertView() {
        return itemView;
    }
}

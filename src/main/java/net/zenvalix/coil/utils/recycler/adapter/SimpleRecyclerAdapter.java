/*
 * Adapter base that inflates the same layout for every row and gives each row a SimpleViewHolder.
 * Binding looks the item up in the shared list by position and hands holder, item and position to
 * the subclass's convert.
 */
package net.zenvalix.coil.utils.recycler.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import net.zenvalix.coil.utils.recycler.adapter.base.SimpleViewHolder;

/**
 * One row layout for every item of a list (kept by reference); subclasses fill a row in convert.
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public SimpleRecyclerAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's root gets proper layout params.
        return new SimpleViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // The position indexes mDatas directly, so if the list changes the adapter must be
        // notified before the next bind.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and onBindViewHolder is never
        // called.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(SimpleViewHolder holder, T t, int position);
}

/*
 * Generic RecyclerView adapter base that holds a list of data items with an optional header row
 * before them and an optional footer row after them. Adapter positions are data indexes shifted by
 * one when a header exists. The add, insert and remove methods change the list and send the
 * matching shifted notify call, and getItem maps back the other way. Binding tags the row with its
 * position, hands the item to the holder, registers this adapter as the holder's click target,
 * then calls bindItem. Clicks go from the holder to this adapter and on to the optional external
 * listeners.
 */
package com.prirator.base.recycler;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T1 extends BaseViewHolder, T2> extends RecyclerView.Adapter implements
        BaseViewHolder.ViewHolderListener {
    public interface ItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView.Adapter adapter, int position);
    }

    /**
     * Guards list changes in the add, insert, clear and remove-by-item paths. Reads, setItems and
     * removeItemAt do not take it.
     */
    protected final Object lock = new Object();
    protected Context context;
    protected List<T2> items = new ArrayList<>();
    private ItemClickListener clickListener = null;
    private ItemLongClickListener longClickListener = null;
    protected boolean hasHeader;
    protected boolean hasFooter;

    public BaseAdapter2(Context context) {
        this(context, false, false);
    }

    public BaseAdapter2(Context context, boolean hasHeader, boolean hasFooter) {
        this.context = context;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    /**
     * Linear scan using equals. Returns a data index with no header offset, or -1.
     */
    public int indexOfItem(T2 item) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).equals(item)) {
                return i;
            }
        }

        return -1;
    }

    public View inflateView(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public List<T2> getItems() {
        return items;
    }

    @Override
    public void onItemClick(int position) {
        if (clickListener != null) {
            clickListener.onItemClick(this, position);
        }
    }

    /**
     * position is an adapter position, so with a header the header holder receives null from
     * getItem(0). bindItem gets null payloads on this path.
     */
    public void bindViewHolder(T1 holder, int position) {
        holder.itemView.setTag(position);
        holder.bind(getItem(position));
        holder.setClickListener(this);
        bindItem(holder, position, null);
    }

    protected abstract void bindItem(T1 holder, int position, List<Object> payloads);

    /**
     * The holder receives the item through bind, so only bindItem sees the payloads.
     */
    public void bindViewHolderWithPayloads(T1 holder, int position, List<Object> payloads) {
        holder.itemView.setTag(position);
        holder.bind(getItem(position));
        holder.setClickListener(this);
        bindItem(holder, position, payloads);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * position is a data index. For example, inserting at 2 with a header notifies adapter
     * position 3.
     */
    public void insertItem(T2 item, int position) {
        synchronized (lock) {
            items.add(position, item);
        }

        if(hasHeader)
        {
            notifyItemInserted(position + 1);
        }
        else {
            notifyItemInserted(position);
        }
    }

    public void setItems(List<T2> items) {
        // Keeps the caller's list object itself, so later adapter changes also change that list.
        this.items = items;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return items.size();
    }

    @Override
    public void onItemLongClick(int position) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(this, position);
        }
    }

    public void addItem(T2 item) {
        // The size before the add is the new item's data index. With a header and 5 items, the
        // notify goes to position 6.
        int size = items.size();
        synchronized (lock) {
            items.add(item);
        }

        if(hasHeader)
        {
            notifyItemInserted(size + 1);
        }else
        {
            notifyItemInserted(size);
        }
    }

    public void addItems(List<T2> list) {
        if (list != null) {
            // Taken before the add, so it equals the first new item's data index.
            int startSize = items.size();
            synchronized (lock) {
                items.addAll(list);
            }
            // One notify per new item. Adding 3 items onto 4 with a header notifies positions 5, 6
            // and 7.
            for (int i = startSize; i < items.size(); i++) {
                notifyItemInserted(hasHeader ? i + 1 : i);
            }
        }
    }

    /**
     * Example with a header and 3 items: positions 1 to 3 map to items 0 to 2, while 0 and 4 give
     * null.
     */
    public T2 getItem(int position) {
        T2 result = null;
        if (hasHeader) {
            int datapos = position - 1;
            if (datapos < 0 || datapos >= items.size()) {
                result = null;
            } else {
                result = items.get(datapos);
            }
        } else {
            if (position < 0 || position >= items.size()) {
                result = null;
            } else {
                result = items.get(position);
            }
        }
        return result;
    }

    public void clearItems() {
        synchronized (lock) {
            items.clear();
        }

        notifyDataSetChanged();
    }

    public void removeItem(T2 item) {
        int pos = -1;

        synchronized (lock) {
            // Matches by equals and removes only the first equal item. Nothing is notified when
            // there is no match.
            pos = items.indexOf(item);
            if (pos < 0) {
                return;
            }

            items.remove(pos);
        }

        if(hasHeader)
        {
            pos++;
        }

        if (pos >= 0) {
            notifyItemRemoved(pos);
        }
    }

    protected int getHeaderPosition() {
        return hasHeader ? 0 : -1;
    }

    public void removeItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(hasHeader ? position + 1 : position);
        }
    }

    protected int getFooterPosition() {
        if (!hasFooter) {
            return -1;
        }

        // The footer sits right after the data, so a header plus 3 items puts it at position 4.
        return items.size() + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (hasHeader) {
            size += 1;
        }

        if (hasFooter) {
            size += 1;
        }

        size += items.size();
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getHeaderPosition()) {
            // View types are -1 for the header, -2 for the footer and 0 for every data row.
            return hasHeader ? -1 : 0;
        }

        if (position == getFooterPosition() && hasFooter) {
            return -2;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast, so every holder bound by this adapter must be a T1.
        bindViewHolder((T1) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((T1) holder, position, payloads);
    }

}

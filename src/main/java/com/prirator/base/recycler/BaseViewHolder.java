/*
 * Row holder base that stores the bound item, runs initViews during construction and listens for
 * click and long click on its whole row view. bind and bindWithPayloads store data, then call
 * onBindData. Clicks are forwarded with the current adapter position to the ViewHolderListener,
 * which BaseAdapter2 sets to itself on each bind.
 */
package com.prirator.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    public interface ViewHolderListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    protected T item;
    protected List<Object> payloads;
    protected ViewHolderListener clickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs before subclass field initializers, so any field that initViews assigns and that
        // also has an initializer gets overwritten afterwards.
        initViews();
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    protected abstract void initViews();

    public void setClickListener(ViewHolderListener l) {
        clickListener = l;
    }

    public void bind(T item) {
        this.item = item;
        onBindData();
    }

    public void bindWithPayloads(T item, List<Object> payloads) {
        this.item = item;
        this.payloads = payloads;
        onBindData();
    }

    public T getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void onBindData();

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // getAdapterPosition can be NO_POSITION (-1) while the layout is changing, and it is
            // passed on as is.
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The long press is consumed only when a listener is set. Otherwise false leaves it
        // unconsumed.
        boolean handleLongClick = false;
        if (clickListener != null) {
            clickListener.onItemLongClick(getAdapterPosition());
            handleLongClick = true;
        }

        return handleLongClick;
    }
}

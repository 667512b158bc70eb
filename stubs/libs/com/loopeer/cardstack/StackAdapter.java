/*
 * Replacement for StackAdapter of the CardStackView library (com.loopeer.cardstack), written for
 * this project because no registry reachable here serves that library. It keeps the adapter's list
 * of items and binds each card of the stack to its item; see CardStackView.
 */
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> extends CardStackView.Adapter<CardStackView.ViewHolder> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final List<T> mData = new ArrayList<>();

    public StackAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /** Replaces the items with the given ones and redraws the stack. */
    public void updateData(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /** Replaces the items with the given ones; the stack is redrawn on notifyDataSetChanged(). */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    protected void onBindViewHolder(CardStackView.ViewHolder holder, int position) {
        bindView(getItem(position), position, holder);
    }

    protected abstract void bindView(T data, int position, CardStackView.ViewHolder holder);
}

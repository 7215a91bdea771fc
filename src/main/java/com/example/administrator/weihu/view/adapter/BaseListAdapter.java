/*
 * Base for list adapters over a List<T> that use one row layout. getView asks ViewHolder.get for a
 * holder, passing the convertView, parent, layout id and position. It then calls the subclass's
 * bindView with the item at that position and returns the holder's root view. The list is kept by
 * reference, so getCount and getItem read its current contents on every call.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.administrator.weihu.controller.ViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;

    protected Context context;

    protected List<T> items;

    /**
     * Row layout id handed to ViewHolder.get on every getView; it is fixed for the adapter's life.
     */
    protected final int layoutResId;

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = obtainHolder(position, convertView, parent);
        bindView(viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

    private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(this.context, convertView, parent, layoutResId, position);
    }

    /**
     * Called once per getView with the item at that row's position; the subclass sets the holder's
     * views from obj.
     */
    public abstract void bindView(ViewHolder holder, T obj);

}

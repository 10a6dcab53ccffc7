/*
 * Adapts a list of T to an AdapterView: getView inflates layoutId only when no recycled row view
 * is given, keeps a RecyclerHolder in that view's tag, and on every call passes the holder, the
 * item and its position to the subclass's onBindView. getCount and getItem read mData itself, so
 * the list passed in is shared, not copied.
 */
package com.valbevik.xdy.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that inflates one layout per row and hands its holder to onBindView.
 */
public abstract class RecyclerAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mData;
    private int layoutId;

    public RecyclerAdapter(Context context, List<T> mData, int layoutId) {
        this.context = context;
        this.mData = mData;
        this.layoutId = layoutId;
    }

    public abstract void onBindView(RecyclerHolder holder, T bean, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself; parent is still
            // passed so the layout's own layout params apply.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new RecyclerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecyclerHolder) convertView.getTag();
        }
        onBindView(holder, getItem(position), position);
        return convertView;
    }
}

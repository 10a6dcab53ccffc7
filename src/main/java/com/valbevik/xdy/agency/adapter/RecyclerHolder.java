/*
 * Caches a row's child views by id, so RecyclerAdapter's rows run findViewById once per id per
 * holder.
 */
package com.valbevik.xdy.agency.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * One row's views, each looked up once and kept by its id.
 */
public class RecyclerHolder {
    private View itemView;
    private SparseArray<View> views = new SparseArray<>();

    public RecyclerHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id absent from the row caches null, so that id is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }
}

/*
 * RecyclerView holder that caches child views by id, so repeated lookups on a bound row skip
 * findViewById.
 */
package com.evtara.hmcx.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 备注：通用ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    /**
     * The first call for an id searches itemView and stores the result. T is an unchecked cast, so
     * a wrong type fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public View getRootView() {
        return itemView;
    }
}

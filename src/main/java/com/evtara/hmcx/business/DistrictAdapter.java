/*
 * Lists the districts of one DistrictBean.ResultBean as bare text rows showing each name. It keeps
 * the whole result so a click handler can read its level and index through getData.
 */
package com.evtara.hmcx.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.hmcx.base.RecyclerBaseAdapter;

import java.util.List;

public class DistrictAdapter extends RecyclerBaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Whole result kept for getData; dataList is its districtInfo list, taken once at
     * construction.
     */
    private final DistrictBean.ResultBean data;
    private final List<DistrictBean.ResultBean.DistrictInfoBean> dataList;

    DistrictAdapter(Context context, DistrictBean.ResultBean data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        dataList = data.getDistrictInfo();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(dataList.get(position).getNAME());
    }

    public DistrictBean.ResultBean getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps a plain TextView created
        // with the inflater's context.
        return new RecyclerView.ViewHolder(new TextView(inflater.getContext())) {
        };
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

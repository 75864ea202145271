/*
 * Binds name-query rows to the adapter_namequery item layout on top of LoadAdapter, which receives
 * the swipe layout, the RecyclerView and the shared row list. Each row's nine fields are copied
 * into a cached view holder, and end adds a no-data text whenever it is called without an error
 * message.
 */
package com.evtara.hmcx.namequery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;

public class NameQueryAdapter extends LoadAdapter<NameQueryBean.ResultBean.DataListBean> {

    NameQueryAdapter(SwipeRefreshLayout srlRefresh, RecyclerView rvList, List<NameQueryBean.ResultBean.DataListBean> list) {
        super(srlRefresh, rvList, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.adapter_namequery, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, NameQueryBean.ResultBean.DataListBean data) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Reads every field from mList at position rather than from the data parameter, passing
        // each getter's string straight into its TextView.
        myViewHolder.tv_title.setText(mList.get(position).getSPFROOTNAME());
        myViewHolder.tv_name.setText(mList.get(position).getNAME());
        myViewHolder.tv_sex.setText(mList.get(position).getSEX());
        myViewHolder.tv_idcard.setText(mList.get(position).getID());
        myViewHolder.tv_address.setText(mList.get(position).getVILLAGE());
        myViewHolder.tv_year.setText(mList.get(position).getFINYEAR());
        myViewHolder.tv_amount_should.setText(mList.get(position).getTARFUND());
        myViewHolder.tv_amount_actual.setText(mList.get(position).getACTFUND());
        myViewHolder.tv_month.setText(mList.get(position).getMONTH());
    }

    @Override
    public void end(List<NameQueryBean.ResultBean.DataListBean> list, String errorMessage) {
        // The base handling runs first so the text set below is what remains in mText when
        // errorMessage is null, which happens both on a successful reply and when
        // NameQueryActivity finds no further pages; a non-null message is left to the base class.
        super.end(list, errorMessage);
        if (errorMessage == null) {
            mText.setText("未查询到相关数据");
        }
    }

    /**
     * Holds the nine TextViews of one row, looked up once when the row is inflated so binding does
     * no further view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_name;
        private TextView tv_sex;
        private TextView tv_idcard;
        private TextView tv_address;
        private TextView tv_year;
        private TextView tv_amount_should;
        private TextView tv_amount_actual;
        private TextView tv_month;

        MyViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sex = itemView.findViewById(R.id.tv_sex);
            tv_idcard = itemView.findViewById(R.id.tv_idcard);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_year = itemView.findViewById(R.id.tv_year);
            tv_amount_should = itemView.findViewById(R.id.tv_amount_should);
            tv_amount_actual = itemView.findViewById(R.id.tv_amount_actual);
            tv_month = itemView.findViewById(R.id.tv_month);
        }
    }
}

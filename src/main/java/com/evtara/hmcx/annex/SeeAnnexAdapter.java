/*
 * Adapts the attachment list to rows showing each file name. getItem returns the bean itself, so
 * click handlers can read its id and name.
 */
package com.evtara.hmcx.annex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.RecyclerBaseAdapter;
import com.evtara.hmcx.details.ColumnDetailBean;

import java.util.List;

public class SeeAnnexAdapter extends RecyclerBaseAdapter {
    private final LayoutInflater inflater;
    private final List<ColumnDetailBean.ResultBean.FileListBean> mList;

    SeeAnnexAdapter(Context context, List<ColumnDetailBean.ResultBean.FileListBean> fileBeans) {

        inflater = LayoutInflater.from(context);
        // The adapter keeps the same list instance the activity holds, without a copy. It must be
        // non-null, since getItemCount calls size on it.
        mList = fileBeans;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.adapter_annex, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tv_title.setText(mList.get(position).getFILENAME());
    }

    /**
     * Looks up the title view once when a row is created, so binding only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}

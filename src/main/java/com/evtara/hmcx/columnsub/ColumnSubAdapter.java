/*
 * Binds one page of list rows to a RecyclerView with pull-to-refresh, building on LoadAdapter. The
 * row list mList and the SwipeRefreshLayout mSwipeRefreshLayout come from that base class. Each
 * row shows a title, a date cut from PUBLISHDATE and a village name, and the layout's management
 * section is hidden. The refresh overrides decide when the base refresh handling runs and turn
 * pull-to-refresh back on after results arrive.
 */
package com.evtara.hmcx.columnsub;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;

/**
 * 数据列表
 */
public class ColumnSubAdapter extends LoadAdapter<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> {

    private boolean isSeven = false;

    private Context context;
    public ColumnSubAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> list){
        super(swipeRefreshLayout,recyclerView, list, false);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Reuses the shared adapter_business row layout, whose ll_manage block is hidden in the
        // holder below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_business, viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ColumnSubBean.ResultBean.PageInfoBean.DataListBean data) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Reads the row from mList by position rather than from the data argument, so it relies on
        // the base passing a position that indexes mList.
        holder.tv_title.setText(mList.get(position).getTITLE());
//        解决部分时间没有的情况
        if(mList.get(position).getPUBLISHDATE()!=null&&mList.get(position).getPUBLISHDATE().length()>=11){
            // Keeps the first 10 characters, the date part: "2017-11-18 00:00:00.0" becomes
            // "2017-11-18". Null or shorter values show no date.
            holder.tv_message.setText(mList.get(position).getPUBLISHDATE().substring(0, 10));
        } else {
            // Rows are recycled, so the date must be cleared here; otherwise a reused row would
            // keep the previous row's date.
            holder.tv_message.setText("");
        }
        holder.tv_villige.setText(mList.get(position).getVILLAGENAME());
    }

    /**
     * 获取bean
     * @param position
     * @return
     */
    public ColumnSubBean.ResultBean.PageInfoBean.DataListBean getItem(int position) {
        // Indexes the inherited mList directly, so a position outside 0 to size minus 1 makes
        // List.get throw.
        return mList.get(position);
    }

    @Override
    protected void endRefresh() {
        // Hands off to the base only once at least 10 rows are loaded; with 7 rows, for example,
        // super.endRefresh() is not called at all.
        if (mList.size() >= 10) {
            super.endRefresh();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_title;
        private final TextView tv_message;
        private final TextView tv_villige;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            tv_villige = (TextView) itemView.findViewById(R.id.tv_villige);
            // Hides the management block that adapter_business contains but this list does not
            // use.
            itemView.findViewById(R.id.ll_manage).setVisibility(View.GONE);
        }
    }

    @Override
    public void endRefresh(List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> list, String message) {
        super.endRefresh(list, message);
        // Runs after the base handling so the pull gesture is enabled whatever state the base left
        // it in.
        mSwipeRefreshLayout.setEnabled(true);
        }

    /**
     * 是否正在刷新
     */

    public boolean isRefreshing() {
        // Reports the live spinner state of the shared SwipeRefreshLayout.
        return mSwipeRefreshLayout.isRefreshing();
    }
}

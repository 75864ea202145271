/*
 * Binds each column entry to a row that shows its module name and an icon chosen by matching that
 * name. Each row's height is set through Screen7Util on every bind. The Context comes from the
 * parent view captured in onCreateViewHolder, which RecyclerView calls before it binds any holder.
 */
package com.evtara.hmcx.column;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;

import java.util.List;

public class ColumnAdapter extends LoadAdapter<ColumnBean.ResultBean> {
    /**
     * Assigned in onCreateViewHolder, and read on each bind for the height call.
     */
    private Context context;

    ColumnAdapter(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, List<ColumnBean.ResultBean> adapterData) {
        super(refreshLayout, recyclerView, adapterData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        return new MyViewHolder(inflater.inflate(R.layout.adapter_column, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, ColumnBean.ResultBean data) {
        // Runs on every bind, because a recycled row has to have its height applied again.
        Screen7Util.setViewHeight(context, ((MyViewHolder) holder).column_rl, 80);
        ((MyViewHolder) holder).tv_item.setText(mList.get(position).getMODULENAME());
        // Three icons are possible in total. "村务公开", "政策法规" and any unmatched name get cunwu_icon,
        // while "帮助文档" and "资金管理办法" each have their own.
        switch (mList.get(position).getMODULENAME()) {
            case "村务公开":
                ((MyViewHolder) holder).iv_icon.setImageResource(R.drawable.cunwu_icon);
                break;
            case "政策法规":
                ((MyViewHolder) holder).iv_icon.setImageResource(R.drawable.cunwu_icon);
                break;
            case "帮助文档":
                ((MyViewHolder) holder).iv_icon.setImageResource(R.drawable.bangzhuwd);
                break;
            case "资金管理办法":
                ((MyViewHolder) holder).iv_icon.setImageResource(R.drawable.zhuanxiangzj);
                break;
            default:
                ((MyViewHolder) holder).iv_icon.setImageResource(R.drawable.cunwu_icon);
                break;

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item;
        private final ImageView iv_icon;
        private RelativeLayout column_rl;

        MyViewHolder(View inflate) {
            super(inflate);
            tv_item = inflate.findViewById(R.id.tv_item);
            iv_icon = inflate.findViewById(R.id.iv_icon);
            column_rl = inflate.findViewById(R.id.column_rl);
        }
    }
}

/*
 * Base class for RecyclerView adapters that report row clicks as a position and a view type,
 * instead of wiring a listener per row. onBindViewHolder attaches the adapter itself as each row's
 * click listener, then delegates the actual binding to onBindHolder.
 */
package com.evtara.hmcx.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView适配器的基类：给每个条目的根布局设置点击事件，点击时回调OnItemClickListener。
 * 子类实现getItem、onBindHolder、onCreateViewHolder和getItemCount。
 */
public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener listener;

    /**
     * 获取条目的数据
     */
    public abstract Object getItem(int position);

    /**
     * 绑定条目的数据
     */
    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is kept as the root view's tag so onClick can find the current position.
        holder.itemView.setTag(holder);
        // One listener, this adapter, serves every row; the tag set above tells the rows apart.
        holder.itemView.setOnClickListener(this);
        onBindHolder(holder, position);
    }

    /**
     * 条目根布局的点击，子类给其他控件设置了本监听时，须把根布局的点击交给这里
     */
    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Reads the position at click time, not bind time, so rows that moved since binding still
        // report where they are now.
        int position = ((RecyclerView.ViewHolder) view.getTag()).getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // NO_POSITION appears while the row is being removed or the adapter is waiting for
            // layout; the click is then dropped.
            return;
        }
        listener.onItemClick(this, view, position, getItemViewType(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param adapter  被点击的适配器
         * @param view     条目的根布局
         * @param position 条目的位置
         * @param viewType 条目的类型（getItemViewType）
         */
        void onItemClick(RecyclerBaseAdapter adapter, View view, int position, int viewType);
    }
}

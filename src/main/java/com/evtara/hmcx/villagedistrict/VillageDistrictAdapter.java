/*
 * Shows one level of the district tree as single-choice CheckedTextView rows and reports each new
 * choice to the listener. The checked row is held in mCheckedPosition, which the activity reads to
 * build its result. The checked view is also cached, so a click can flip the old and new rows
 * directly, and binding rebuilds both from the position.
 */
package com.evtara.hmcx.villagedistrict;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evtara.hmcx.R;

import java.util.List;

class VillageDistrictAdapter extends RecyclerView.Adapter<VillageDistrictAdapter.ViewHolder>
        implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;


    private List<VillageDistrictModel.Children> mList;
    /**
     * -1 means no row is checked; the activity takes it as the point where its descent stops at
     * this level.
     */
    int mCheckedPosition = -1;

    /**
     * The checked row's view, kept so a click can uncheck it without rebinding. setData clears it.
     */
    private CheckedTextView mCheckedTextView;

    VillageDistrictAdapter(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // setData must run before the adapter is attached, or mList is null.
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_village_district_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag lets onClick get back to the holder from the clicked view, and through it the
        // current adapter position.
        holder.mTextView.setTag(holder);

        holder.mTextView.setText(mList.get(position).NAME);
        holder.mTextView.setChecked(mCheckedPosition == position);

        // Rebinding the checked row refreshes the cached view, because recycling can move that row
        // to another holder.
        if (mCheckedPosition == position) {
            mCheckedTextView = holder.mTextView;
        }
    }

    @Override
    public void onClick(View v) {
        int position = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
        // Clicking the row that is already checked does nothing, so the listener fires only on a
        // change.
        if (mCheckedPosition == position) {
            return;
        }

        //取消上一个的选中状态
        if (mCheckedTextView != null) {
            mCheckedTextView.setChecked(false);
        }

        mCheckedPosition = position;
        mCheckedTextView = (CheckedTextView) v;
        mCheckedTextView.setChecked(true);

        mOnItemClickListener.onItemClick(this, mList, v, position);
    }

    void setData(List<VillageDistrictModel.Children> list) {
        mList = list;
        // Row 0 is preselected only when its LEVELNO is 2; an empty list or any other level leaves
        // no row checked.
        mCheckedPosition = mList.isEmpty() || mList.get(0).LEVELNO != 2 ? -1 : 0;

        mCheckedTextView = null;
    }

    /**
     * Clears only the position; mList and the cached view are kept, and rows already on screen
     * keep their check until rebound.
     */
    void reset() { mCheckedPosition = -1; }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckedTextView mTextView;

        private ViewHolder(View itemView) {
            super(itemView);

            mTextView = (CheckedTextView) itemView;
        }
    }

    //自定义实现RecyclerView的点击事件
    interface OnItemClickListener {
        void onItemClick(VillageDistrictAdapter adapter, List<VillageDistrictModel.Children> list, View view, int position);
    }
}

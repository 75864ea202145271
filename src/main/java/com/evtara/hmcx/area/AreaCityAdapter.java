/*
 * Lists VillageDistrictModel.Children with a single selected row. The selected row is styled from
 * defaultSelection: red text and a white row background when type is 0, and a visible checkbox
 * otherwise. A click updates mCheckedPosition and the remembered CheckedTextView, copies the
 * position into defaultSelection, rebinds every row, and then calls the listener. setData must run
 * before the adapter is used, and the parent's context must be a BaseActivity because binding
 * casts it.
 */
package com.evtara.hmcx.area;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.villagedistrict.VillageDistrictModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载城市的适配器
 */
public class AreaCityAdapter extends RecyclerView.Adapter<AreaCityAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * -1 means no row is checked.
     */
    int mCheckedPosition = -1;
    List<Map<String, Object>> textViews = new ArrayList<>();
    private List<VillageDistrictModel.Children> mList;
    private AreaCityAdapter.OnItemClickListener mOnItemClickListener;
    private CheckedTextView mCheckedTextView;
    private Context context;
    /**
     * Type 0 hides the checkbox and marks the selection by background. Any other value shows the
     * checkbox column, and 1 or 2 also show the divider.
     */
    private int type = 0;
    private int current = 0;
    private int defaultSelection = -1;

    /**
     * mList stays null until setData, so setData must come before the adapter is attached or
     * counted.
     */
    public AreaCityAdapter(AreaCityAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public AreaCityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_area_village_check_item, parent, false);
        view.setOnClickListener(this);
        Log.i("TAG", "onCreateViewHolder" + view);
        // The context is captured here for the isSevenSize check during binding.
        context = parent.getContext();
        return new AreaCityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AreaCityAdapter.ViewHolder holder, final int position) {
        Log.i("TAG", "onBindViewHolder" + mList.get(position).NAME);
        holder.textview.setTag(holder);
        // ll is the row root that carries the click listener, so tagging it with the holder lets
        // onClick read the holder from the clicked view.
        holder.ll.setTag(holder);
        holder.textview.setText(mList.get(position).NAME);
        holder.textview.setChecked(mCheckedPosition == position);
        if (((BaseActivity) context).isSevenSize()) {
            Screen7Util.setViewWidth(context, holder.textview, 100.0F);
        }
        // These visibilities are defaults that the selection branch below overrides for the
        // checkbox. Example: type 1 on an unselected row shows the checkbox here and then hides
        // it, while the divider stays visible.
        if (type == 0) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        if (type == 1 || type == 2) {
            holder.divide_iv.setVisibility(View.VISIBLE);
        } else {
            holder.divide_iv.setVisibility(View.GONE);
        }
        if (position == defaultSelection) {
            // A plain color replaces the ColorStateList set in ViewHolder, so the text color of
            // every bound row comes from these two values.
            holder.textview.setTextColor(0xffd04655);
            if (type == 0) {
                holder.ll.setBackgroundColor(0xffffffff);
                Log.i("TAG", "check" + position);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {

            holder.textview.setTextColor(0xff333333);
            if (type == 0) {
                holder.ll.setBackgroundColor(0xfff1f1f1);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            Log.i("TAG", "not check" + position);
        }
        if (mCheckedPosition == position) {
            mCheckedTextView = holder.textview;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Log.i("TAG", "onClick" + v);
        AreaCityAdapter.ViewHolder holder = (AreaCityAdapter.ViewHolder) v.getTag();
        final int position = holder.getAdapterPosition();

        // Tapping the selected row again does nothing and the listener is not called.
        if (mCheckedPosition == position) {
            return;
        }

        if (mCheckedTextView != null) {
            mCheckedTextView.setChecked(false);
        }

        mCheckedPosition = position;
        mCheckedTextView = holder.textview;
        mCheckedTextView.setChecked(true);
        // setCheckStyle rebinds all rows, so mCheckedTextView is reassigned to whichever view is
        // bound at the checked position.
        setCheckStyle(mCheckedPosition);
        mOnItemClickListener.onItemClick(this, mList, v, position);

    }

    void setData(List<VillageDistrictModel.Children> list) {
        this.mList = list;
        // The first row starts checked only when its LEVELNO is 2, and an empty list gives -1.
        // defaultSelection follows it, and the caller must notify.
        mCheckedPosition = mList.isEmpty() || mList.get(0).LEVELNO != 2 ? -1 : 0;
        defaultSelection = mCheckedPosition;
        // The view from the old list is dropped, and binding the new list sets it again for the
        // checked row.
        mCheckedTextView = null;
    }

    /**
     * Only the positions are cleared. mCheckedTextView and the views keep their state until the
     * caller notifies.
     */
    void reset() {
        mCheckedPosition = -1;
        defaultSelection = -1;
    }

    interface OnItemClickListener {
        void onItemClick(AreaCityAdapter adapter, List<VillageDistrictModel.Children> list, View item, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckedTextView textview;
        private CheckBox checkBox;
        private LinearLayout ll;
        private ImageView divide_iv;

        private ViewHolder(View itemView) {
            super(itemView);
            textview = itemView.findViewById(R.id.mTextView);
            // The row layout's root must be a LinearLayout for this cast.
            ll = (LinearLayout) itemView;
            checkBox = itemView.findViewById(R.id.checkbox);
            divide_iv = itemView.findViewById(R.id.divide_iv);
            ColorStateList colorStateList = textview.getResources().getColorStateList(R.color.area_item_color);
            textview.setTextColor(colorStateList);
        }
    }

    private void setCheckStyle(int current) {
        if (current >= 0 && current <= mList.size()) {
        /* 设置默认选中项 */
            this.defaultSelection = current;
            notifyDataSetChanged();
        }
    }
}

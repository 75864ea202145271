/*
 * Adapts a list of AreaModel.Data, which the caller owns and mutates, to CheckedTextView rows that
 * show each NAME, with at most one row checked. Item clicks pass through onClick, which updates
 * the checked row before calling the listener. With a background resource, a checked row stays
 * checked when tapped again. Without one, a second tap unchecks it and clears the selection.
 */
package com.evtara.hmcx.area;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evtara.hmcx.R;

import java.util.List;

class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> implements View.OnClickListener {
    private List mList;
    private OnItemClickListener mOnItemClickListener;
    private CheckedTextView mCheckedTextView;
    /**
     * -1 marks no checked row. mBackground stays 0 when the one-argument constructor is used.
     */
    private int mCheckedPosition, mBackground;

    AreaAdapter(List list) {
        mList = list;
        resetChecked();
    }

    AreaAdapter(List list, int background) {
        mList = list;
        mBackground = background;
        resetChecked();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_area_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Without a background, API 21 and later get the ripple drawable, and older devices keep
        // the layout's own background.
        if (mBackground != 0) {
            viewHolder.itemView.setBackgroundResource(mBackground);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.setBackgroundResource(R.drawable.area_item_background_ripple);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows react to taps only once a listener is set, which is why setOnItemClickListener
        // rebinds. The holder tag lets onClick find the row's position.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : this);
        holder.itemView.setTag(holder);

        AreaModel.Data data = (AreaModel.Data) mList.get(position);
        holder.mTextView.setText(data.NAME);
        holder.mTextView.setChecked(mCheckedPosition == position);
        if (mCheckedPosition == position) {
            // Remembering the checked row's view lets the next click uncheck it directly, without
            // a rebind.
            mCheckedTextView = holder.mTextView;
        }
    }

    @Override
    public void onClick(View v) {
        int position = ((ViewHolder) v.getTag()).getAdapterPosition();
        // With a background, tapping the checked row again does nothing and the listener is not
        // called.
        if (mBackground != 0 && mCheckedPosition == position) {
            return;
        }


        if (mCheckedPosition != -1) {
            mCheckedTextView.setChecked(false);
        }

        // Example without a background: with row 2 checked, a tap on row 2 unchecks it and resets
        // the position to -1, yet the listener still receives position 2.
        if (mCheckedPosition != position) {
            mCheckedPosition = position;
            mCheckedTextView = (CheckedTextView) v;
            mCheckedTextView.setChecked(true);
        } else {
            resetChecked();
        }

        mOnItemClickListener.onItemClick(this, mList, v, position);
    }

    void resetChecked() {
        mCheckedPosition = -1;
        mCheckedTextView = null;
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        if (!mList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckedTextView mTextView;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextView = (CheckedTextView) itemView;
            // The color state list lets the text color follow the checked state.
            ColorStateList colorStateList = mTextView.getResources().getColorStateList(R.color.area_item_color);
            mTextView.setTextColor(colorStateList);
        }
    }

    interface OnItemClickListener {
        void onItemClick(AreaAdapter adapter, List<AreaModel.Data> list, View item, int position);
    }
}

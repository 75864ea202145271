/*
 * Binds each item into a TextView tile. The tile's text is the item name cut at the first
 * full-width parenthesis, and its top icon cycles through nine drawables by position. Items in the
 * first three positions get a top margin equal to their bottom margin, which matches the
 * three-column grid that SubActivity sets up, so only the first row has space above it.
 */
package com.evtara.hmcx.citysub;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;

class SubAdapter extends LoadAdapter<SubModel.Data> {
    /**
     * The icon depends only on position modulo 9, not on the item itself. For example, position 9
     * gets the same icon as position 0.
     */
    private int[] drawables = new int[]{
            R.drawable.childcontent_icon_caipiaogongyijin,
            R.drawable.childcontent_icon_laoqufazhan,
            R.drawable.childcontent_icon_shanhaixiezuo,
            R.drawable.childcontent_icon_shaoshuminzufazhan,
            R.drawable.childcontent_icon_shaoshuminzuzijin,
            R.drawable.childcontent_icon_weifanggaizao,
            R.drawable.childcontent_icon_yiliaojiuzhu,
            R.drawable.childcontent_icon_yulujihua,
            R.drawable.childcontent_icon_zhengcuntuijin};

    SubAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<SubModel.Data> list) {
        super(swipeRefreshLayout, recyclerView, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.activity_city_sub_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SubModel.Data data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        int topMargin;
        if (position == 0 || position == 1 || position == 2) {
            topMargin = layoutParams.bottomMargin;
        } else {
            topMargin = 0;
        }
        // Holders are recycled, so the margin must be reset each time. A holder first bound at
        // position 1 and reused at position 7 has its top margin set back to 0. The params are
        // written only when the value actually changes.
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            viewHolder.itemView.setLayoutParams(layoutParams);
        }

        // The limit of 2 stops the split after the first "（", and element 0 is the text before it.
        // For example, "A（B）" shows "A". A name without "（" is shown whole.
        viewHolder.SPFNAME.setText(data.SPFNAME.split("（", 2)[0]);
        // The drawable sits above the text. Zero in the other slots means no drawable on those
        // sides.
        viewHolder.SPFNAME.setCompoundDrawablesWithIntrinsicBounds(0, drawables[position % 9], 0, 0);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView SPFNAME;

        private ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root view of the item layout to be a TextView.
            SPFNAME = (TextView) itemView;
        }
    }
}

/*
 * Binds result rows into the look_end item layout, with a mode fixed at construction. In "area"
 * mode a row shows name, sex, id card and the two fund amounts. In any other mode the fund rows
 * are hidden and an address row is shown instead.
 */
package com.evtara.hmcx.area;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;

public class AreaLookEndAdapter extends LoadAdapter<AreaLookModel.Data> implements View.OnClickListener {


    /**
     * Compared with "area" on every bind, so it must not be null.
     */
    private String type;

    protected AreaLookEndAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<AreaLookModel.Data> data, String type) {
        super(swipeRefreshLayout, recyclerView, data);
        this.type = type;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates through the parent's context rather than the supplied inflater. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_look_end_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, AreaLookModel.Data item) {

        ViewHolder mViewHolder = (ViewHolder) holder;
        mViewHolder.agence_tv.setText(item.NAME);
        mViewHolder.sex_tv.setText(item.SEX);
        mViewHolder.id_card_tv.setText(item.IDCARD);
        // Both branches set all three rows' visibility, so a recycled holder never keeps another
        // row's layout.
        if (type.equals("area")) {
            mViewHolder.should_table.setVisibility(View.VISIBLE);
            mViewHolder.already_table.setVisibility(View.VISIBLE);
            mViewHolder.address_table.setVisibility(View.GONE);

            mViewHolder.should_cash_tv.setText(item.TARFUND);
            mViewHolder.actul_cash_tv.setText(item.ACTFUND);
        } else {
            mViewHolder.should_table.setVisibility(View.GONE);
            mViewHolder.already_table.setVisibility(View.GONE);
            mViewHolder.address_table.setVisibility(View.VISIBLE);
            mViewHolder.address_tv.setText(item.ADDRESS);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView agence_tv, sex_tv, id_card_tv, should_cash_tv, actul_cash_tv, address_tv;
        private TableRow should_table, already_table, address_table;

        private ViewHolder(View v) {
            super(v);

            agence_tv = v.findViewById(R.id.agence_tv);
            sex_tv = v.findViewById(R.id.sex_tv);
            id_card_tv = v.findViewById(R.id.id_card_tv);

            should_cash_tv = v.findViewById(R.id.should_cash_tv);
            actul_cash_tv = v.findViewById(R.id.actul_cash_tv);
            address_tv = v.findViewById(R.id.address_tv);

            should_table = v.findViewById(R.id.should_table);
            already_table = v.findViewById(R.id.already_table);
            address_table = v.findViewById(R.id.address_table);
        }
    }


}

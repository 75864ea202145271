/*
 * Binds each CityModel.Data row to the item layout for the paged list that CityActivity drives, on
 * top of LoadAdapter's refresh and load handling. The context saved when a view is created is used
 * during binding to check the screen size.
 */
package com.evtara.hmcx.city;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.frame.util.Rstyle;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.List;

class CityAdapter extends LoadAdapter<CityModel.Data> {
    /**
     * Taken from the parent in onCreateViewHolder and cast to BaseActivity on bind, so the adapter
     * has to be hosted in a BaseActivity.
     */
    private Context context;

    CityAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<CityModel.Data> list) {
        super(swipeRefreshLayout, recyclerView, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        this.context = parent.getContext();
        return new ViewHolder(inflater.inflate(R.layout.activity_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, CityModel.Data data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.AGENCYNAME.setText(data.AGENCYNAME);
        viewHolder.PROJNAME.setText(data.PROJNAME);
        viewHolder.SPFNAME.setText(data.SPFNAME);
        viewHolder.FUND.setText(data.FUND);
        viewHolder.DOCNUM.setText(data.DOCNUM);
        // The selected state is what a marquee-ellipsized TextView needs before it scrolls.
        viewHolder.DOCNUM.setSelected(true);
        // On seven-size screens the document number view wraps its content.
        if (((BaseActivity)context).isSevenSize()) {
            ViewGroup.LayoutParams layoutParams = viewHolder.DOCNUM.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.DOCNUM.setLayoutParams(layoutParams);
        }
        Rstyle.setBackground((View) viewHolder.AGENCYNAME.getParent());
    }

    @Override
    protected void endRefresh() {
        // Lists with fewer than 10 items return without the base endRefresh handling.
        if (mList.size() < 10) {
            return;
        }
        super.endRefresh();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView AGENCYNAME;
        private TextView PROJNAME;
        private TextView SPFNAME;
        private TextView DOCNUM;
        private TextView FUND;
        private ViewHolder(View view) {
            super(view);
            AGENCYNAME = view.findViewById(R.id.AGENCYNAME);
            PROJNAME = view.findViewById(R.id.PROJNAME);
            SPFNAME = view.findViewById(R.id.SPFNAME);
            DOCNUM = view.findViewById(R.id.DOCNUM);
            FUND = view.findViewById(R.id.FUND);
        }
    }
}

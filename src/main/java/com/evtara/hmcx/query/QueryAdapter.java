/*
 * Adapts the string maps built in QueryActivity to the activity_query_item row layout on top of
 * LoadAdapter, using a view holder that caches the seven TextViews of each row.
 */
package com.evtara.hmcx.query;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;
import java.util.Map;

class QueryAdapter extends LoadAdapter<Map<String, String>> {

    QueryAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<Map<String, String>> list) {
        super(swipeRefreshLayout, recyclerView, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself while the
        // parent still supplies the layout params.
        return new DemoViewHolder(layoutInflater.inflate(R.layout.activity_query_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Map<String, String> map) {
        DemoViewHolder demoViewHolder = (DemoViewHolder) viewHolder;
        // The keys here must match those put by DemoAsyncTask: city, item1 to item3 for the labels
        // and value1 to value3 for the numbers.
        demoViewHolder.mCity.setText(map.get("city"));
        demoViewHolder.mItem1.setText(map.get("item1"));
        demoViewHolder.mItem2.setText(map.get("item2"));
        demoViewHolder.mItem3.setText(map.get("item3"));
        demoViewHolder.mValue1.setText(map.get("value1"));
        demoViewHolder.mValue2.setText(map.get("value2"));
        demoViewHolder.mValue3.setText(map.get("value3"));
    }

    /**
     * Static, so it keeps no reference to the adapter; its view lookups happen once per inflated
     * row.
     */
    private static class DemoViewHolder extends RecyclerView.ViewHolder {

        private TextView mCity;
        private TextView mItem1;
        private TextView mItem2;
        private TextView mItem3;
        private TextView mValue1;
        private TextView mValue2;
        private TextView mValue3;

        private DemoViewHolder(View itemView) {
            super(itemView);
            mCity = itemView.findViewById(R.id.city);
            mItem1 = itemView.findViewById(R.id.item1);
            mItem2 = itemView.findViewById(R.id.item2);
            mItem3 = itemView.findViewById(R.id.item3);
            mValue1 = itemView.findViewById(R.id.value1);
            mValue2 = itemView.findViewById(R.id.value2);
            mValue3 = itemView.findViewById(R.id.value3);
        }
    }
}

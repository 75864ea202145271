/*
 * RecyclerView adapter for the village list, built on LoadMyAadpter, from which mList and tabsize
 * are inherited. Each ViewHolder pre-builds tabsize table rows, each holding a label, a colon and
 * a value TextView, followed by a divider. onBindViewHolder fills row i from rule i: the label
 * comes from the rule's NAME and the value from the data map under its DBCOLUMNNAME. The context
 * field is captured by the ViewHolder constructor from the parent view.
 */
package com.evtara.hmcx.village;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evtara.frame.util.LoadMyAadpter;
import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VillageAdapter extends LoadMyAadpter<HashMap<String, Object>> {

    private Context context;

    VillageAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, VillageModel model) {
        super(swipeRefreshLayout, recyclerView, model,true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        return new ViewHolder(inflater.inflate(R.layout.activity_village_item,parent,false),parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, HashMap<String, Object> data,
                                 List<HashMap<String, Object>> rule) {

        ViewHolder holder = (ViewHolder) viewHolder;

        // rule.size() must be at most tabsize, since each rule indexes a pre-built row. Every
        // DBCOLUMNNAME must map to a non-null value in data, since toString is called on it
        // directly. Rows past rule.size() keep whatever text they had.
        for (int i=0;i<rule.size();i++) {

           holder.nameList.get(i).get("key").setText(rule.get(i).get("NAME").toString());

           holder.nameList.get(i).get("maohao").setText(":");

           holder.nameList.get(i).get("value").setText(data.get(rule.get(i).get("DBCOLUMNNAME")).toString());

            }
        }


    @Override
    protected void endRefresh() {
        // The base endRefresh is skipped while mList holds fewer than 10 entries, e.g. a 7-row
        // result leaves it uncalled.
        if (mList.size() >= 10) {
            super.endRefresh();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TableLayout tableLayout;
        private Map<String, TextView> nameMap;
        private TableRow tableRow;
        private TextView NAME;
        private TextView MAOHAO;
        private TextView VALUE;
        private ImageView LINE;
        private List<Map<String,TextView >> nameList = new ArrayList<>();

        private ViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            tableLayout = (TableLayout) itemView.findViewById(R.id.tab_layout);
            // Sets the adapter's shared context field, which the row-building code below reads.
            context = parent.getContext();
            for (int i = 0; i < tabsize; i++) {
                nameMap = new HashMap<>();
                tableRow = new TableRow(context);
                // Padding starts at 10dp on all sides and is replaced by 15dp on seven-size
                // screens; the cast requires the parent's context to be a BaseActivity.
                tableRow.setPadding(Screen7Util.dp2px(context, 10), Screen7Util.dp2px(context, 10),
                        Screen7Util.dp2px(context, 10), Screen7Util.dp2px(context, 10));

                if (((BaseActivity)parent.getContext()).isSevenSize()){

                    tableRow.setPadding(Screen7Util.dp2px(context, 15), Screen7Util.dp2px(context, 15),
                            Screen7Util.dp2px(context, 15), Screen7Util.dp2px(context, 15));
                }

                NAME = new TextView(context);
                NAME.setTextSize(14);
                // Ids per row are i, i + 100 and i + 200, e.g. row 3 gets 3, 103 and 203; they
                // stay distinct while tabsize is at most 100.
                NAME.setId(i);
                nameMap.put("key",NAME);
                NAME.setTextColor(context.getResources().getColor(R.color.first_color));


                MAOHAO = new TextView(context);
                MAOHAO.setTextSize(14);
                MAOHAO.setTextColor(context.getResources().getColor(R.color.first_color));
                MAOHAO.setId(i + 100);
                nameMap.put("maohao",MAOHAO);


                VALUE = new TextView(context);
                VALUE.setTextSize(14);
                VALUE.setId(i + 200);
                // Tags the value view with its owning ViewHolder.
                VALUE.setTag(this);
                VALUE.setTextColor(context.getResources().getColor(R.color.second_color));
                VALUE.setPadding(Screen7Util.dp2px(context, 10), 0, 0, 0);
                nameMap.put("value",VALUE);

                tableRow.addView(NAME);
                tableRow.addView(MAOHAO);
                tableRow.addView(VALUE);
                LINE = new ImageView(context);
                // A full-width divider 1 pixel high is added after each row.
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                LINE.setLayoutParams(params);
                LINE.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
                tableLayout.addView(tableRow);
                tableLayout.addView(LINE);
                // Index i in nameList matches the row order, which onBindViewHolder depends on.
                nameList.add(nameMap);

            }

        }

    }
}

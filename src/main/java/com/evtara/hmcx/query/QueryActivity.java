/*
 * Shows a refreshable, loadable list of per-city figures generated locally rather than fetched:
 * refresh and load-more each start a DemoAsyncTask, which waits a second, builds random rows and
 * hands them to the adapter's endRefresh or endLoad on the UI thread. mArrayList is the list
 * shared with QueryAdapter, and the task reads its size to decide whether to produce more rows.
 */
package com.evtara.hmcx.query;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class QueryActivity extends BaseActivity {

    private LoadAdapter<Map<String, String>> mAdapter;
    private ArrayList<Map<String, String>> mArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        setSupportActionBar("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        initView();
    }

    private void initView() {
        SwipeRefreshLayout recyclerRefresh = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QueryAdapter(recyclerRefresh, recyclerView, mArrayList);
        mAdapter.setOnRefreshListener(() -> {
            refresh();
        });
        mAdapter.setOnLoadListener(() -> {
            load();
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void refresh() {
        // A new task is created for every request because an AsyncTask instance can be executed
        // only once.
        new DemoAsyncTask().execute(true);
    }

    private void load() {
        new DemoAsyncTask().execute(false);
    }

    private void initData() {

    }

    /**
     * Runs its work on a background thread and carries the refresh-or-load flag from execute
     * through to onPostExecute.
     */
    public class DemoAsyncTask extends AsyncTask<Boolean, Void, ArrayList<Map<String, String>>> {

        /**
         * 是刷新还是加载
         */
        private boolean mIsRefresh;

        @Override
        protected ArrayList<Map<String, String>> doInBackground(Boolean... booleans) {
            SystemClock.sleep(1000);
            mIsRefresh = booleans[0];
            ArrayList<Map<String, String>> arrayList = new ArrayList<>();
            Random random = new Random();
            // While the shared list holds fewer than 22 entries the task returns 100 new rows; at
            // 22 or more it returns an empty list. Each value comes from random.nextInt(100), so
            // it lies between 0 and 99.
            if (mArrayList.size() < 22) {
                for (int i = 0; i < 100; i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("city", "福州市");
                    map.put("item1", "县区数");
                    map.put("item2", "发放人数");
                    map.put("item3", "发放金额(元)");
                    map.put("value1", "" + random.nextInt(100));
                    map.put("value2", "" + random.nextInt(100));
                    map.put("value3", "" + random.nextInt(100));
                    arrayList.add(map);
                }
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Map<String, String>> arrayList) {
            // mIsRefresh was set in doInBackground, which finishes before this runs on the UI
            // thread.
            if (mIsRefresh) {
                mAdapter.endRefresh(arrayList, null);
            } else {
                mAdapter.endLoad(arrayList, null);
            }
        }
    }
}

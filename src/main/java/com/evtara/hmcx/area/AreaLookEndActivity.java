/*
 * Shows one paged result list for either of two query modes, picked by the "type" extra: "area"
 * queries by agency and financial year, and any other value queries by a keyword. The adapter's
 * refresh and load-more callbacks call AreaEndPresenter.load, which answers through success() or
 * failure(). In "area" mode, success() also shows a header. The header has a village spinner built
 * from the first non-empty name-to-id map, the payout totals, and a district breadcrumb built from
 * the first response. Picking a village stores its id and asks the adapter to refresh with the new
 * filter.
 */
package com.evtara.hmcx.area;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.frame.util.Rstyle;
import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AreaLookEndActivity extends BaseActivity implements AreaEndContract.View, AdapterView.OnItemSelectedListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LoadAdapter<AreaLookModel.Data> mAdapter;
    private ArrayList<AreaLookModel.Data> mArrayList = new ArrayList<>();


    private String agencyId = "";
    private String finYear = "";
    private String villageId = "";
    private int currentPage = 1;
    private TextView mFocusedTextView;
    private String sumLevel = "";
    private TextView city_text_view;
    private TextView mButtona;
    private Spinner mSpinnerb;

    private Map<String, String> mMap;
    private AreaEndPresenter mPresenter;
    private AreaLookModel modelArea;
    private String type = "";
    private String queryKey = "";
    private boolean isFirst = true;
    private LinearLayout spinner_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_look_end);
        mPresenter = new AreaEndPresenter(this);
        initView();
        initData();
        setRightImage(R.drawable.home_house);
        // The dropdown offset has two cases: a fixed 9 on a seven-size screen, otherwise 40dp
        // converted to pixels on API levels up to KITKAT_WATCH.
        if (((BaseActivity) getActivity()).isSevenSize()) {
            mSpinnerb.setDropDownVerticalOffset(9);
        } else {
            //旧版本系统上单独设置下拉框的偏移量
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                mSpinnerb.setDropDownVerticalOffset(Screen7Util.dp2px(this, 40.0F));
            }

        }
    }


    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mButtona = findViewById(R.id.buttona);
        mSpinnerb = findViewById(R.id.spinnerb);
        mFocusedTextView = findViewById(R.id.focused_text_view);
        city_text_view = findViewById(R.id.city_text_view);
        spinner_ll = findViewById(R.id.spinner_ll);
        Rstyle.setBackground(mSpinnerb);

    }


    /**
     * Always asks for page 1. currentPage is set to 1 right away, and success() later overwrites
     * it with the server's pageIndex.
     */
    private void refresh() {
        currentPage = 1;
        mPresenter.load(agencyId, villageId, queryKey, finYear, 1, type);
    }

    /**
     * Relies on modelArea from the last success(). When that page says there is no next page, the
     * adapter is ended without new rows instead of requesting more.
     */
    private void load() {
        if (modelArea.pageInfo.hasNext == false) {
            mAdapter.end(null, null);
            return;
        }
        // The next page is one past the page last returned, e.g. pageIndex 3 gives a request for
        // page 4.
        mPresenter.load(agencyId, villageId, queryKey, finYear, currentPage + 1, type);
    }

    private void setAdapter(Spinner spinner, List<String> data) {
        ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.spinner_item, android.R.id.text1, data);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(ad);
    }

    private void initData() {


        setTitleName("查询结果");

        setBack();
        // Returning here skips reading the extras and creating the adapter and its listeners, so
        // the screen keeps only its title and back button.
        if (Constant.bean == null) {
            return;
        }
        // The extra must be present, since equals is called on it.
        type = getIntent().getStringExtra("type");
        if (type.equals("area")) {
            agencyId = getIntent().getStringExtra("agencyId");
            finYear = getIntent().getStringExtra("finYear");
            mButtona.setText(finYear);
            queryKey = "";
        } else {
            queryKey = getIntent().getStringExtra("queryKey");
        }

        // The adapter is built on mArrayList, so the list it pages through is owned by this
        // activity's field.
        mAdapter = new AreaLookEndAdapter(swipeRefreshLayout, recyclerView, mArrayList, type);
        mAdapter.setOnRefreshListener(() -> {
            refresh();
        });
        mAdapter.setOnLoadListener(() -> {
            load();
        });

        recyclerView.setAdapter(mAdapter);
        // The detail screen gets the clicked row's ids plus the year and mode this screen is
        // using, not the row's own FINYEAR.
        mAdapter.setOnItemClickListener((adapter, list, view, i) -> {
            Intent intent = new Intent(this, AreaSpectDetailActivity.class);
            intent.putExtra("agencyId", list.get(i).AGENCYID);
            intent.putExtra("villageId", list.get(i).VILLAGEID);
            intent.putExtra("id", list.get(i).ID);
            intent.putExtra("finYear", finYear);
            intent.putExtra("type", type);
            startActivity(intent);
        });

    }


    @Override
    public void success(AreaLookModel modelArea) {
        this.modelArea = modelArea;
        // Tracking the server's pageIndex keeps load() in step with what was actually returned.
        currentPage = this.modelArea.pageInfo.pageIndex;
        if (type.equals("area")) {
            mAdapter.end(this.modelArea.pageInfo.dataList, null, 2);
        } else {
            mAdapter.end(this.modelArea.pageInfo.dataList, null, 1);
        }
        if (type.equals("area")) {
            // The header views appear only when this page has rows, and hide again on an empty
            // page.
            if (this.modelArea.pageInfo.dataList != null && !this.modelArea.pageInfo.dataList.isEmpty()) {
                spinner_ll.setVisibility(View.VISIBLE);
                city_text_view.setVisibility(View.VISIBLE);
                mFocusedTextView.setVisibility(View.VISIBLE);
            } else {
                spinner_ll.setVisibility(View.GONE);
                city_text_view.setVisibility(View.GONE);
                mFocusedTextView.setVisibility(View.GONE);
            }
            // The spinner is filled only once, from the first response whose map is non-empty. "村"
            // comes first, then the map's keys (names), whose values are the village ids that
            // onItemSelected looks up.
            if (mMap == null || mMap.isEmpty()) {
                mMap = this.modelArea.map;
                ArrayList<String> data = new ArrayList<>();
                data.add("村");
                if (mMap != null) {
                    Set<String> set = mMap.keySet();
                    data.addAll(set);
                    setAdapter(mSpinnerb, data);
                }
                // The listener is attached in a posted runnable, so it is registered after
                // success() has returned rather than during the adapter change.
                mSpinnerb.post(() -> {


                    mSpinnerb.setOnItemSelectedListener(this);
                });
            }
            mFocusedTextView.post(() -> {

                // A missing totals object clears the text instead of formatting two nulls.
                mFocusedTextView.setText(this.modelArea.sumFundMap == null ? null : String.format("应发金额：%s元，实发金额：%s元", this.modelArea.sumFundMap.SUMTARFUND, this.modelArea.sumFundMap.SUMACTFUND));
            });

            // The breadcrumb is built once, from the first response with a non-empty districtLink.
            // For example, names A, B, C give "A > B > C", with no separator after the last. It is
            // kept in sumLevel for onItemSelected.
            if (isFirst && (this.modelArea.districtLink != null && !this.modelArea.districtLink.isEmpty())) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < this.modelArea.districtLink.size(); i++) {
                    String s = i == this.modelArea.districtLink.size() - 1 ? "" : " > ";
                    sb.append(this.modelArea.districtLink.get(i).NAME + s);
                    sumLevel = sb.toString();
                }
                city_text_view.setText(sumLevel);
                isFirst = false;
            }
        }


    }

    @Override
    public void failure(String message) {

        // A failure clears the totals and hides the whole header, whatever the mode, then ends the
        // adapter with the message.
        mFocusedTextView.setText(null);
        spinner_ll.setVisibility(View.GONE);
        city_text_view.setVisibility(View.GONE);
        mFocusedTextView.setVisibility(View.GONE);
        mAdapter.end(null, message);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only a spinner with id spinnera changes finYear. Any other spinner, such as spinnerb,
        // turns the shown name into a village id through mMap.
        int spinnerId = parent.getId();
        String key = parent.getItemAtPosition(position).toString();
        if (spinnerId == R.id.spinnera) {
            finYear = key;
        } else {
            villageId = mMap.get(key);
        }

        // "村" resets the breadcrumb to sumLevel. Any other name is appended, e.g. "A > B" and "X"
        // give "A > B > X".
        if (key.equals("村")) {
            city_text_view.setText(sumLevel);
        } else {
            city_text_view.setText(sumLevel + " > " + key);
        }
        // Asks the adapter to begin a refresh with the updated year or village filter.
        mAdapter.beginRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}

/*
 * Paged list screen for one project's village data, filtered by an optional village picked from a
 * spinner. Its query parameters arrive as intent extras set by startActivity. Each refresh or
 * load-more call passes them, with a page number, to VillagePresenter, which answers through
 * success or failure. success stores the model, updates the page counter and the list, and shows
 * the fund summary; it builds the village spinner and the district breadcrumb once, from the first
 * response that has agencies. Selecting a village updates villageId and the breadcrumb, then
 * starts a refresh.
 */
package com.evtara.hmcx.village;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtara.frame.util.Rstyle;
import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public  class VillageActivity extends BaseActivity implements VillageContract.View,
        AdapterView.OnItemSelectedListener {

    private Spinner mSpinnerb;
    private TextView mFocusedTextView;
    private TextView city_text_view;
    private TextView mButtona;
    private VillagePresenter mPresenter;
    private VillageModel model;
    /**
     * Page last delivered to success; refresh resets it to 1 and load asks for the page after it.
     */
    private int currentPage = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private VillageAdapter mAdapter;
    /**
     * District breadcrumb built in success; it is used as the prefix when a village is selected.
     */
    private String sumLevel = "";
    private String SPFNAME;
    private String projectId;
    private String districtId;
    private String agencyId;
    private String queryKey;
    private String finYear;//查询的年份
    private String villageId;//查询的村id
    /**
     * Maps each village label shown in the spinner to its id; filled once, from the first model
     * with agencies.
     */
    private Map<String, String> mMap;

    /**
     * The extra keys must match those read back in initData.
     */
    public static void startActivity(String sPFNAME, String projectId, String districtId, String agencyId, String queryKey, String finYear) {

        Intent intent = new Intent(getActivity(),VillageActivity.class);
        intent.putExtra("SPFNAME",sPFNAME);
        intent.putExtra("projectId",projectId);
        intent.putExtra("districtId",districtId);
        intent.putExtra("agencyId",agencyId);
        intent.putExtra("queryKey",queryKey);
        intent.putExtra("finYear",finYear);

        getActivity().startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_village);

        mPresenter = new VillagePresenter(this);

        initView();

        initData();

        // The drop-down offset is given in pixels: 9 on seven-size screens; otherwise 40dp
        // converted to pixels, but only on API level 20 and below.
        if (((BaseActivity) getActivity()).isSevenSize()){

            mSpinnerb.setDropDownVerticalOffset(9);

        }else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                mSpinnerb.setDropDownVerticalOffset(Screen7Util.dp2px(this, 40));
            }
        }
        setRightImage(R.drawable.home_house);
    }

    private void initView() {

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no model, and the RecyclerView only gets it attached in success.
        mAdapter = new VillageAdapter(swipeRefreshLayout, recyclerView, null);
        // The adapter calls these listeners back: refresh requests page 1 and load requests the
        // page after the current one.
        mAdapter.setOnRefreshListener(() -> refresh());
        mAdapter.setOnLoadListener(() -> load());

        mButtona = (TextView) findViewById(R.id.buttona);

        mSpinnerb = (Spinner) findViewById(R.id.spinnerb);

        mFocusedTextView = (TextView) findViewById(R.id.focused_text_view);
        city_text_view = (TextView) findViewById(R.id.city_text_view);

        Rstyle.setBackground(mSpinnerb);

    }

    private void initData() {
        //全局数据未加载时不初始化
        if (Constant.bean == null) {
            // Returning here leaves every query field null and the title unset when the splash
            // data was never stored.
            return;
        }
        SPFNAME = getIntent().getStringExtra("SPFNAME");
        projectId = getIntent().getStringExtra("projectId");
        districtId = getIntent().getStringExtra("districtId");
        agencyId = getIntent().getStringExtra("agencyId");
        queryKey = getIntent().getStringExtra("queryKey");
        finYear = getIntent().getStringExtra("finYear");

        mButtona.setText(finYear);
        setTitleName(SPFNAME);
        setBack();
    }

    private void setAdapter(Spinner spinner, List<String> list) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, android.R.id.text1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void refresh() {

        currentPage = 1;
        mPresenter.load(projectId, districtId, agencyId,villageId, queryKey, finYear, 1);

    }


    /**
     * Uses the model from the latest success. With no next page it calls end on the adapter with
     * neither model nor message; otherwise it requests currentPage + 1, e.g. page 3 after page 2.
     */
    private void load() {
        //没有下一页时结束加载，否则请求下一页
        if (model.pageInfo.hasNext == false) {
            mAdapter.end(null, null);
        } else {
            mPresenter.load(projectId, districtId, agencyId, villageId, queryKey, finYear, currentPage + 1);
        }

    }

    @Override
    public void success(VillageModel model) {
        this.model = model;
        recyclerView.setAdapter(mAdapter);
        // The page index comes from the response, so the counter follows what the server returned
        // rather than what was requested.
        currentPage = model.pageInfo.pageIndex;
        mAdapter.end(model, null);

        //超过11条时滚动到上一页的最后一条
        if (mAdapter.getItemCount() > 11) {
            // With ten rows per page this targets the last row of the previous page: when page 3
            // arrives, the list scrolls to position (3 - 1) * 10 - 1 = 19.
            recyclerView.scrollToPosition((currentPage - 1) * 10 - 1);
        }

        if (model.agencyList == null || model.agencyList.isEmpty()) {
            city_text_view.setVisibility(View.GONE);
            mFocusedTextView.setVisibility(View.GONE);
            return;
        }

        // Runs only while mMap is unset or empty, so the spinner and the breadcrumb are built from
        // the first model with agencies and later pages do not rebuild them.
        if (mMap == null || mMap.isEmpty()) {

            mMap = model.map;
            List<String> list = new ArrayList<>();
            // The first entry is a placeholder label; onItemSelected handles choosing it
            // separately.
            list.add("村");
            list.addAll(mMap.keySet());
            setAdapter(mSpinnerb, list);
            // Listener registration is posted to run after the current message, once the adapter
            // is in place.
            mSpinnerb.post(() -> mSpinnerb.setOnItemSelectedListener(this));
            ((View) mSpinnerb.getParent()).setVisibility(View.VISIBLE);

            //拼装地区层级
            if (model.districtLink != null && !model.districtLink.isEmpty()) {

                StringBuilder sb =new StringBuilder();

                // Joins the district names with " > " and no trailing separator, e.g. names A, B,
                // C give "A > B > C"; sumLevel holds the full chain after the last pass.
                for (int i = 0; i < model.districtLink.size(); i++) {

                    String sign = (i == model.districtLink.size() - 1) ? "" : " > ";
                    sb.append(model.districtLink.get(i).NAME + sign);
                    sumLevel =sb.toString();
                }

                city_text_view.setText(sumLevel);
            }
        }
        mFocusedTextView.setVisibility(View.VISIBLE);
        city_text_view.setVisibility(View.VISIBLE);

        // A null sumFundMap clears the text; otherwise both amounts are formatted into the
        // summary.
        mFocusedTextView.post(() ->
                mFocusedTextView.setText(model.sumFundMap == null ? null : String.format
                        ("应发金额：%s元，实发金额：%s元",
                                model.sumFundMap.SUMTARFUND, model.sumFundMap.SUMACTFUND))
        );


    }

    @Override
    public void failure(String message) {
        // Clears the fund summary and passes the message, with no model, to the adapter's end.
        mFocusedTextView.setText(null);
        mAdapter.end(null, message);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int spinnerId = parent.getId();
        String key = parent.getItemAtPosition(position).toString();

        switch (spinnerId) {
            case R.id.spinnera:
                finYear = key;
                break;
            default:
                // Looks up the id for the chosen label; the placeholder entry gives null unless
                // mMap has that key, so later requests then send a null villageId.
                villageId = mMap.get(key);//选择的spinner中的村id
                break;
        }

       // The placeholder shows only the district chain; a village name is appended after " > ".
       if (key.equals("村")){
           city_text_view.setText(sumLevel);
       }else {
           city_text_view.setText(sumLevel+" > "+key);
       }
        //选择后刷新数据
        mAdapter.beginRefresh();

    }

    //右上角布局
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_sub_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

}

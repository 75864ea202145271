/*
 * Lets the user pick a city, then a county within it, then a town within that. Tapping a level's
 * row loads that level's list, using the GUID of the pick one level up as superId. Tapping a list
 * item stores the pick for that list's level and clears the picks below it, with picks kept in
 * beanMap keyed by level constant. Each request bumps requestIndex and only the reply carrying the
 * latest index is shown, so a slow earlier reply cannot replace a newer list.
 */
package com.evtara.hmcx.business;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.RecyclerBaseAdapter;

/**
 * 地区选择Activity
 *
 */
public class DistrictSelectActivity extends BaseActivity implements
        View.OnClickListener, DistrictContract.View, RecyclerBaseAdapter.OnItemClickListener {

    private TextView tv_city;
    private TextView tv_county;
    private TextView tv_town;
    private RecyclerView rv_list;
    private DistrictPresenter presenter;
    /**
     * Counter of load requests; each value travels through the presenter into its result and is
     * compared in onSuccess.
     */
    private int requestIndex = 0;
    /**
     * Level values serve as beanMap keys and as the levelNO sent to the server and read back from
     * each result.
     */
    private final int LEVEL_CITY = 1;               // 地区级别：市
    private final int LEVEL_COUNTY = 2;             // 地区级别：县
    private final int LEVEL_TOWN = 3;               // 地区级别：乡镇
    /**
     * Current pick per level, keyed by LEVEL_CITY, LEVEL_COUNTY or LEVEL_TOWN; a missing key means
     * that level is not chosen.
     */
    private SparseArray<DistrictBean.ResultBean.DistrictInfoBean> beanMap = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_select);
        presenter = new DistrictPresenter(this);
        setSupportActionBar();
        setTitle("选择地区");
        initView();
    }

    private void initView() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_county = (TextView) findViewById(R.id.tv_county);
        tv_town = (TextView) findViewById(R.id.tv_town);

        findViewById(R.id.tr_province).setOnClickListener(this);
        findViewById(R.id.tr_city).setOnClickListener(this);
        findViewById(R.id.tr_county).setOnClickListener(this);
        findViewById(R.id.tr_town).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tr_city:
                // Cities need no parent, so superId is empty.
                presenter.loadData(LEVEL_CITY, "", ++requestIndex);
                break;
            case R.id.tr_county:
                DistrictBean.ResultBean.DistrictInfoBean bean = beanMap.get(LEVEL_CITY);
                // 未选择上级地区时不加载
                if (bean == null) {
                    break;
                }
                presenter.loadData(LEVEL_COUNTY, bean.getGUID(), ++requestIndex);
                break;
            case R.id.tr_town:
                // Towns load only once a county is chosen; its GUID is the parent id.
                bean = beanMap.get(LEVEL_COUNTY);
                if (bean == null) {
                    break;
                }
                presenter.loadData(LEVEL_TOWN, bean.getGUID(), ++requestIndex);
                break;
        }
    }

    @Override
    public void onSuccess(DistrictBean bean) {
        // Example: the user taps city (index 1) and then county (index 2); if the city reply
        // arrives last, its index 1 differs from 2 and it is dropped.
        if (bean.getResult().getIndex() != requestIndex) {
            return;
        }
        // A new adapter is made for each reply; its result keeps the levelNO that onItemClick
        // switches on.
        DistrictAdapter adapter = new DistrictAdapter(this, bean.getResult());
        adapter.setOnItemClickListener(this);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onFailure(String errorMessage) {
    }

    @Override
    public void onItemClick(RecyclerBaseAdapter adapter, View v, int position, int id) {
        DistrictAdapter districtAdapter = (DistrictAdapter) adapter;
        // The level comes from the list being shown, so a tapped row is filed under the level that
        // list was loaded for.
        DistrictBean.ResultBean resultBean = districtAdapter.getData();
        DistrictBean.ResultBean.DistrictInfoBean bean =
                resultBean.getDistrictInfo().get(position);
        switch (resultBean.getLevelNO()) {
            case LEVEL_CITY:
                // Picking a level clears the lower-level picks and their labels.
                beanMap.put(LEVEL_CITY, bean);
                tv_city.setText(bean.getNAME());
                beanMap.remove(LEVEL_COUNTY);
                tv_county.setText("");
                beanMap.remove(LEVEL_TOWN);
                tv_town.setText("");
                break;
            case LEVEL_COUNTY:
                beanMap.put(LEVEL_COUNTY, bean);
                tv_county.setText(bean.getNAME());
                beanMap.remove(LEVEL_TOWN);
                tv_town.setText("");
                break;
            case LEVEL_TOWN:
                beanMap.put(LEVEL_TOWN, bean);
                tv_town.setText(bean.getNAME());
                break;
        }
    }

}

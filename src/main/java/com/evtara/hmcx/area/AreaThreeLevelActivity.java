/*
 * Lets the user pick a region from the district tree returned by AreaLinkPresenter, and a year
 * from the shared year list, then opens the lookup screen for that region. The three adapters only
 * hold lists and a checked row. This activity owns the tree in mModel, and when a higher row is
 * clicked it re-feeds the lower columns and clears their picks. Each adapter's mCheckedPosition is
 * the only record of the selection, so submit rebuilds the chosen node by indexing mModel with
 * those positions. The chosen year is mirrored into Constant.sYear.
 */
package com.evtara.hmcx.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.villagedistrict.VillageDistrictModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked columns 市 / 区县 / 乡镇 over the getAllTowns.do tree. Picking a city fills the county
 * column from its CHILDREN, picking a county fills the town column. Submit opens
 * AreaLookEndActivity in "area" mode for the deepest checked node and the chosen year.
 */
public class AreaThreeLevelActivity extends BaseActivity implements AreaLinkContract.View, AreaCityAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private Spinner mSpinner;
    private AreaCityAdapter mShiAdapter;
    private AreaCityAdapter mQuAdapter;
    private AreaCityAdapter mXiangAdapter;
    private AreaLinkPresenter mPresenter;
    private VillageDistrictModel mModel;
    private List<String> mYearList;
    private String year;

    /**
     * The static getActivity() supplies both the Context and the starter, so callers pass nothing.
     */
    public static void startActivity() {
        Intent intent = new Intent(getActivity(), AreaThreeLevelActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_three_level);
        setTitleName("选择地区");
        setBack();
        mPresenter = new AreaLinkPresenter(this);
        initView();
        initDate();
        // Runs after initView, because success writes into the adapters created there.
        load();
    }

    private void initView() {
        mSpinner = findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(this);

        // Each column starts with an empty list, because the adapter counts mList as soon as it is
        // attached. Type 0 marks the city by background, types 1 and 2 by checkbox.
        mShiAdapter = new AreaCityAdapter(this);
        mShiAdapter.setType(0);
        mShiAdapter.setData(new ArrayList<>());
        mQuAdapter = new AreaCityAdapter(this);
        mQuAdapter.setType(1);
        mQuAdapter.setData(new ArrayList<>());
        mXiangAdapter = new AreaCityAdapter(this);
        mXiangAdapter.setType(2);
        mXiangAdapter.setData(new ArrayList<>());

        RecyclerView shiList = findViewById(R.id.shi_list);
        shiList.setLayoutManager(new LinearLayoutManager(this));
        shiList.setAdapter(mShiAdapter);
        RecyclerView quList = findViewById(R.id.qu_list);
        quList.setLayoutManager(new LinearLayoutManager(this));
        quList.setAdapter(mQuAdapter);
        RecyclerView xiangList = findViewById(R.id.xiang_list);
        xiangList.setLayoutManager(new LinearLayoutManager(this));
        xiangList.setAdapter(mXiangAdapter);

        findViewById(R.id.submit).setOnClickListener(this);
    }

    private void initDate() {
        // Starts from the year shared with other screens; it may be null or empty, which selected
        // then resolves.
        year = Constant.sYear;
        // Without Constant.bean the spinner gets no adapter and year stays Constant.sYear.
        if (Constant.bean == null) {
            return;
        }
        mYearList = Constant.bean.getResult().getYearList();
        // Every year stays selectable in the dropdown, so no first-row hiding here.
        ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.spinner_item, android.R.id.text1, mYearList);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // selected runs after the adapter is set, because it looks up the year in mYearList and
        // selects a spinner row.
        mSpinner.setAdapter(ad);
        selected();
    }

    /**
     * The home page's year comes first, then the default year, then the current year.
     */
    private void selected() {
        if (TextUtils.isEmpty(year)) {
            String defaultYear = Constant.bean.getResult().getDefaultYear();
            // Applying %tY to the current time in milliseconds gives the four-digit current year.
            year = TextUtils.isEmpty(defaultYear) ? String.format("%tY", System.currentTimeMillis()) : defaultYear;
        }
        int index = mYearList.indexOf(year);
        // Index 0 is already the spinner's default row, and -1 means the year is not in the list,
        // so both cases skip setSelection. onItemSelected then reports whichever row is shown and
        // overwrites year with it.
        if (index > 0) {
            mSpinner.setSelection(index);
        }
    }

    private void load() {
        // Loads the tree rooted at Constant.DISTRICT_ID; the reply arrives in success or failure.
        mPresenter.load(Constant.DISTRICT_ID);
    }

    /**
     * model.CHILDREN are the cities. setData checks the first city when its LEVELNO is 2, so its
     * counties are shown at once.
     */
    @Override
    public void success(VillageDistrictModel model) {
        mModel = model;
        mShiAdapter.setData(model.CHILDREN);
        mShiAdapter.notifyDataSetChanged();
        if (mShiAdapter.mCheckedPosition != -1) {
            // Only the county column is filled here; the town column stays empty until a county is
            // clicked.
            mQuAdapter.setData(model.CHILDREN.get(mShiAdapter.mCheckedPosition).CHILDREN);
            mQuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(String error) {
        showMyToast(error, 500);
    }

    @Override
    public void onItemClick(AreaCityAdapter adapter, List<VillageDistrictModel.Children> list, View item, int position) {
        // Clicks in the town column change no other column, so they need no branch.
        if (adapter == mShiAdapter) {
            // A new city drops the county and town picks.
            mQuAdapter.setData(list.get(position).CHILDREN);
            mQuAdapter.reset();
            mQuAdapter.notifyDataSetChanged();
            mXiangAdapter.setData(new ArrayList<>());
            mXiangAdapter.reset();
            mXiangAdapter.notifyDataSetChanged();
        } else if (adapter == mQuAdapter) {
            // A new county drops the town pick.
            mXiangAdapter.setData(list.get(position).CHILDREN);
            mXiangAdapter.reset();
            mXiangAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // mModel is null until the first successful load, and a city must be checked
                // before anything can be submitted.
                if (mModel == null || mShiAdapter.mCheckedPosition == -1) {
                    showMyToast("请选择地区", 500);
                    return;
                }
                // Walks down from the checked city while each column has a checked row.
                VillageDistrictModel.Children children = mModel.CHILDREN.get(mShiAdapter.mCheckedPosition);
                if (mQuAdapter.mCheckedPosition != -1) {
                    // This index is valid because the county column always holds this city's
                    // CHILDREN, which onItemClick refills whenever the city changes. For example,
                    // city 2 with county 0 and no town checked submits county 0's DISTRICTID.
                    children = children.CHILDREN.get(mQuAdapter.mCheckedPosition);
                    if (mXiangAdapter.mCheckedPosition != -1) {
                        children = children.CHILDREN.get(mXiangAdapter.mCheckedPosition);
                    }
                }
                Intent intent = new Intent(this, AreaLookEndActivity.class);
                // Only the deepest checked node's DISTRICTID and the year are passed on; the names
                // of the chosen rows are not.
                intent.putExtra("type", "area");
                intent.putExtra("agencyId", children.DISTRICTID);
                intent.putExtra("finYear", year);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Constant.sYear is updated too, so other screens share the chosen year.
        year = parent.getItemAtPosition(position).toString();
        Constant.sYear = year;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

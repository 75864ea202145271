/*
 * Shows a two-level area picker with a year spinner. The presenter loads an AreaModel for
 * Constant.DISTRICT_ID. Success fills a single-column list of shi entries and a two-column grid
 * holding the xian entries of the chosen shi, taken from model.xianArray at the same position.
 * Tapping a xian toggles it as the choice. Submit opens SubActivity for the chosen xian or, if
 * none, for the current shi. The spinner's year is kept in the year field and copied into
 * Constant.sYear.
 */
package com.evtara.hmcx.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evtara.hmcx.R;
import com.evtara.hmcx.adapter.SpinnerAdapter;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.citysub.SubActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AreaActivity extends BaseActivity implements AreaContract.View, AdapterView.OnItemSelectedListener {
    private ArrayList<AreaModel.Data> mShiList = new ArrayList<>();
    private ArrayList mXianList = new ArrayList();
    private Spinner mSpinner;
    private AreaModel model;
    private AreaModel.Data mShiData, mXianData;
    /**
     * Both adapters wrap these same list objects, so clearing or adding to the lists and then
     * notifying is how the rows change. The background passed here makes a repeat tap on the
     * checked shi row do nothing.
     */
    private AreaAdapter mShiAdapter = new AreaAdapter(mShiList, R.drawable.area_item_background);
    private AreaAdapter mXianAdapter = new AreaAdapter(mXianList);
    private AreaPresenter mPresenter;
    private List<String> mYearList;
    private String year;

    public static void startActivity() {
        Intent intent = new Intent(getActivity(), AreaActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // The presenter must exist before load, and initView must run before initDate because
        // initDate sets the spinner's adapter.
        mPresenter = new AreaPresenter(this);
        initView();
        initDate();
        load();
    }

    private void initView() {
        mSpinner = findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(this);
        RecyclerView shiRecyclerView = findViewById(R.id.recycler_view_shi);
        shiRecyclerView.setAdapter(mShiAdapter);
        shiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shiRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mShiAdapter.setOnItemClickListener((adapter, list, view, pos) -> {
            mShiData = list.get(pos);
            // pos indexes both the shi list and model.xianArray, so the two must line up. model is
            // set by success before any shi row exists.
            List xianItems = model.xianArray[pos];
            mXianList.clear();
            if (!xianItems.isEmpty()) {
                mXianList.addAll(xianItems);
            }
            // Clearing the xian choice and the adapter's checked row keeps a row of the old grid
            // from staying selected in the new one.
            mXianData = null;
            mXianAdapter.resetChecked();
            mXianAdapter.notifyDataSetChanged();
        });

        RecyclerView xianRecyclerView = findViewById(R.id.recycler_view_xian);
        xianRecyclerView.setAdapter(mXianAdapter);
        xianRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mXianAdapter.setOnItemClickListener((adapter, list, view, pos) -> {
            AreaModel.Data data = list.get(pos);
            // This is a same-object check, so tapping the chosen xian again clears it, matching
            // the adapter unchecking that row.
            mXianData = mXianData == data ? null : data;
        });

        findViewById(R.id.submit).setOnClickListener(this);
    }

    private void initDate() {
        // Without Constant.bean the spinner gets no adapter and year stays null.
        if (Constant.bean == null) {
            return;
        }
        mYearList = Constant.bean.getResult().getYearList();
        mSpinner.setAdapter(new SpinnerAdapter(mYearList, this));
        selected();
    }

    private void selected() {
        String defaultYear = Constant.bean.getResult().getDefaultYear();
        // %tY applied to the current time in milliseconds gives the four-digit year, which is used
        // when no default year is given.
        year = TextUtils.isEmpty(defaultYear) ? String.format("%tY", System.currentTimeMillis()) : defaultYear;
        int index = mYearList.indexOf(year);
        // Index 0 is already the spinner's initial selection and -1 means the year is not listed,
        // so only a later position is selected.
        if (index > 0) {
            mSpinner.setSelection(index);
        }
    }

    private void load() {
        mPresenter.load(Constant.DISTRICT_ID);
    }

    @Override
    public void success(AreaModel model) {
        this.model = model;
        setTitleName(model.title);
        setBack();
        // success reads the first shi and model.xianArray[0], so it expects at least one shi.
        // mShiData defaults to that first shi so submit works before any tap.
        mShiList.addAll(model.shi);
        mShiAdapter.notifyDataSetChanged();
        mXianList.addAll(model.xianArray[0]);
        mXianAdapter.notifyDataSetChanged();
        mShiData = model.shi.get(0);
    }

    @Override
    public void failure(String error) {
        showMyToast(error, 500);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_sub_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Before the data has loaded there is no shi item to submit.
                if (mShiData == null) {
                    break;
                }
                if (mXianData == null) {
                    // Code 3 submits the shi and code 4 the chosen xian, both with the current
                    // year.
                    SubActivity.startActivity(3, mShiData.NAME, mShiData.DISTRICTID, null, year);
                } else {
                    SubActivity.startActivity(4, mXianData.NAME, mXianData.DISTRICTID, null, year);
                }
                break;
            default:
                super.onClick(v);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        year = parent.getItemAtPosition(position).toString();
        Constant.sYear = year;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Shows one region level of fund records as a paged, pull-to-refresh list, filtered by a year
 * spinner and by region spinners whose entries come from the server. Every request goes through
 * refresh() or load(), which pass the current filter fields to CityPresenter. success() hands the
 * page to the adapter, rebuilds the spinner entries and the name-to-id map, and writes the total
 * and the breadcrumb. Spinner picks and mButtonc change those filter fields and start a refresh.
 * Row clicks open a deeper level in this or another activity.
 */
package com.evtara.hmcx.city;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.frame.util.Rstyle;
import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.adapter.SpinnerAdapter;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.citysub.SubActivity;
import com.evtara.hmcx.village.VillageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity implements CityContract.View, AdapterView.OnItemSelectedListener {
    private String SPFNAME;
    private String spfId;
    private String projectId;
    private String agencyId;
    private String districtId;
    /**
     * Region level of this screen, read in onCreate with 2 as the default; it chooses the spinner
     * layout, the endpoint and where rows lead.
     */
    private int LEVELNO;
    private String finYear;
    private TextView mFocusedTextView;
    private TextView city_text_view;
    private Spinner mSpinnera;
    private Spinner mSpinnerb;
    private Spinner mSpinnerc;
    private TextView mButtona;
    private TextView mButtonc;
    private CityPresenter mPresenter;
    private CityModel model;
    private LoadAdapter<CityModel.Data> mAdapter;
    private List<String> mYearList;
    private ArrayList<CityModel.Data> mArrayList = new ArrayList<>();
    /**
     * Maps each spinner label to its agency id and stays null until the first success(); a label
     * missing from it maps to null.
     */
    private Map<String, String> mValue;
    private ArrayList<String> mXianKey = new ArrayList<>();
    private ArrayList<String> mQiKey = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Counts successful responses; the district name is written to city_text_view only while this
     * is 1.
     */
    private int countRequest = 0;
    /**
     * Pick state: 1 after a city pick with an id, 2 after a county pick with an id, 3 after a year
     * change that cleared them or after a level 4 pick; 3 makes the next level 2 success() reset
     * spinnerb.
     */
    private int selectState = 0;
    private String cityId;
    /**
     * Set by a level 4 pick; once true, success() stops rewriting the breadcrumb, so the picked
     * town stays in it.
     */
    private boolean isSelected = false;
    /**
     * Sent as the isQY filter: "1" after mButtonc is pressed, and back to null on any region
     * spinner pick.
     */
    private String isQY;
    private boolean isMain;
    private boolean isExit = false;
    private String city = "市";
    private String county = "区/县";
    private String sumLevel = "";
    private String xiang = "";

    private String ISLEAF = "";


    /**
     * No level is passed, so LEVELNO falls back to 2, and no finYear, so the year spinner is used.
     */
    public static void startActivity(String SPFNAME, String spfId) {
        Intent intent = new Intent(getActivity(), CityActivity.class);
        intent.putExtra("SPFNAME", SPFNAME);
        intent.putExtra("spfId", spfId);
        getActivity().startActivity(intent);
    }

    /**
     * A non-null finYear hides the year spinner and shows the year on mButtona instead.
     */
    public static void startActivity(int levelno, String SPFNAME, String spfId, String projectId, String districtId, String finYear) {
        Intent intent = new Intent(getActivity(), CityActivity.class);
        intent.putExtra("LEVELNO", levelno);
        intent.putExtra("SPFNAME", SPFNAME);
        intent.putExtra("spfId", spfId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("districtId", districtId);
        intent.putExtra("finYear", finYear);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        mPresenter = new CityPresenter(this);
        // LEVELNO must be read before initView(), which shows spinnerc or mButtonc according to
        // it.
        LEVELNO = getIntent().getIntExtra("LEVELNO", 2);
        initView();
        initData();
        setBack();
        setRightImage(R.drawable.home_house);
        // Drop-down offsets are 9 px on seven-size screens, else 40 dp on API 20 and lower; other
        // devices keep the default.
        if (((BaseActivity)getActivity()).isSevenSize()) {
            mSpinnera.setDropDownVerticalOffset(9);
            mSpinnerb.setDropDownVerticalOffset(9);
            mSpinnerc.setDropDownVerticalOffset(9);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            mSpinnera.setDropDownVerticalOffset(Screen7Util.dp2px(this, 40.0F));
            mSpinnerb.setDropDownVerticalOffset(Screen7Util.dp2px(this, 40.0F));
            mSpinnerc.setDropDownVerticalOffset(Screen7Util.dp2px(this, 40.0F));
        }

    }

    private void initView() {
        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CityAdapter(refreshLayout, recyclerView, mArrayList);
        mAdapter.setOnRefreshListener(this::refresh);
        mAdapter.setOnLoadListener(this::load);
        // Only rows with ISQY 0 open anything. Leaf rows (ISLEAF "1") and level 4 rows open
        // VillageActivity; other rows go one level deeper, as a new CityActivity on level 2
        // screens or when spfId is empty, and as SubActivity otherwise.
        mAdapter.setOnItemClickListener((adapter, list, view, position) -> {
            CityModel.Data data = list.get(position);
            if (data.ISQY == 0) {
                if (data.ISLEAF.equals("1")) {
                    VillageActivity.startActivity(data.SPFNAME, data.PROJECTID, data.DISTRICTID, data.AGENCYID, null, finYear);
                } else if (data.LEVELNO == 4) {
                    VillageActivity.startActivity(data.SPFNAME, data.PROJECTID, data.DISTRICTID, data.AGENCYID, null, finYear);
                } else {
                    if (LEVELNO == 2 || TextUtils.isEmpty(spfId)) {
                        // The row's AGENCYID becomes the new screen's districtId and spfId is
                        // null, so that screen's row clicks also stay in CityActivity; its title
                        // is the one success() checks before building the breadcrumb.
                        CityActivity.startActivity(data.LEVELNO + 1, "资金下达明细", null, data.PROJECTID, data.AGENCYID, finYear);
                        Log.i("TAG", "COUNTRY---startActivity" + LEVELNO);
                    } else {
                        SubActivity.startActivity(data.LEVELNO + 1, data.AGENCYNAME, data.AGENCYID, data.PROJECTID, finYear);
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        mSpinnera = findViewById(R.id.spinnera);
        mSpinnerb = findViewById(R.id.spinnerb);
        mSpinnerc = findViewById(R.id.spinnerc);
        mButtona = findViewById(R.id.buttona);
        mButtonc = findViewById(R.id.buttonc);
        mFocusedTextView = findViewById(R.id.focused_text_view);
        city_text_view = findViewById(R.id.city_text_view);
        // Level 2 filters with a second spinner; the other levels show mButtonc instead, which
        // onClick handles.
        if (LEVELNO == 2) {
            mSpinnerc.setVisibility(View.VISIBLE);
            mButtonc.setVisibility(View.GONE);
        } else {
            mSpinnerc.setVisibility(View.GONE);
            mButtonc.setVisibility(View.VISIBLE);
            mButtonc.setOnClickListener(this);
        }
        Rstyle.setBackground(mSpinnera);
        Rstyle.setBackground(mSpinnerb);
        Rstyle.setBackground(mSpinnerc);
        Rstyle.setBackground(mButtonc);
    }

    private void initData() {
        // Without the shared bean nothing is read from the intent, so the title, the year and the
        // ids stay unset.
        if (Constant.bean == null) {
            return;
        }
        finYear = getIntent().getStringExtra("finYear");
        // A year from the intent is fixed: mYearList stays null, so the spinner adapter and
        // selected() below are skipped.
        if (finYear != null) {
            mSpinnera.setVisibility(View.GONE);
            mButtona.setVisibility(View.VISIBLE);
            mButtona.setText(finYear);
        } else {
            mYearList = Constant.bean.getResult().getYearList();
        }
        SPFNAME = getIntent().getStringExtra("SPFNAME");
        spfId = getIntent().getStringExtra("spfId");
        projectId = getIntent().getStringExtra("projectId");
        districtId = getIntent().getStringExtra("districtId");
        if (districtId == null) {
            districtId = Constant.DISTRICT_ID;
        }
        setTitleName(SPFNAME);
        if (mYearList == null) {
            return;
        }
        mSpinnera.setAdapter(new SpinnerAdapter(this, mYearList));
        selected();

    }

    /**
     * Puts a LEVELNO_ARRAY entry first in each list before the server names: indexes 2 and 3 for
     * level 2, 3 for level 3 and 4 for level 4; any other level adds none.
     */
    private void setDefaultAdapterArray() {
        if (LEVELNO == 2) {
            mXianKey.add(Constant.LEVELNO_ARRAY[2]);
            mQiKey.add(Constant.LEVELNO_ARRAY[3]);
        } else if (LEVELNO == 3) {
            mXianKey.add(Constant.LEVELNO_ARRAY[3]);
        } else if (LEVELNO == 4) {
            mXianKey.add(Constant.LEVELNO_ARRAY[4]);
        }
    }

    private void selected() {
        String defaultYear = Constant.bean.getResult().getDefaultYear();
        // Uses the server's default year, or the current year formatted with %tY when that is
        // empty.
        finYear = TextUtils.isEmpty(defaultYear) ? String.format("%tY", System.currentTimeMillis()) : defaultYear;
        int index = -1;
        // When the year is not in the list, the first entry is used and the spinner keeps its
        // position. Example: list [A, B] with default C gives finYear A, and default B selects
        // position 1. In that case the list must not be empty.
        for (int position = 0, size = mYearList.size(); position < size; ++position) {
            if (finYear.equals(mYearList.get(position))) {
                index = position;
                break;
            }
        }
        if (index == -1) {
            finYear = mYearList.get(0);
        } else {
            mSpinnera.setSelection(index);
        }
    }

    private void refresh() {
        currentPage = 1;
        mPresenter.load(LEVELNO, districtId, spfId, projectId, finYear, currentPage, agencyId, isQY, cityId);
    }

    private void load() {
        // Relies on the last response kept in model; with no next page the adapter is ended with
        // no rows and no error.
        if (model.pageInfo.hasNext) {
            mPresenter.load(LEVELNO, districtId, spfId, projectId, finYear, currentPage + 1, agencyId, isQY, cityId);
        } else {
            mAdapter.end(null, null);
        }
    }

    @Override
    public void success(CityModel model) {
        this.model = model;
        // The server's page index becomes currentPage, so the next load() asks for the page after
        // it.
        currentPage = model.pageInfo.pageIndex;
        mAdapter.end(model.pageInfo.dataList, null);
        countRequest++;
        Log.i("TAG", "COUNTRY---success" + LEVELNO);
        // First response, or one after an empty map: the spinner lists and adapters are built from
        // scratch, and clearing first keeps the default entries from doubling.
        if (mValue == null || mValue.isEmpty()) {
            mXianKey.clear();
            mQiKey.clear();

            setDefaultAdapterArray();
            mXianKey.addAll(model.xianKey);
            mSpinnerb.setAdapter(new SpinnerAdapter(this, mXianKey));
            Log.i("TAG", model.xianKey + "model.xianKey");
            if (LEVELNO == 2) {
                mQiKey.addAll(model.qiKey);
                mSpinnerc.setAdapter(new SpinnerAdapter(this, mQiKey));
                Log.i("TAG", model.qiKey + "model.qiKey");
            }
            mValue = model.value;
            // The spinner listeners are attached only here, in a runnable posted after the
            // adapters are set.
            mSpinnera.post(() -> {
                mSpinnera.setOnItemSelectedListener(this);
                mSpinnerb.setOnItemSelectedListener(this);
                if (LEVELNO == 2) {
                    mSpinnerc.setOnItemSelectedListener(this);
                }
            });
            ((View) mSpinnera.getParent()).setVisibility(View.VISIBLE);
            // With no rows the total and breadcrumb are hidden and the method returns before
            // writing them; mValue is already set, so later responses take the else branch.
            if (model.pageInfo.dataList != null && !model.pageInfo.dataList.isEmpty()) {
                mFocusedTextView.setVisibility(View.VISIBLE);
                city_text_view.setVisibility(View.VISIBLE);
            } else {
                city_text_view.setVisibility(View.GONE);
                mFocusedTextView.setVisibility(View.GONE);
                mAdapter.stopRefreshing();
                return;
            }
        } else {
            if (LEVELNO == 2) {
                // A tag on spinnerc marks a county pick; that response keeps the county list and
                // clears the tag.
                if (mSpinnerc.getTag() == null) {
                    mValue = model.value;
                    mQiKey.clear();
                    mQiKey.add(Constant.LEVELNO_ARRAY[3]);
                    mQiKey.addAll(model.qiKey);
                    ((SpinnerAdapter) mSpinnerc.getAdapter()).notifyDataSetChanged();
                    Log.i("TAG", "agencyId--" + agencyId);
                } else {
                    mSpinnerc.setTag(null);
                }
                if (mSpinnerb.getTag() == null) {
                    mValue = model.value;
                    mXianKey.clear();
                    mXianKey.add(Constant.LEVELNO_ARRAY[2]);
                    mXianKey.addAll(model.xianKey);
                    // After a year change that cleared the city and county, spinnerb returns to
                    // its first entry.
                    if (selectState == 3) {
                        mSpinnerb.setSelection(0);
                        selectState = 0;
                    }
                    ((SpinnerAdapter) mSpinnerb.getAdapter()).notifyDataSetChanged();
                    Log.i("TAG", "city----" + cityId);
                } else {
                    mSpinnerb.setTag(null);
                }
            }
        }
        Log.i("TAG", "cityId" + cityId + "agencyId" + agencyId);

        // Level 2 puts SPFNAME before the total; the text is posted to the view's queue.
        if (model.fundSum != null) {
            String text = LEVELNO == 2 ? String.format("%s，总计金额为：%s元", SPFNAME, model.fundSum) : String.format("总计金额为：%s元", model.fundSum);
            mFocusedTextView.post(() -> mFocusedTextView.setText(text));
        }
        if ((model.districtLink == null || model.districtLink.isEmpty()) || countRequest != 1) {
        } else {
            city_text_view.setText(model.districtLink.get(0).NAME);
        }
        // The breadcrumb is built only on screens opened from a row click, and only until a level
        // 4 spinner pick sets isSelected. Example: names A, B, C give "A > B > C". sumLevel keeps it
        // for onItemSelected.
        if (getTitleName().equals("资金下达明细")) {
            if (isSelected) {
                return;
            } else {
                Log.i("TAG", "districtLink" + model.districtLink);
                if (model.districtLink == null || model.districtLink.isEmpty()) {
                    return;
                } else {
                    Log.i("TAG", "model.districtLink" + model.districtLink);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < model.districtLink.size(); i++) {
                        String s = i == model.districtLink.size() - 1 ? "" : " > ";
                        builder.append(model.districtLink.get(i).NAME + s);
                        sumLevel = builder.toString();
                    }
                    city_text_view.setText(sumLevel);
                }
            }
        }
    }

    @Override
    public void failure(String message) {
        mAdapter.end(null, message);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picks made before the first success() are ignored.
        if (mValue == null) {
            return;
        }
        int spinnerId = parent.getId();
        Log.i("TAG", "spinneraId" + spinnerId);
        String value = parent.getItemAtPosition(position).toString();
        // A year change reloads for any label. If a city or county id was set, both ids are
        // cleared and selectState becomes 3, so success() resets spinnerb.
        if (spinnerId == R.id.spinnera) {
            finYear = value;
            if(selectState==2||selectState==1){
                cityId = "";
                agencyId = "";
                selectState = 3;
            }
            mAdapter.beginRefresh();
            return;
        }
        isQY = null;
        if (LEVELNO == 2) {
            // A city pick resets spinnerc without firing it and clears agencyId, so the list is
            // filtered by city alone. The breadcrumb reads districtLink.get(0), which needs a
            // response with a non-empty link.
            if (spinnerId == R.id.spinnerb) {
                setSelection(mSpinnerc);
                cityId = mValue.get(value);
                agencyId = null;
                Log.i("TAG", "CITY---" + value + "cityId" + cityId);
                city = value;
                if (city.equals("市")) {
                    city_text_view.setText(model.districtLink.get(0).NAME);
                } else {
                    city_text_view.setText(model.districtLink.get(0).NAME + " > " + city);
                }
                if(!TextUtils.isEmpty(cityId)){
                    selectState = 1;
                }
            } else {
                // A county pick sets agencyId and tags spinnerc, so the next success() keeps the
                // county list.
                agencyId = mValue.get(value);
                mSpinnerc.setTag("");
                county = value;
                if (county.equals("区/县")) {
                    city_text_view.setText(model.districtLink.get(0).NAME + " > " + city);
                } else {
                    city_text_view.setText(model.districtLink.get(0).NAME + " > " + city + " > " + county);
                }
                Log.i("TAG", "COUNTRY---" + value);
                if(!TextUtils.isEmpty(agencyId)){
                    selectState = 2;
                }
            }
        } else if (LEVELNO == 4) {
            Log.i("TAG", "COUNTRY---activity" + value);
            xiang = value;
            if (xiang.equals("乡/镇")) {
                city_text_view.setText(sumLevel);
            } else {
                city_text_view.setText(sumLevel + " > " + xiang);
            }
            isSelected = true;
            agencyId = mValue.get(value);
            selectState = 3;

        }
        // Only labels with an id in mValue reload; for any other label the filter fields change,
        // but the list stays as it is until the next refresh.
        if (value != null && mValue.get(value) != null) {
            mAdapter.beginRefresh();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets spinnerb without firing it, clears agencyId and sets isQY to "1" before
            // reloading; cityId keeps its value.
            case R.id.buttonc: {
                if (onFastClick()) {
                    break;
                }
                setSelection(mSpinnerb);
                agencyId = null;
                isQY = "1";
                mAdapter.beginRefresh();
            }
            break;
            default: {
                super.onClick(v);
            }
        }
    }

    long lastClick = 0;

    /**
     * lastClick moves only on accepted clicks. Example: clicks at 0 and 5 ms drop the second, and
     * a click at 15 ms passes.
     */
    private boolean onFastClick() {
        if (System.currentTimeMillis() - lastClick <= 10) {
            return true;
        }
        lastClick = System.currentTimeMillis();
        return false;
    }

    // Resets the spinner to its first entry without firing the selection listener
    private void setSelection(Spinner spinner) {
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(0);
        // The listener comes back after 300 ms; a pick made inside that window never reaches
        // onItemSelected.
        spinner.postDelayed(() -> spinner.setOnItemSelectedListener(this), 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_sub_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

}

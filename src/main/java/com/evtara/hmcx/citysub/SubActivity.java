/*
 * Shows a three-column grid of items loaded through SubPresenter, and opens CityActivity for the
 * item that is tapped. The launch arguments arrive as intent extras, which initData copies into
 * fields. The adapter's refresh callback passes those fields to the presenter. The presenter
 * answers through success or failure, and both hand either the item list or the error text to the
 * adapter's end method.
 */
package com.evtara.hmcx.citysub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.city.CityActivity;

import java.util.ArrayList;

/**
 * 二级职能部门
 */

public class SubActivity extends BaseActivity implements SubContract.View {
    private LoadAdapter<SubModel.Data> mAdapter;
    private SubPresenter mPresenter;
    /**
     * The list is handed to SubAdapter in initView and is not touched again in this class.
     */
    private ArrayList<SubModel.Data> mArrayList = new ArrayList<>();
    /**
     * Forwarded unchanged to CityActivity when an item is clicked.
     */
    private int LEVELNO;
    private String districtId;
    /**
     * Used only when loading through the presenter. The click handler does not forward it.
     */
    private String projectId;
    private String finYear;

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void startActivity(int LEVELNO, String AGENCYNAME, String districtId, String projectId, String finYear){
        Intent intent = new Intent(getActivity(), SubActivity.class);
        intent.putExtra("LEVELNO", LEVELNO);
        intent.putExtra("AGENCYNAME", AGENCYNAME);
        intent.putExtra("districtId", districtId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("finYear", finYear);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_sub);
        mPresenter = new SubPresenter(this);
        // initView runs before initData. This works because the click and refresh handlers read
        // the fields only when they fire.
        initView();
        initData();
    }

    private void initView(){
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Converts 5dp to pixels, and the cast truncates the result. For example, at a display
        // density of 2.0 this gives 10 pixels on the left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        swipeRefreshLayout.setPadding(padding, 0, padding, 0);

        // init RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns mean positions 0 to 2 form the top row. SubAdapter relies on this to give
        // only those items a top margin.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new SubAdapter(swipeRefreshLayout, recyclerView, mArrayList);
        mAdapter.setOnRefreshListener(this::refresh);
        mAdapter.setOnItemClickListener((adapter, list, view, position) -> {
            SubModel.Data data = list.get(position);
            // Passes the tapped item's SPFNAME and SPFID, plus this screen's LEVELNO, districtId
            // and finYear.
            CityActivity.startActivity(LEVELNO, data.SPFNAME, data.SPFID, null, districtId, finYear);
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initData(){
        setTitleName(getIntent().getStringExtra("AGENCYNAME"));
        setBack();
        // A missing LEVELNO extra becomes 0, and missing string extras become null.
        LEVELNO = getIntent().getIntExtra("LEVELNO", 0);
        districtId = getIntent().getStringExtra("districtId");
        projectId = getIntent().getStringExtra("projectId");
        finYear = getIntent().getStringExtra("finYear");
    }

    private void refresh(){
        mPresenter.load(districtId, projectId, finYear);
    }

    @Override
    public void success(SubModel sub) {
        // On success the list goes to the adapter with a null error. On failure the list is null
        // and the message is passed instead.
        mAdapter.end(sub.SPFList, null);
    }

    @Override
    public void failure(String failure) {
        mAdapter.end(null, failure);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_sub_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }
}

/*
 * Shows a paged, searchable list of village affairs items with pull-to-refresh and load-more. The
 * adapter's refresh and load callbacks ask BusinessManagePresenter for a page. onSuccess and
 * onFailure hand the result back to the adapter and record the page index and whether more pages
 * exist. The search text is stored as it is typed and used only at the next refresh, which the
 * query button or a release broadcast starts. Item taps open the details screen, and the add menu
 * item and the finish bar open the release screen.
 */
package com.evtara.hmcx.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.columnsub.ColumnSubBean;
import com.evtara.hmcx.details.ColumnDetailsActivity;
import com.evtara.hmcx.release.ReleaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessManageActivity extends BaseActivity implements BusinessManageContract.View {


    /**
     * Table name sent with every page request and passed to the details screen.
     */
    public static final String TABLENAME = "CMS_T_VILLAGEAFFAIRS";
    /**
     * Overwritten from each response, so the next load-more asks for the page after the one last
     * returned.
     */
    private int currentPage = 1;//从第一页开始
    /**
     * Checked before each load-more. It stays false until the first successful response.
     */
    private boolean hasNext = false;//是否还有下一页
    private BusinessManageAdapter adapter;
    /**
     * Null until the user first types; the presenter sends it as the title filter.
     */
    private String queryTitle;
    private BusinessManagePresenter presenter;
    private BroadcastReceiver refreshReceiver;
    private EditText et_name;
    private LinearLayout finish_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_manage);
        setTitleName("村务管理");
        setBack();
        presenter = new BusinessManagePresenter(this);
        initView();
        // Any broadcast with action "com.evtara.hmcx.release" restarts the list. Registered here and
        // unregistered in onDestroy, so the two calls must stay paired.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.beginRefresh();
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.evtara.hmcx.release");
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.tv_district).setVisibility(View.GONE);
        findViewById(R.id.btn_query).setOnClickListener(this);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //清空查询输入框
        final ImageView iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        finish_ll = (LinearLayout) findViewById(R.id.finish_ll);
        finish_ll.setOnClickListener(this);
        finish_ll.setVisibility(View.VISIBLE);

        //输入框
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only records the text and toggles the clear icon. No request is made
                // until a refresh.
                queryTitle = s.toString();
                if ("".equals(queryTitle)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> list = new ArrayList<>();
        adapter = new BusinessManageAdapter(swipeRefreshLayout, recyclerView, list);




        // The bean is read at click time through the position the adapter passes in.
        adapter.setmOnItemClickListener((view, position) -> {
            ColumnSubBean.ResultBean.PageInfoBean.DataListBean bean = adapter.getItem(position);
            Intent intent = new Intent(this, ColumnDetailsActivity.class);
            intent.putExtra("tabName",TABLENAME);
            intent.putExtra("bean", bean);
            startActivity(intent);
        });

        recyclerView.setAdapter(adapter);

        //刷新时加载第一页
        adapter.setOnRefreshListener(() -> presenter.loadData("5982C2C574405779E0533906A8C039BB", 1, queryTitle, TABLENAME));

        //上拉加载下一页
        adapter.setOnLoadListener(() -> {
            if (hasNext) {
                presenter.loadData("5982C2C574405779E0533906A8C039BB", currentPage + 1, queryTitle, TABLENAME);
            } else {
                adapter.end(null, null);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_business_manage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.add) {
            ReleaseActivity.startActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(ColumnSubBean bean) {
        //记录当前页
        currentPage = bean.getResult().getPageInfo().getPageIndex();
        hasNext = bean.getResult().getPageInfo().isHasNext();
        List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> dataList = bean.getResult().getPageInfo().getDataList();
        //刷新页面
        adapter.end(dataList, null);
        if (dataList.isEmpty()) {
            adapter.setEmptyMessage("暂无村务公开");
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        // Ends the load with the message and no items. currentPage and hasNext keep their last
        // values.
        adapter.end(null, errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                // Skips the request while a refresh is already running, so repeated taps don't
                // stack loads.
                if (!adapter.isRefreshing()) {
                    adapter.beginRefresh();
                }
                break;

            case R.id.finish_ll:
                ReleaseActivity.startActivity();
                break;

            case R.id.iv_clear:
                // Clearing fires onTextChanged, which sets queryTitle to an empty string and hides
                // the clear icon.
                et_name.setText(null);
                break;

            default:
                super.onClick(v);
        }
    }

}

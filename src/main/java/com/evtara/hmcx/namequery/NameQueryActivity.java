/*
 * Shows paged name-query results: the key comes from the intent extra "queryKey", pull-to-refresh
 * asks NameQueryPresenter for page 1 and load-more for the page after the last one received. The
 * presenter calls back onSuccess or onFailure, which pass the rows or a message to
 * NameQueryAdapter.end.
 */
package com.evtara.hmcx.namequery;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NameQueryActivity extends BaseActivity implements NameQueryContract.View {

    private NameQueryPresenter presenter;
    private NameQueryAdapter adapter;

    List<NameQueryBean.ResultBean.DataListBean> data = new ArrayList<>();
    /**
     * Holds the last page received, starting at 1; -1 means the last page has arrived, so
     * load-more sends no further request.
     */
    private int pageIndex = 1;
    private String queryKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namequery);
        setTitleName("查询结果");
        setBack();

        presenter = new NameQueryPresenter(this);
        queryKey = getIntent().getStringExtra("queryKey");

        initView();
    }

    private void initView() {

        SwipeRefreshLayout recyclerRefresh = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NameQueryAdapter(recyclerRefresh, recyclerView, data);
        recyclerView.setAdapter(adapter);

        adapter.setOnRefreshListener(() -> {
            //刷新逻辑，第一页
            pageIndex = 1;
            presenter.loadData(queryKey, pageIndex);
        });

        adapter.setOnLoadListener(() -> {
            //加载更多逻辑
            if (pageIndex == -1) {

                // Ends the load with a null message, which NameQueryAdapter.end shows as its
                // no-data text.
                onFailure(null);
            } else {
                presenter.loadData(queryKey, pageIndex + 1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSuccess(NameQueryBean bean) {
        // Example: with pageCount 3, a reply for page 2 stores 2 so the next load asks for page 3,
        // and the reply for page 3 stores -1; a single-page result is marked done on its first
        // reply.
        pageIndex = (bean.getResult().getPageIndex() == bean.getResult().getPageCount()) ? -1 : bean.getResult().getPageIndex();
        adapter.end(bean.getResult().getDataList(), null);
    }

    @Override
    public void onFailure(String errorMessage) {
        adapter.end(null, errorMessage);
    }
}

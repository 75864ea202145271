/*
 * Shows the column menu as a vertical list with dividers, and opens ColumnSubActivity for the
 * tapped entry. The adapter's refresh callback asks ColumnPresenter to load. The presenter answers
 * through onSuccess or onFailure, which hand the result list or the error text to the adapter's
 * end method.
 */
package com.evtara.hmcx.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.columnsub.ColumnSubActivity;
import com.zfdang.multiple_images_selector.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends BaseFragment implements ColumnContract.View, LoadAdapter.OnItemClickListener<ColumnBean.ResultBean> {

    private View view;
    private TextView title_tv;
    private ColumnPresenter presenter;
    private List<ColumnBean.ResultBean> adapterData = new ArrayList<>();
    private ColumnAdapter adapter;

    public static Fragment newInstance() {
        return new ColumnFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_column, container, false);
        initView();
        // The refresh lambda reads the presenter field only when it fires, so the presenter can be
        // created after initView.
        presenter = new ColumnPresenter(this);
        return view;
    }

    private void initView() {
        title_tv = view.findViewById(R.id.title_tv);
        setTitleName(title_tv, "栏 目");
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 0));
        adapter = new ColumnAdapter(swipeRefreshLayout, recycler_view, adapterData);
        // Every refresh subscribes to the presenter's request again.
        adapter.setOnRefreshListener(() -> presenter.loadData());
        adapter.setOnItemClickListener(this);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onSuccess(ColumnBean data) {
        adapter.end(data.getResult(), null);
    }

    @Override
    public void onFailure(String failure) {
        adapter.end(null, failure);
    }


    @Override
    public void onItemClick(LoadAdapter adapter, List list, View view, int position) {
        // The listener uses raw types, so the element has to be cast back to ResultBean.
        ColumnBean.ResultBean resultBean = (ColumnBean.ResultBean) list.get(position);
        Intent intent = new Intent(getContext(), ColumnSubActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires ResultBean to be Serializable. ColumnSubActivity must read the
        // bean under the same key "bean".
        bundle.putSerializable("bean", resultBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

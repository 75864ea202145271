/*
 * Shows a searchable, paged list of management-method items and opens a detail screen when one is
 * tapped. onCreateView creates the presenter, binds the views, then wires the listeners.
 * ColumnSubAdapter drives refresh and load-more, both of which call the presenter. Replies come
 * back through onSuccess or onFailure, which end the adapter's loading state. currentPage, hasNext
 * and queryTitle are shared by these callbacks: the search text only takes effect on the next
 * refresh, and paging state only advances from the server's reply.
 */
package com.evtara.hmcx.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.columnsub.ColumnSubAdapter;
import com.evtara.hmcx.columnsub.ColumnSubBean;
import com.evtara.hmcx.columnsub.ColumnSubContract;
import com.evtara.hmcx.columnsub.ColumnSubPresenter;
import com.evtara.hmcx.details.ColumnDetailsActivity;
import com.zfdang.multiple_images_selector.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :管理办法
 */
public class ManagementMethodsFragment extends BaseFragment implements ColumnSubContract.View, View.OnClickListener {
    private View view;
    private Activity activity = null;

    private TextView title_tv;
    private RelativeLayout search_rl;
    private ImageView iv_clear;
    private SwipeRefreshLayout srl_refresh;
    private EditText et_name;
    private TextView btn_query;
    private RecyclerView rv_list;

    /**
     * Fixed module and table keys sent with every list request; TABLENAME is also passed to the
     * detail screen along with the tapped row.
     */
    private static String MODULEID = "6023D9617F4C64F7E053C138A8C06C5A";
    private static String TABLENAME = "CMS_T_INFORMATION";
    private ColumnSubAdapter adapter;
    private List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> adapterData = new ArrayList<>();
    private ColumnSubPresenter presenter;
    /**
     * Page of the last successful reply; it starts at 1 and is overwritten only in onSuccess, so a
     * failed load-more asks for the same next page again.
     */
    private int currentPage = 1;
    /**
     * False until the first reply arrives, so a load-more before then ends without sending a
     * request.
     */
    private boolean hasNext = false;
    private String districtId = Constant.DISTRICT_ID;
    private String queryTitle = "";
    private static final int REQUEST_CODE_DISTRICT = 1111;
    private int level = 1;

    public ManagementMethodsFragment() {

    }

    public static Fragment newInstance() {
        return new ManagementMethodsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manager_methods, container, false);
        activity = this.getActivity();
        // The presenter must exist before initData runs, because the adapter listeners wired there
        // call it.
        presenter = new ColumnSubPresenter(this);

        // initView must come first, since initData uses the views it looks up.
        initView();
        initData();

        return view;
    }

    private void initView() {
        title_tv = view.findViewById(R.id.title_tv);
        search_rl = view.findViewById(R.id.search_rl);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        srl_refresh = view.findViewById(R.id.swipe_refresh_layout);
        et_name = view.findViewById(R.id.et_name);
        btn_query = view.findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        rv_list = view.findViewById(R.id.recycler_view);
    }

    private void initData() {
        setTitleName(title_tv, "管理办法");

        // When BaseActivity.isSevenSize() is true, adds 20 dp of padding at the outer edges of the
        // search row and the query button.
        if (((BaseActivity) this.getActivity()).isSevenSize()) {
            search_rl.setPadding(Screen7Util.dp2px(activity, 20), 0, 0, 0);
            btn_query.setPadding(0, 0, Screen7Util.dp2px(activity, 20), 0);
        }

        //设置搜索框监听
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only records the text. The list is not reloaded until the query button starts a
                // refresh, so clearing the field leaves the current rows shown until then.
                queryTitle = charSequence.toString();
                if ("".equals(queryTitle)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 0));
        adapter = new ColumnSubAdapter(srl_refresh, rv_list, adapterData);
        // Tapping a row opens ColumnDetailsActivity with the table name and that row.
        adapter.setOnItemClickListener((adapter1, list, view, position) -> {
            ColumnSubBean.ResultBean.PageInfoBean.DataListBean bean = adapter.getItem(position);
            Intent intent = new Intent(getContext(), ColumnDetailsActivity.class);
            intent.putExtra("tabName", TABLENAME);
            intent.putExtra("bean", bean);
            startActivity(intent);
        });
        // Pull-to-refresh and the query button both end up here: the page resets to 1 and the
        // current search text is sent.
        adapter.setOnRefreshListener(() -> {
            currentPage = 1;
            presenter.loadData(MODULEID, districtId, level, currentPage, queryTitle, TABLENAME, "1");
        });
        adapter.setOnLoadListener(() -> {
            // Asks for the page after the last one received; for example, after page 2 with
            // hasNext true it requests page 3. Without a next page, it ends the adapter's loading
            // state with no new rows.
            if (hasNext) {
                presenter.loadData(MODULEID, districtId, level, currentPage + 1, queryTitle, TABLENAME, "1");
            } else {
                adapter.end(null, null);
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query:
                // A refresh that is already running is not started again, so repeated taps do not
                // send duplicate requests.
                if (!adapter.isRefreshing()) {
                    adapter.beginRefresh();
                }
                break;
            case R.id.iv_clear:
                //清除名称内容
                et_name.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * on請求成功
     *
     * @param bean bean
     */
    @Override
    public void onSuccess(ColumnSubBean bean) {
        // Paging state is taken from the reply rather than counted locally, so it follows the page
        // the server actually returned.
        currentPage = bean.getResult().getPageInfo().getPageIndex();
        hasNext = bean.getResult().getPageInfo().isHasNext();
        List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> datas = bean.getResult().getPageInfo().getDataList();
        adapter.end(datas, null);
        // The empty-state text is set only when the reply carries no rows.
        if (datas.isEmpty()) {
            adapter.setEmptyMessage("暂无管理办法");
        }
    }

    /**
     * on請求失敗
     *
     * @param msg msg
     */
    @Override
    public void onFailure(String msg) {
        // Ends loading with the error text and no rows; currentPage and hasNext keep their
        // previous values.
        adapter.end(null, msg);
    }
}

/*
 * Shows a paged, pull-to-refresh list of column entries for the column passed in the host
 * activity's intent, and opens a detail screen for a tapped entry. A search bar with a district
 * picker and a title filter appears only for the village-affairs table. The district, level and
 * typed title are kept in fields. The adapter's refresh and load-more callbacks read those fields
 * each time they call the presenter. The presenter's onSuccess and onFailure feed results back
 * through adapter.end, and paging state in currentPage and hasNext is taken from the last
 * response.
 */
package com.evtara.hmcx.business;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.column.ColumnBean;
import com.evtara.hmcx.columnsub.ColumnSubAdapter;
import com.evtara.hmcx.columnsub.ColumnSubBean;
import com.evtara.hmcx.columnsub.ColumnSubContract;
import com.evtara.hmcx.columnsub.ColumnSubPresenter;
import com.evtara.hmcx.details.ColumnDetailsActivity;
import com.evtara.hmcx.villagedistrict.VillageDistrictActivity;
import com.zfdang.multiple_images_selector.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目二级页
 *
 */
public class BusinessFragment extends BaseFragment implements ColumnSubContract.View, View.OnClickListener{

    private TextView title_tv;
    private View view;
    private ColumnBean.ResultBean bean;
    private ColumnSubPresenter presenter;
    private ColumnSubAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; the fragment itself only passes pages to the
     * adapter through adapter.end.
     */
    private List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> adapterData = new ArrayList<>();
    /**
     * Page index of the last page loaded; it is reset to 1 on refresh and otherwise only changes
     * when a response reports its pageIndex.
     */
    private int currentPage = 1;
    /**
     * Whether the server reported another page after currentPage; false until the first response
     * arrives, so a load-more before then ends without a request.
     */
    private boolean hasNext = false;
    private LinearLayout search_layout;
    private RelativeLayout search_rl;
    /**
     * District and level sent with every request; they start from the app-wide default and level 1
     * and are replaced by the district picker's result.
     */
    private String districtId = Constant.DISTRICT_ID;
    private TextView tv_district;
    private static final int REQUEST_CODE_DISTRICT = 1111;
    /**
     * Title filter sent with each request, kept in step with et_name by the text watcher.
     */
    private String queryTitle = "";
    private EditText et_name;
    private TextView btn_query;
    private int level = 1;
    
    /**
     * Host activity captured in onCreateView and used as the context for dp conversion.
     */
    private Activity activity = null;

    public static Fragment newInstance() {
        return new BusinessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_columnsub, container, false);

        activity = getActivity();
        presenter = new ColumnSubPresenter(this);
        // Reads the column from the host activity's intent, not from fragment arguments; bean must
        // be present because the table-name check below and every request dereference it.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            bean = (ColumnBean.ResultBean) bundle.getSerializable("bean");
        }
        initView();
        if ("CMS_T_VILLAGEAFFAIRS".equals(bean.getTABLENAME())) {
            search_layout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initView() {
        title_tv = view.findViewById(R.id.title_tv);
        setTitleName(title_tv, "村务公开");
        search_layout = view.findViewById(R.id.search_layout);
        search_rl = view.findViewById(R.id.search_rl);
        tv_district = view.findViewById(R.id.tv_district);
        tv_district.setOnClickListener(this);

        ImageView iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        SwipeRefreshLayout srl = view.findViewById(R.id.swipe_refresh_layout);
        et_name = view.findViewById(R.id.et_name);
        btn_query = view.findViewById(R.id.btn_query);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores the text on every change, but nothing is reloaded here; only a later
                // refresh sends the new title.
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

        btn_query.setOnClickListener(this);

        // On seven-inch screens the search row and query button get 20dp of side padding.
        if (((BaseActivity) getActivity()).isSevenSize()) {
            search_rl.setPadding(Screen7Util.dp2px(activity, 20), 0, 0, 0);
            btn_query.setPadding(0, 0, Screen7Util.dp2px(activity, 20), 0);
        }

        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(
                getContext(), LinearLayoutManager.VERTICAL, 0);
        rv.addItemDecoration(divider);

        adapter = new ColumnSubAdapter(srl, rv, adapterData);
        // Passes the column's table name along with the tapped entry to the detail screen.
        adapter.setOnItemClickListener((a, list, v, i) -> {
            ColumnSubBean.ResultBean.PageInfoBean.DataListBean item = adapter.getItem(i);
            Intent intent = new Intent(getContext(), ColumnDetailsActivity.class);
            intent.putExtra("tabName", bean.getTABLENAME());
            intent.putExtra("bean", item);
            startActivity(intent);
        });

        // 刷新的回调
        adapter.setOnRefreshListener(() -> {
            // A refresh always restarts from page 1 and uses whatever district, level and title
            // the fields hold at that moment.
            currentPage = 1;
            presenter.loadData(bean.getMODULEID(), districtId, level, currentPage, queryTitle, bean.getTABLENAME(), "1");
        });
        // 加载的回调
        adapter.setOnLoadListener(() -> {
            // Requests the page after the last one loaded; for example, after page 2 reported
            // hasNext it asks for page 3. With no next page it ends the load with no data and no
            // error.
            if (hasNext) {
                presenter.loadData(bean.getMODULEID(), districtId, level, currentPage + 1, queryTitle, bean.getTABLENAME(), "1");
            } else {
                adapter.end(null, null);
            }
        });

        rv.setAdapter(adapter);

    }

    @Override
    public void onSuccess(ColumnSubBean bean) {
        // The page index comes from the response rather than the request, so currentPage advances
        // only when a page arrives; a failed load-more leaves it unchanged and the next attempt
        // asks for the same page again.
        currentPage = bean.getResult().getPageInfo().getPageIndex();
        hasNext = bean.getResult().getPageInfo().isHasNext();
        List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> beans
                = bean.getResult().getPageInfo().getDataList();

        adapter.end(beans, null);
        // An empty page also sets the empty-list message.
        if (beans.isEmpty()) {
            adapter.setEmptyMessage("暂无村务公开");
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        // Ends the current refresh or load with the error text and no data.
        adapter.end(null, errorMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_district:
                VillageDistrictActivity.startActivityForResult(this, REQUEST_CODE_DISTRICT);
                break;
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which empties queryTitle and hides the
                // clear icon.
                et_name.setText("");
                break;
            case R.id.btn_query:
                // Skips the call while a refresh is running so a second query tap does not start
                // an overlapping one.
                if (!adapter.isRefreshing()) {
                    adapter.beginRefresh();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DISTRICT) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("name");
                districtId = data.getStringExtra("districtId");
                // Keeps the current level if the result carries no level extra.
                level = data.getIntExtra("level", level);
                tv_district.setText(name);
                // The fields above are set before the refresh because the refresh listener reads
                // districtId and level when it runs.
                adapter.beginRefresh();
            }
        }
    }

}

/*
 * Shows the district tree fetched for Constant.DISTRICT_ID as up to four cascading lists (shi, qu,
 * xiang, cun) and returns the chosen node to the caller. The presenter's success callback delivers
 * the tree. Clicks from the four adapters arrive in onItemClick, which fills the next column from
 * the chosen node's CHILDREN, clears deeper selections and swaps ConstraintSets to change which
 * columns are visible. The completion menu item and finish_ll both walk the adapters' checked
 * positions down the tree, while the title returns the root itself.
 */
package com.evtara.hmcx.villagedistrict;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;

import java.util.List;

/**
 * @explain 选择省市区-活动
 */

public class VillageDistrictActivity extends BaseActivity implements VillageDistrictContract.View, VillageDistrictAdapter.OnItemClickListener {

    private RecyclerView shi_list;
    private RecyclerView qu_list;
    private RecyclerView xiang_list;
    private RecyclerView cun_list;

    private TextView shi_title;
    private TextView qu_title;
    private TextView xiang_title;
    private TextView cun_title;

    private ConstraintLayout mConstraintLayout;

    /**
     * Three layout states, all cloned in onCreate and each cloned from the one before, so their
     * visibility changes add up. Applying one switches all the column visibilities at once.
     */
    private ConstraintSet mConstraintSet = new ConstraintSet();
    private ConstraintSet mConstraintSetXiang = new ConstraintSet();
    private ConstraintSet mConstraintSetCun = new ConstraintSet();

    private ProgressDialog mProgressDialog;
    private VillageDistrictAdapter mShiAdapter;
    private VillageDistrictAdapter mQuAdapter;
    private VillageDistrictAdapter mXiangAdapter;
    private VillageDistrictAdapter mCunAdapter;


    private VillageDistrictPresenter mPresenter;

    /**
     * The loaded tree. It stays null until success, which is why both completion handlers check it
     * before walking it.
     */
    private VillageDistrictModel mModel;

    /**
     * Starts the picker from the context that getActivity() returns, without asking for a result.
     */
    public static void startActivity() {
        Intent intent = new Intent(getActivity(), VillageDistrictActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The Intent is built from getActivity(), but the fragment launches it, so the result comes
     * back to the fragment's onActivityResult with requestCode.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(getActivity(), VillageDistrictActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_village_district);

        setTitleName("福建省");

        setBack();
        setRightImage(R.drawable.right_finish);

        // The first child of the content frame is the layout root; it must be a ConstraintLayout
        // or this cast fails, and the ConstraintSets below act on it.
        mConstraintLayout = (ConstraintLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        mConstraintSet.clone(mConstraintLayout);
        // mConstraintSetXiang is the inflated layout with xiang shown, and mConstraintSetCun is
        // that layout with cun shown as well.
        mConstraintSetXiang.clone(mConstraintSet);
        mConstraintSetXiang.setVisibility(R.id.xiang_title,View.VISIBLE);
        mConstraintSetXiang.setVisibility(R.id.xiang_list,View.VISIBLE);
        mConstraintSetCun.clone(mConstraintSetXiang);
        mConstraintSetCun.setVisibility(R.id.cun_title,View.VISIBLE);
        mConstraintSetCun.setVisibility(R.id.cun_list,View.VISIBLE);

        // Created before initData, which starts the load through it.
        mPresenter = new VillageDistrictPresenter(this);

        initView();

        initData();

        // Highlights the shi title as the active column before any data arrives.
        selectColor(0);
    }

    private void initView() {

        shi_list = (RecyclerView) findViewById(R.id.shi_list);
        qu_list = (RecyclerView) findViewById(R.id.qu_list);
        xiang_list = (RecyclerView) findViewById(R.id.xiang_list);
        cun_list = (RecyclerView) findViewById(R.id.cun_list);

        shi_title = (TextView)findViewById(R.id.shi_title);
        qu_title = (TextView)findViewById(R.id.qu_title);
        xiang_title = (TextView)findViewById(R.id.xiang_title);
        cun_title = (TextView)findViewById(R.id.cun_title);
    }

    private void initData() {

        shi_list.setLayoutManager(new LinearLayoutManager(this));
        qu_list.setLayoutManager(new LinearLayoutManager(this));
        xiang_list.setLayoutManager(new LinearLayoutManager(this));
        cun_list.setLayoutManager(new LinearLayoutManager(this));

        mShiAdapter = new VillageDistrictAdapter(this);
        mQuAdapter = new VillageDistrictAdapter(this);
        mXiangAdapter = new VillageDistrictAdapter(this);
        mCunAdapter = new VillageDistrictAdapter(this);

        // Created before load, so the callbacks, which are delivered later on the main thread,
        // always find the dialog to dismiss.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载…");
        mPresenter.load(Constant.DISTRICT_ID);
    }

    @Override
    public void success(VillageDistrictModel model) {
        mProgressDialog.dismiss();

        qu_list.setBackgroundResource(R.drawable.village_district_column_backgroud);

        mModel = model;
        // CHILDREN must be non-empty. setData preselects row 0 when its LEVELNO is 2, and the
        // district column always shows the first city's children to match.
        mShiAdapter.setData(model.CHILDREN);
        shi_list.setAdapter(mShiAdapter);

        mQuAdapter.setData(model.CHILDREN.get(0).CHILDREN);
        qu_list.setAdapter(mQuAdapter);

    }

    @Override
    public void failure(String error) {
        mProgressDialog.dismiss();

        // After a failure no adapters are attached and mModel stays null, so the completion
        // actions return without a result.
        showMyToast(error, 500);
    }


    //以下是上面接口的具体实现：
    @Override
    public void onItemClick(VillageDistrictAdapter adapter, List<VillageDistrictModel.Children> list, View view, int position) {
        // Finds which column fired by comparing the adapter by identity. Each branch clears deeper
        // state, so the checked positions always describe one path from the root.
        if (adapter == mShiAdapter) {
            //市id改变
            if (xiang_list.getVisibility() == View.VISIBLE) {
                mConstraintSet.applyTo(mConstraintLayout);
            }

            // reset only clears the checked positions; the xiang and cun adapters keep their old
            // lists until a later pick refills them.
            mXiangAdapter.reset();
            mCunAdapter.reset();
            mQuAdapter.setData(list.get(position).CHILDREN);
            mQuAdapter.notifyDataSetChanged();

            selectColor(0);

        } else if (adapter == mQuAdapter) {
            //区id改变
            if (xiang_list.getVisibility() == cun_list.getVisibility()) {
                mConstraintSetXiang.applyTo(mConstraintLayout);
            }

            // Only cun needs a reset here, because setData below clears xiang's checked row, and
            // rechecks row 0 only when its LEVELNO is 2.
            mCunAdapter.reset();

            mXiangAdapter.setData(list.get(position).CHILDREN);
            // Adapters are attached lazily on first use, after setData has given them a list;
            // later picks only notify.
            if (xiang_list.getAdapter() == null) {
                xiang_list.setAdapter(mXiangAdapter);
            } else {
                mXiangAdapter.notifyDataSetChanged();
            }

            selectColor(1);

        } else if (adapter == mXiangAdapter) {
            //乡id改变
            if (cun_list.getVisibility() == View.GONE) {
                mConstraintSetCun.applyTo(mConstraintLayout);
            }

            // setData also clears cun's checked row, so an earlier cun pick cannot point into the
            // new list.
            mCunAdapter.setData(list.get(position).CHILDREN);
            if (cun_list.getAdapter() == null) {
                cun_list.setAdapter(mCunAdapter);
            } else {
                mCunAdapter.notifyDataSetChanged();
            }

            selectColor(2);
        } else {
            //村id改变
            selectColor(3);
        }
    }

    /**
     * Colors the title of column num with main_background_color and the others black; any value
     * outside 0 to 3 changes nothing.
     */
    private void selectColor(int num){
        switch (num){
            case 0:
                shi_title.setTextColor(getResources().getColor(R.color.main_background_color));
                qu_title.setTextColor(getResources().getColor(R.color.black));
                xiang_title.setTextColor(getResources().getColor(R.color.black));
                cun_title.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                shi_title.setTextColor(getResources().getColor(R.color.black));
                qu_title.setTextColor(getResources().getColor(R.color.main_background_color));
                xiang_title.setTextColor(getResources().getColor(R.color.black));
                cun_title.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                shi_title.setTextColor(getResources().getColor(R.color.black));
                qu_title.setTextColor(getResources().getColor(R.color.black));
                xiang_title.setTextColor(getResources().getColor(R.color.main_background_color));
                cun_title.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                shi_title.setTextColor(getResources().getColor(R.color.black));
                qu_title.setTextColor(getResources().getColor(R.color.black));
                xiang_title.setTextColor(getResources().getColor(R.color.black));
                cun_title.setTextColor(getResources().getColor(R.color.main_background_color));
                break;
        }
    }

    //创建标题右侧菜单列表
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_village_district, menu);
        return super.onCreateOptionsMenu(menu);
    }


    //标题右侧点击完成菜单按钮响应事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.complete:
                // Before the district tree has loaded there is nothing to return.
                if (mModel == null) {
                    return true;
                }
                // Starts at the checked shi node and goes deeper while each next adapter has a
                // checked row, so the deepest chosen node is returned. For example, shi row 1, qu
                // row 3 and no xiang row give CHILDREN.get(1).CHILDREN.get(3).
                VillageDistrictModel.Children children = mModel.CHILDREN.get(mShiAdapter.mCheckedPosition);

                if (mQuAdapter.mCheckedPosition != -1) {
                    children = children.CHILDREN.get(mQuAdapter.mCheckedPosition);

                    if (mXiangAdapter.mCheckedPosition != -1) {
                        children = children.CHILDREN.get(mXiangAdapter.mCheckedPosition);

                        if (mCunAdapter.mCheckedPosition != -1) {
                            children = children.CHILDREN.get(mCunAdapter.mCheckedPosition);
                        }
                    }
                }

                setResultAndFinish(children.NAME, children.DISTRICTID, children.LEVELNO);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv:
                // Returns the root itself at level 1 with Constant.DISTRICT_ID, the same id the
                // tree was loaded for.
                setResultAndFinish("福建省", Constant.DISTRICT_ID, 1);
                break;
            case R.id.finish_ll:
                if (mModel == null) {
                    break;
                }

                // Uses the same descent as the completion menu item, so both controls return the
                // same node for the same selection.
                VillageDistrictModel.Children children = mModel.CHILDREN.get(mShiAdapter.mCheckedPosition);

                if (mQuAdapter.mCheckedPosition != -1) {
                    children = children.CHILDREN.get(mQuAdapter.mCheckedPosition);

                    if (mXiangAdapter.mCheckedPosition != -1) {
                        children = children.CHILDREN.get(mXiangAdapter.mCheckedPosition);

                        if (mCunAdapter.mCheckedPosition != -1) {
                            children = children.CHILDREN.get(mCunAdapter.mCheckedPosition);
                        }
                    }
                }

                setResultAndFinish(children.NAME, children.DISTRICTID, children.LEVELNO);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Returns RESULT_OK with the name, districtId and level extras, then closes. All three
     * completion paths end here.
     */
    public void setResultAndFinish(String name, String districtId, int levelNo) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("districtId", districtId);
        intent.putExtra("level", levelNo);
        setResult(RESULT_OK, intent);

        finish();
    }
}

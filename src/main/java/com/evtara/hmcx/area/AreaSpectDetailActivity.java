/*
 * Loads one person's special-fund records through AreaDetailPresenter and draws them as plain
 * TextViews stacked in detail_ll, grouped by fund, then by year and month, then as name-value
 * lines. The five intent extras are read once in initData and reused by every request, including
 * retries from the reload button. success and failure both dismiss the progress dialog that
 * request opened. They then switch between the detail list and the reload panel, which shows
 * either the error with a retry button or an empty notice without one.
 */
package com.evtara.hmcx.area;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

/**
 * One person's special funds from queryPersonSPF.do: for each fund its name, then for each month
 * the "NAME：VALUE" lines. The extras come from AreaLookEndActivity's row click.
 */
public class AreaSpectDetailActivity extends BaseActivity implements AreaDetailContract.View {
    private LinearLayout detail_ll;
    private LinearLayout layout_reload;
    private TextView failText;
    private Button reloadBt;
    private ProgressDialog mProgressDialog;
    private AreaDetailPresenter mPresenter;

    private String agencyId;
    private String villageId;
    private String id;
    private String finYear;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_spect_detail);
        setTitleName("资金详情");
        setBack();
        // Created before initData, because its request calls the presenter immediately.
        mPresenter = new AreaDetailPresenter(this);
        initView();
        initData();
    }

    private void initView() {
        detail_ll = findViewById(R.id.detail_ll);
        layout_reload = findViewById(R.id.layout_reload);
        failText = findViewById(R.id.text);
        reloadBt = findViewById(R.id.reload);
        reloadBt.setOnClickListener(this);
    }

    private void initData() {
        agencyId = getIntent().getStringExtra("agencyId");
        villageId = getIntent().getStringExtra("villageId");
        id = getIntent().getStringExtra("id");
        finYear = getIntent().getStringExtra("finYear");
        type = getIntent().getStringExtra("type");
        request();
    }

    private void request() {
        // A fresh dialog is shown for each request and the field is overwritten, so the callbacks
        // dismiss only the latest one.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载…");
        // Always asks for page 1; this screen has no paging.
        mPresenter.load(agencyId, villageId, id, finYear, 1, type);
    }

    @Override
    public void success(AreaDetailModel model) {
        mProgressDialog.dismiss();
        // Cleared first so a retry or a repeated response never appends a second copy of the
        // lines.
        detail_ll.removeAllViews();
        if (model.pageInfo == null || model.pageInfo.isEmpty()) {
            detail_ll.setVisibility(View.GONE);
            layout_reload.setVisibility(View.VISIBLE);
            failText.setText("暂无数据");
            // Unlike failure, the empty case hides the retry button, since there is no error to
            // retry.
            reloadBt.setVisibility(View.GONE);
            return;
        }
        detail_ll.setVisibility(View.VISIBLE);
        layout_reload.setVisibility(View.GONE);
        for (AreaDetailModel.PageInfo pageInfo : model.pageInfo) {
            TextView fund = addLine(pageInfo.SPFNAME, 17, getResources().getColor(R.color.main_background_color));
            fund.setTypeface(Typeface.DEFAULT_BOLD);
            for (AreaDetailModel.PageInfo.SpeInfo speInfo : pageInfo.SPFINFO) {
                TextView month = addLine("年度：" + speInfo.FINYEAR + "    月份：" + speInfo.MONTH, 15, 0xff333333);
                month.setBackgroundColor(0xfff1f1f1);
                for (AreaDetailModel.PageInfo.SpeInfo.Info info : speInfo.INFO) {
                    addLine(info.NAME + "：" + info.VALUE, 14, 0xff666666);
                }
            }
        }
    }

    @Override
    public void failure(String error) {
        mProgressDialog.dismiss();
        detail_ll.setVisibility(View.GONE);
        layout_reload.setVisibility(View.VISIBLE);
        failText.setText(error);
        reloadBt.setVisibility(View.VISIBLE);
    }

    private TextView addLine(String text, int sp, int color) {
        // This is 8 dp in pixels: at density 2 each line gets 16 px top and bottom and 32 px left
        // and right.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setText(text);
        // The int overload of setTextSize takes its value in sp.
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        detail_ll.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                request();
                break;
            default:
                // Any other click is left to BaseActivity.
                super.onClick(v);
        }
    }
}

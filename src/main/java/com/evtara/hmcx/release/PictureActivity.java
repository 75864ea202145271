/*
 * Shows pictures full screen in a ViewPager, using the path list from the "selector_results" extra
 * and opening at the "index" extra. A counter reads "current/total" and is rewritten on page
 * changes and after deletions. The delete button, hidden when "isShowDelect" is false, removes the
 * current picture, broadcasts its attachment ID for server paths and closes the screen once no
 * pictures remain. The launching intent is set as the result with RESULT_OK before any user
 * action.
 */
package com.evtara.hmcx.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 显示图片大图的Activity
 */

public class PictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp_picture;
    private ArrayList<String> data;//数据源
    private int index;//图片位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        initView();
        initData();
        bindData();
    }

    private ImageView btn_delete;

    private TextView tv_position;

    private void initView() {
        vp_picture = (ViewPager) this.findViewById(R.id.vp_picture);
        btn_delete = (ImageView) this.findViewById(R.id.btn_delect);
        tv_position = (TextView) this.findViewById(R.id.tv_position);
        this.findViewById(R.id.iv_exit).setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        vp_picture.addOnPageChangeListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        data = intent.getStringArrayListExtra("selector_results");
        // -1 when the extra is absent.
        index = intent.getIntExtra("index", -1);
        boolean isShowDelete = intent.getBooleanExtra("isShowDelect", true);
        btn_delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // Set up front, so leaving the screen by any route returns RESULT_OK with this intent.
        setResult(RESULT_OK, intent);
    }


    private void bindData() {
        tv_position.setText(String.format(Locale.getDefault(), "1/%d", data.size()));
        //填充数据
        adapter = new PicturePagerAdapter(this, data);
        vp_picture.setAdapter(adapter);
        vp_picture.setCurrentItem(index);
    }

    private PicturePagerAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.btn_delect:
                int currentItem = vp_picture.getCurrentItem();
                // The pager's page count equals data.size(), so the current page index is also the
                // list index.
                String path = data.get(currentItem);
                if (path.contains(Constant.BASE_URL)) {
                    // Everything after "attachmentID=" is the ID; this broadcast uses the
                    // "imageID" key, not the "ID" and "TAG" keys the list adapters send.
                    String attachmentID = path.substring(path.indexOf("attachmentID=") + "attachmentID=".length(), path.length());
                    Intent intent = new Intent("com.evtara.hmcx.delect");
                    intent.putExtra("imageID", attachmentID);
                    sendBroadcast(intent);
                }
                data.remove(currentItem);//移除当前数据
                // Deleting the last picture closes the screen.
                if (data.size() == 0) {
                    finish();
                } else {
                    // Takes effect because PicturePagerAdapter.getItemPosition returns
                    // POSITION_NONE, so every page is rebuilt.
                    adapter.notifyDataSetChanged();
                    // Read after the refresh, since removing a page can change the current item.
                    tv_position.setText(String.format(Locale.getDefault(), "%d/%d", vp_picture.getCurrentItem() + 1, data.size()));
                }
                break;
            default:
                // Any other id goes to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so page 2 of 5 shows "3/5".
        tv_position.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, data.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

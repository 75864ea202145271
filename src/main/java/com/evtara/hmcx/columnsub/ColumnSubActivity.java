/*
 * Reads the column bean passed in the launching intent's extras under the key "bean" and logs its
 * fields when it is present. It then shows the bean's module name as the screen title, or an empty
 * title when the extras or the bean are missing.
 */
package com.evtara.hmcx.columnsub;

import android.os.Bundle;
import android.util.Log;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.column.ColumnBean;

/**
 * 栏目下的列表
 */
public class ColumnSubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_columnsub);
        Bundle bundle = getIntent().getExtras();
        ColumnBean.ResultBean bean = bundle == null ? null : (ColumnBean.ResultBean) bundle.getSerializable("bean");
        if (bean != null) {
            Log.i("TAG","bean"+bean.getMODULENAME()+"---"+bean.getMODULEID()+"---"+bean.getTABLENAME()+"---"+bean.getTYPECODE());
        }
        // The same null check as above keeps setTitleName from dereferencing a missing bean.
        setTitleName(bean == null ? "" : bean.getMODULENAME());
        setBack();
    }
}

/*
 * Shows the report layout and sets up the action bar through BaseActivity; it holds no other
 * logic.
 */
package com.evtara.hmcx.mine;

import android.os.Bundle;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

public class ReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setSupportActionBar();

    }

}

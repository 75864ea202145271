/*
 * Shows the about screen by inflating its layout when the activity is created; nothing else is set
 * up or loaded here.
 */
package com.evtara.hmcx.about;

import android.os.Bundle;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    private void initView(){

    }

    private void initData(){

    }
}

/*
 * Shows the activity_cover layout as a screen the user cannot leave on their own.
 */
package com.evtara.hmcx.framain;

import android.os.Bundle;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

public class CoverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
    }

    /**
     * The empty body swallows the back key, so this screen closes only when code finishes it.
     */
    @Override
    public void onBackPressed() {

    }
}

/*
 * Activity that shows its layout briefly, then opens VillageDistrictActivity and closes itself.
 */
package com.evtara;

import android.os.Bundle;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.villagedistrict.VillageDistrictActivity;

public class Test extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The post runs on the main thread 2 ms after layout is set; finish() keeps this screen
        // from staying behind the next one.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                VillageDistrictActivity.startActivity();
                finish();
            }
        },2);
    }
}

/*
 * Shows the about screen: inflates its layout, writes a fixed version label into tv_version, and
 * sets the title and back button through BaseActivity helpers.
 */
package com.evtara.hmcx.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.Locale;

/**
 * 关于我们Activity
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView version = findViewById(R.id.tv_version);
        // The version is a literal here and is not read from the installed package.
        version.setText(String.format(Locale.getDefault(), "V %s", "1.3.4"));
        setTitleName("关于我们");
        setBack();
    }
}

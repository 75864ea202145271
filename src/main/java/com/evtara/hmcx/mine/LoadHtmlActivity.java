/*
 * Opens one of two web pages in a ProgressWebView, chosen by the boolean report extra. One is a
 * fixed report page; the other is a training login whose URL carries MD5 codes built from the
 * current user and hour. The WebViewClient keeps link navigation inside the view, and the chrome
 * client drives the progress bar. The back key, the close button and the refresh button act on the
 * view's history or on its starting URL.
 */
package com.evtara.hmcx.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtara.frame.util.Md5Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;

import java.util.Calendar;

public class LoadHtmlActivity extends BaseActivity {

    private LinearLayout back_ll, close_ll;
    private ImageView back_iv;
    private ProgressWebView loadProgressWebview;

    private TextView back_close_text;
    private ImageView back_close;
    private LinearLayout finish_ll;

    private static final String ONLINE_WEB_URL = "http://portal.example/yscms/cms/outerHomePage/onLineReport.do?districtId=6B9E6B70C8784DB381AFAAD16EE82505";
    /**
     * The code value is appended directly to this prefix, followed by the uid parameter.
     */
    private static final String ONLINE_TRAIN_WEB_URL = "http://cas.training.example/cas/login?source=001&code=";
    private ImageView right_iv;
    private boolean isShowBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html);

        close_ll = findViewById(R.id.close_ll);
        back_ll = findViewById(R.id.back_ll);
        back_iv = findViewById(R.id.back_iv);
        right_iv = findViewById(R.id.right_iv);
        back_close_text = findViewById(R.id.back_close_text);
        back_close = findViewById(R.id.back_close);

        finish_ll = findViewById(R.id.finish_ll);
        finish_ll.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.drawable.refrensh);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) back_ll.getLayoutParams();
        // Layout widths are in pixels, so this fixes the back area at 100 px regardless of screen
        // density.
        layoutParams.width = 100;
        back_ll.setLayoutParams(layoutParams);
        back_close.setVisibility(View.GONE);
        back_close_text.setVisibility(View.VISIBLE);


        setBack();
        boolean report = getIntent().getBooleanExtra("report", false);//在线举报行打开时为true：加载举报页面
        //code 为 "用户标识_年_月_日_时" 的MD5，uid 为用户标识的MD5

        setTitleName(report ? "在线举报" : "在线培训");
        // textView is not declared here, so it comes from BaseActivity; it is shrunk after
        // setTitleName has filled it.
        textView.setTextSize(15.0F);
        loadProgressWebview = findViewById(R.id.load_webview);
        loadProgressWebview.getSettings().setJavaScriptEnabled(true);
        //缩放的比例
        loadProgressWebview.setInitialScale(125);

        //用户标识：登录用户的用户名，未登录时为内置账号
        String user = Constant.sLoginModel != null ? Constant.sLoginModel.username : "13000000000";
        // Because the timestamp goes down to the hour, the code changes every hour. The report
        // page ignores the user entirely.
        String url = report ? ONLINE_WEB_URL : ONLINE_TRAIN_WEB_URL + Md5Util.md5(user + "_" + getDate())
                + "&uid=" + Md5Util.md5(user);//加密URL

        loadProgressWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button only appears once a page finishes with history behind it; this
                // callback never hides it.
                if (loadProgressWebview.canGoBack()) {
                    close_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        loadProgressWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadProgressWebview.getProgressbar() != null) {
                    // The bar hides at 100 and otherwise shows with the new value, so a later
                    // navigation makes it visible again.
                    if (newProgress == 100) {
                        loadProgressWebview.getProgressbar().setVisibility(View.GONE);
                    } else {
                        loadProgressWebview.getProgressbar().setVisibility(View.VISIBLE);
                        loadProgressWebview.getProgressbar().setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        loadProgressWebview.loadUrl(url);

        back_iv.setImageResource(R.drawable.close);
        // Each tap steps back one page; once there is no history left, the button hides itself.
        close_ll.setOnClickListener(view -> {
            if (loadProgressWebview.canGoBack()) {
                loadProgressWebview.goBack();
            } else {
                close_ll.setVisibility(View.GONE);
            }
        });
        //刷新，使用页面内部刷新
        finish_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the starting URL built in onCreate, not the page currently shown.
                loadProgressWebview.loadUrl(url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks back through web history first; the activity's normal back handling
        // runs only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadProgressWebview.canGoBack()) {
            loadProgressWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取当前日期时间（格式：年_月_日_时）
     * @return 返回 String ， 年_月_日_时
     */
    private String getDate() {
        // Calendar.MONTH is zero-based, hence the +1. No field is zero-padded, so day 5 of month
        // index 2 at hour 9 yields the year followed by "_3_5_9".
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "_" + (calendar.get(Calendar.MONTH) + 1) + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.get(Calendar.HOUR_OF_DAY);
    }
}

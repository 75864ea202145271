/*
 * Configures a WebView and, when a page fails to load, switches it to a bundled asset page that
 * can call a MainFragment.ReloadWeb object through a JavaScript bridge named webUrl.
 * setWebViewWebClient installs the clients. Every navigation and page start checks the URL and
 * removes the bridge for anything outside the app's assets, while a reported error runs
 * onWebViewError to add the bridge back and load the local page. setFeatures applies the
 * JavaScript, cache, storage and scrollbar settings used for both remote and local pages.
 */
package com.evtara.hmcx.framain;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewControl {

    private static final String PUTIAN = "pt12345.fujian.gov.cn";
    private static final String XIAMEN = "www.xm12345.gov.cn";
    private static final String FUZHOU = "fz12345.fuzhou.gov.cn";
    private static final String QUANZHOU = "qz12345.fujian.gov.cn";
    private static final String ZHANGZHOU = "zz12345.fujian.gov.cn";
    private static final String SANMING = "sm12345.fujian.gov.cn";
    private static final String LONGYAN = "www.longyan.cn";
    private static final String NANPING = "np12345.fujian.gov.cn";
    private static final String NINGDE = "nd12345.fujian.gov.cn";
    private static final String PINGTANZZSSQ = "pi12345.fujian.gov.cn";
    private static final String LOCAL_ASSET_PREFIX = "file:///android_asset/";
    private static final String BRIDGE_NAME = "webUrl";

    private WebView loadProgressWebview;
    private Context context;

    public WebViewControl(WebView loadProgressWebview, Context context) {
        this.loadProgressWebview = loadProgressWebview;
        this.context = context;
    }

    protected void setFeatures(){
        loadProgressWebview.getSettings().setJavaScriptEnabled(true); // 打开js, 默认为false
        loadProgressWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        loadProgressWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //设置JS可以直接打开窗口，如window.open()，默认为false
        loadProgressWebview.getSettings().setLoadWithOverviewMode(true);
        loadProgressWebview.getSettings().setGeolocationEnabled(true);
        loadProgressWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级

        loadProgressWebview.setHorizontalScrollBarEnabled(false); // 滚动条水平不显示
        loadProgressWebview.setVerticalScrollbarOverlay(true); //重叠显示
        loadProgressWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  //滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        loadProgressWebview.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Order matters here: the bridge is added before loadUrl, so the asset page finds it once
     * loaded.
     */
    protected void onWebViewError(RelativeLayout main_title, ProgressDialog mProgressDialog, MainFragment.ReloadWeb reloadWeb) {
        mProgressDialog.dismiss();
        setFeatures();
        main_title.setVisibility(View.GONE);
        loadProgressWebview.addJavascriptInterface(reloadWeb, BRIDGE_NAME);
        loadProgressWebview.setVisibility(View.VISIBLE);
        loadProgressWebview.loadUrl(LOCAL_ASSET_PREFIX + "www/dw.html");
    }

    private static void detachBridgeForRemote(WebView view, String url) {
        if (url == null || !url.startsWith(LOCAL_ASSET_PREFIX)) {
            view.removeJavascriptInterface(BRIDGE_NAME);
        }
    }

    protected void setWebViewWebClient(RelativeLayout main_title, ProgressDialog mProgressDialog, MainFragment.ReloadWeb reloadWeb) {
        loadProgressWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Removes the bridge before a remote page loads, then loads the URL in this view
                // itself; returning true stops WebView from also handling the URL.
                detachBridgeForRemote(view, url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Checked again at page start because loads started by loadUrl, including the one
                // above, skip shouldOverrideUrlLoading.
                detachBridgeForRemote(view, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported error replaces the content with the local page, whose URL keeps the
                // bridge when onPageStarted checks it.
                onWebViewError(main_title, mProgressDialog, reloadWeb);
            }
        });
        loadProgressWebview.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
                // Defers to the default alert handling, so alerts behave as if this method were
                // not overridden.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }
}

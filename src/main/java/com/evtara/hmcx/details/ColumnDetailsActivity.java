/*
 * Shows one list entry in full. onCreate reads the list row passed as "bean" and the table name
 * passed as "tabName", then initView wires the views and starts the first load through onRefresh.
 * onRefresh asks ColumnDetailsPresenter for the record. onSuccess fills the header, picks either a
 * WebView page or plain text, rebuilds the image URLs and thumbnails and arms the attachment
 * button. onFailure shows the reload panel, whose button calls onRefresh again. The fields bean,
 * bundle and uris are shared across these callbacks.
 */
package com.evtara.hmcx.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.annex.SeeAnnexActivity;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.base.RecyclerBaseAdapter;
import com.evtara.hmcx.columnsub.ColumnSubBean;
import com.evtara.hmcx.release.PictureActivity;

import java.util.ArrayList;

public class ColumnDetailsActivity extends BaseActivity implements ColumnDetailsContract.View, SwipeRefreshLayout.OnRefreshListener, RecyclerBaseAdapter.OnItemClickListener {

    private LinearLayout layout_reload;
    private SwipeRefreshLayout swipe_refresh_layout;
    private TextView tv_user;
    private TextView tv_date;
    private TextView tv_title;
    private WebView mWebView;
    private TextView tv_content;
    private RecyclerView rv_image;
    private LinearLayout ll_attachment;
    private ColumnSubBean.ResultBean.PageInfoBean.DataListBean bean;
    private Bundle bundle;
    private ColumnDetailsPresenter presenter;
    /**
     * Full-size image URLs, kept in the same order as the image list so an adapter position
     * indexes straight into it.
     */
    private ArrayList<String> uris = new ArrayList<>();
    private TextView loading_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_details);
        setTitleName("详情");
        setBack();
        bundle = getIntent().getExtras();
        // The row passed from the list screen; its INFOID is the detail key and its ISAPP value
        // picks how the content is shown.
        bean = bundle == null ? null : (ColumnSubBean.ResultBean.PageInfoBean.DataListBean) bundle.getSerializable("bean");
        //初始化P
        presenter = new ColumnDetailsPresenter(this);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_content = (TextView) findViewById(R.id.tv_content);
        loading_text = ((TextView) findViewById(R.id.loading_text));
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // The WebView loads the server-built detail page in onSuccess; saved passwords are turned
        // off on it.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The page is hidden behind the loading text while it loads and shown once loading
        // finishes.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading_text.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading_text.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        // Lets the layout background show through the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);
        rv_image = (RecyclerView) findViewById(R.id.rv_image);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
            // The pull gesture is disabled, so only the reload button and the first call below
            // start a load; setRefreshing still drives the spinner.
            swipe_refresh_layout.setEnabled(false);
        layout_reload = (LinearLayout) findViewById(R.id.layout_reload);
        findViewById(R.id.reload).setOnClickListener(this);
        // The first load starts here, so views used by onSuccess must already be found before this
        // call.
        onRefresh();
        rv_image.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reload:
                onRefresh();
                break;
            default:
                // Other click ids fall back to BaseActivity's handling.
                super.onClick(v);

        }
    }

    @Override
    public void onSuccess(ColumnDetailBean entity) {

        // Cleared first so repeated refreshes replace the URLs instead of appending duplicates.
        uris.clear();
        if(entity.getResult().getImageList().size()==0){
            rv_image.setVisibility(View.GONE);
        }
        for (int i=0;i<entity.getResult().getImageList().size();i++){
            // Same URL format DetailsImageAdapter uses for thumbnails, so the viewer opens the
            // same image that was tapped.
            uris.add(Constant.BASE_URL+"cms/pagemanage/imageFileServer/downloadImage.do?attachmentID="+entity.getResult().getImageList().get(i).getIMAGEID());
        }
        swipe_refresh_layout.setRefreshing(false);
        layout_reload.setVisibility(View.GONE);
        tv_title.setText(entity.getResult().getTITLE());
        tv_user.setText(entity.getResult().getVILLAGENAME_ZCFG());
        tv_date.setText(entity.getResult().getPUBLISHDATE());
        // An ISAPP value other than 1 loads the page built from PAGEID, MODULEID and INFOID into
        // the WebView; a value of 1 shows CONTENT as plain text.
        if(bean.getISAPP() != 1){
            tv_content.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(Constant.BASE_URL+"cms/fjhomepage/apptoDetail.do?PAGEID="+entity.getResult().getPAGEID()+"&MODULEID="+entity.getResult().getMODULEID()+"&INFOID="+entity.getResult().getINFOID());
        }else{
            tv_content.setText(entity.getResult().getCONTENT());
        }
        // A new adapter is built on each success; its clicks come back to onItemClick.
        DetailsImageAdapter adapter = new DetailsImageAdapter(this,entity.getResult().getImageList());
        adapter.setOnItemClickListener(this);
        rv_image.setAdapter(adapter);

        // The lambda captures this response, so after a refresh the button opens the newest file
        // list; a null or empty list shows a 500 ms toast instead.
        ll_attachment.setOnClickListener(v -> {

            if(entity.getResult().getFileList()==null || entity.getResult().getFileList().size()==0 ){
                showMyToast("没有附件",500);
            }else{

                SeeAnnexActivity.startActivity(entity.getResult().getFileList());
            }

        });
    }

    @Override
    public void onFailure(String message) {
        swipe_refresh_layout.setRefreshing(false);
        // Removing the listener means taps after a failed load do nothing rather than open the
        // previous result's files.
        ll_attachment.setOnClickListener(null);
        layout_reload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Shows the spinner and hides the reload panel before the request; both presenter
        // callbacks reset them.
        swipe_refresh_layout.setRefreshing(true);
        layout_reload.setVisibility(View.GONE);
        // Requires the launching intent's extras to hold both "tabName" and "bean", since bundle
        // and bean are dereferenced here.
        presenter.loadData(bundle.getString("tabName"),bean.getINFOID());
    }

    @Override
    public void onItemClick(RecyclerBaseAdapter adapter, View view, int position, int viewType) {
        // No URLs means nothing to view; otherwise the position becomes the viewer's start index
        // into uris.
        if(uris.size()==0){
            return;
        }

        Intent intent = new Intent(this,PictureActivity.class);
        intent.putStringArrayListExtra("selector_results", uris);
        intent.putExtra("index",position);
        intent.putExtra("isShowDelect", false);
        startActivity(intent);
    }
}

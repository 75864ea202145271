/*
 * Lists the attachments passed in the "args" extra and, after a yes/no prompt, opens the chosen
 * one. Below Android N, the presenter downloads the file into the cache, this activity shows a
 * progress dialog until onSuccess or onFailure, and then opens the saved file through a file URI.
 * On N and later, it instead hands a download URL for the same endpoint to whatever app handles
 * ACTION_VIEW.
 */
package com.evtara.hmcx.annex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.base.RecyclerBaseAdapter;
import com.evtara.hmcx.details.ColumnDetailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SeeAnnexActivity extends BaseActivity implements RecyclerBaseAdapter.OnItemClickListener, DownloadContract.View {
    private AlertDialog.Builder dialogBuilder;
    //下载对话框
    private ProgressDialog progressDialog;
    //Intent 传值
    private List<ColumnDetailBean.ResultBean.FileListBean> fileList;
    private DownloadPresenter downloadPresenter;

    //启动本活动
    public static void startActivity(List<ColumnDetailBean.ResultBean.FileListBean> fileList) {
        Intent intent = new Intent(BaseActivity.getActivity(), SeeAnnexActivity.class);
        // The cast requires the list to be an ArrayList at runtime, and its elements must be
        // Parcelable to go into the extra.
        intent.putParcelableArrayListExtra("args", (ArrayList) fileList);
        BaseActivity.getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annex);

        setTitleName("查看附件");
        setBack();
        downloadPresenter = new DownloadPresenter(this);
        // Reads back the same "args" key written by startActivity above.
        fileList = getIntent().getParcelableArrayListExtra("args");

        initView();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SeeAnnexAdapter seeAnnexAdapter = new SeeAnnexAdapter(this, fileList);
        recyclerView.setAdapter(seeAnnexAdapter);

        dialogBuilder = new AlertDialog.Builder(this, 2);
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so only onSuccess or onFailure closes it.
        progressDialog.setCancelable(false);
        seeAnnexAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(RecyclerBaseAdapter adapter, View view, int position, int viewType) {

        // The builder is shared across taps. Each tap resets its title, message and buttons before
        // show creates a new dialog.
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否下载附件？");
        dialogBuilder.setNegativeButton("否", null);
        dialogBuilder.setPositiveButton("是", (dialogInterface, i) -> {
            ColumnDetailBean.ResultBean.FileListBean bean = (ColumnDetailBean.ResultBean.FileListBean) adapter.getItem(position);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                downloadPresenter.download(bean.getATTACHID(), bean.getFILENAME());
                // Results arrive on the main thread, so the dismiss in onSuccess or onFailure
                // comes after this show.
                progressDialog.show();
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Builds the same path and attachmentID query that DownloadService sends, prefixed
                // with Constant.BASE_URL.
                String url = Constant.BASE_URL + "commons/fileserver/downloadFile.do?" + "attachmentID=" + bean.getATTACHID();
                intent.setDataAndType(Uri.parse(url), "text/plain");
                startActivity(intent);
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void onSuccess(File file) {

        progressDialog.dismiss();
        showMyToast(file.getAbsolutePath(), 500);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        startActivity(intent);
    }

    @Override
    public void onFailure(String msg) {

        showMyToast(msg, 500);
        progressDialog.dismiss();
    }
}

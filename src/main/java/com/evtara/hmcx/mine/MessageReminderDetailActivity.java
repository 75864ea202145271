/*
 * Shows the detail of one message, chosen by the "guid" extra of the launching Intent. onCreate
 * sets the layout, wires the back control, finds the views and then starts a request. A request
 * shows a progress dialog and asks a new MessageDetailPresenter to load the guid. The presenter
 * answers through onSuccess or onError from the contract; each of them dismisses the dialog and
 * then switches between the detail layout and the reload layout. Leaving by the back control or
 * the back key always sets RESULT_OK before finishing.
 */
package com.evtara.hmcx.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

public class MessageReminderDetailActivity extends BaseActivity implements MessageDetailContarct.View{

    private LinearLayout message_detail_ll ;
    private TextView message_detail_title;
    private TextView message_detail_date;
    private TextView message_detail_content;

    /**
     * Defaults to the empty string, so load gets a non-null guid even when the Intent has no
     * "guid" extra.
     */
    private String guid = "";
    private MessageDetailPresenter messageDetailPresenter;
    private ProgressDialog mProgressDialog;
    private LinearLayout layout_reload;
    private TextView failText;
    private Button reloadBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messgae_reminder_detail);

        back();
        initView();
        initData();

    }

    /**
     * Shows the shared back_ll control and makes a tap on it leave the same way the back key does
     * in onKeyDown.
     */
    private void back(){

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_ll);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(RESULT_OK);//finish()之前调用,用于返回参数给上一个Activity
                finish();
            }
        });
    }

    private void initView(){

        message_detail_ll = (LinearLayout) findViewById(R.id.message_detail_ll);
        message_detail_title = (TextView) findViewById(R.id.message_detail_title);
        message_detail_date = (TextView) findViewById(R.id.message_detail_date);
        message_detail_content = (TextView) findViewById(R.id.message_detail_content);
        layout_reload = (LinearLayout) findViewById(R.id.layout_reload);
        failText = (TextView) findViewById(R.id.text);
        reloadBt = (Button) findViewById(R.id.reload);

    }

    /**
     * Runs after initView because the presenter's callbacks write to the views found there.
     */
    private void initData(){

        Intent intent = getIntent();
        if (intent.getStringExtra("guid") != null){
            guid = intent.getStringExtra("guid");
        }
        request();

    }

    private void request(){

        // Each request, including a retry, opens a new dialog and stores it here, and the
        // callbacks dismiss the one stored last.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载…");

        // A new presenter is built on every call, so a retry from the reload button does not reuse
        // the earlier instance.
        messageDetailPresenter = new MessageDetailPresenter(this);
        messageDetailPresenter.load(guid);

    }

    @Override
    public void onSuccess(MessageDetailBean messageDetailBean) {
        mProgressDialog.dismiss();
        // A missing result counts as "no data yet" rather than as an error, so it shows the
        // message without the retry button.
        if (messageDetailBean.result!=null) {
            onSuccessData();
            MessageDetailBean.MessageBean message = messageDetailBean.result;
            // The title fills both the screen title and the heading in the body.
            setTitleName(message.TITLE);
            message_detail_title.setText(message.TITLE);
            message_detail_date.setText(message.CEARTETIME);
            message_detail_content.setText(message.DETAIL);
        }else{
            onNoneData("暂无数据");
        }
    }

    @Override
    public void onError(String error) {
        mProgressDialog.dismiss();
        onFailure();
    }

    /**
     * Hides the reload layout so only the detail content is visible.
     */
    private void onSuccessData() {

        message_detail_ll.setVisibility(View.VISIBLE);
        layout_reload.setVisibility(View.GONE);
    }

    /**
     * 暂无数据时显示
     */
    private void onNoneData(String text) {

        message_detail_ll.setVisibility(View.GONE);
        layout_reload.setVisibility(View.VISIBLE);
        failText.setVisibility(View.VISIBLE);
        // An empty result hides the reload button. Only onFailure offers a retry.
        reloadBt.setVisibility(View.GONE);
        failText.setText(text);

    }

    /**
     * 显示加载失败界面
     */
    private void onFailure() {
        // Unlike onNoneData, this shows the reload button and registers this activity as its
        // listener; onClick then routes the button back to request.
        message_detail_ll.setVisibility(View.GONE);
        layout_reload.setVisibility(View.VISIBLE);
        failText.setVisibility(View.VISIBLE);
        reloadBt.setVisibility(View.VISIBLE);
        reloadBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click; this class adds only the reload case.
        super.onClick(v);
        switch (v.getId()){
            case R.id.reload:
                request();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);//finish()之前调用,用于返回参数给上一个Activity
            finish();
        }
        // Back sets RESULT_OK, finishes and is consumed here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a paged list of message reminders for the card id passed in the intent, and opens a detail
 * screen for a tapped item. onCreate only binds views and creates the presenter. The list and
 * adapter are rebuilt in every onResume, including on return from the detail screen. Refresh and
 * load-more go through MessagePresenter, whose replies set currentPage and hasNext for the next
 * request.
 */
package com.evtara.hmcx.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.ArrayList;

/**
 * 消息提醒
 */
public class MessageRemindActivity extends BaseActivity implements MessageContract.View {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView messageRecyclerview;
    private LoadAdapter<MessageReminderBean.MessageListBean.MessageBean> mAdapter;
    private ArrayList<MessageReminderBean.MessageListBean.MessageBean> mArrayList = new ArrayList<>();
    private static final int REQUESTCODE = 10;
    /**
     * Stays 0 until the first refresh; refresh sets it to 1, and after that only server replies
     * change it.
     */
    private int currentPage = 0;
    private boolean hasNext = false;
    private boolean isRefresh = false;
    private MessagePresenter messagePresenter;
    private String cardId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reminder);
        setTitleName("消息提醒");
        setBack();
        messagePresenter = new MessagePresenter(this);
        initView();
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        messageRecyclerview = findViewById(R.id.recycler_view);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra becomes an empty card id, so the request never sends null.
        if (intent != null) {
            cardId = intent.getStringExtra("cardId");
            if (cardId == null) {
                cardId = "";
            }
        }
        messageRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        //每次重建列表时去掉上一个适配器的加载更多监听
        messageRecyclerview.clearOnScrollListeners();
        // The same mArrayList instance is passed to every adapter built here, rather than a new
        // list.
        mAdapter = new MessageReminderAdapter(swipeRefreshLayout, messageRecyclerview, mArrayList, false);
        mAdapter.setOnRefreshListener(this::refresh);
        mAdapter.setOnLoadListener(this::load);
        messageRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, list, view, position) -> toMessageDetail(list.get(position).GUID));
    }

    private void refresh() {
        // The assignment resets paging before the request, so page 1 is both sent and remembered.
        messagePresenter.load(cardId, currentPage = 1);
    }

    private void load() {
        // With no further page, the adapter's loading state ends without a request. Otherwise the
        // page after the last one received is requested, for example page 3 after page 2.
        if (!hasNext) {
            mAdapter.end(null, null, 1);
        } else {
            messagePresenter.load(cardId, currentPage + 1);
            isRefresh = false;
        }
    }

    @Override
    public void onSuccess(MessageReminderBean bean) {
        // Paging state comes from the reply, so a failed request leaves currentPage unchanged and
        // the same next page is asked for again.
        hasNext = bean.result.hasNext;
        currentPage = bean.result.pageIndex;
        mAdapter.end(bean.result.dataList, null, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onError(String msg) {
        mAdapter.end(null, msg, 1);
    }


    /**
     * 跳往消息提醒详情
     * @param guid guid
     */
    private void toMessageDetail(String guid) {
        Intent intent = new Intent(this, MessageReminderDetailActivity.class);
        intent.putExtra("guid", guid);
        // Started for a result with REQUESTCODE; when the user returns, onResume rebuilds the
        // list.
        startActivityForResult(intent, REQUESTCODE);

    }

}

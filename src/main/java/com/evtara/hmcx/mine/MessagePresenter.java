/*
 * Fetches one page of messages for a card id and hands the reply to a MessageContract.View on the
 * main thread. The service is created once per presenter from the shared BaseOkHttp Retrofit
 * instance.
 */
package com.evtara.hmcx.mine;

import com.evtara.frame.okhttp.BaseOkHttp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MessagePresenter {
    private MessageContract.View mView;
    private MessageRetrofit messageRetrofit = BaseOkHttp.retrofit.create(MessageRetrofit.class);

    public MessagePresenter(MessageContract.View view) {
        this.mView = view;
    }

    public void load(String cardId, int index) {
        messageRetrofit.getMessageList(cardId, index).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MessageReminderBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MessageReminderBean messageReminderBean) {
                // A reply with a non-null errMsg counts as an error even though it parsed, so the
                // view gets that text instead of data.
                if (messageReminderBean.errMsg == null) {
                    mView.onSuccess(messageReminderBean);
                } else {
                    mView.onError(messageReminderBean.errMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures reach the view as a fixed server-error text.
                mView.onError("服务器异常");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }
}

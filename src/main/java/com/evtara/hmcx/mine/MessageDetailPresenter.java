/*
 * Fetches one message by guid and routes the reply to a MessageDetailContarct.View on the main
 * thread. The Retrofit service is created once in the constructor from the shared BaseOkHttp
 * instance, and each load call subscribes anew.
 */
package com.evtara.hmcx.mine;

import com.evtara.frame.okhttp.BaseOkHttp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MessageDetailPresenter {
    private MessageDetailContarct.View view;
    private MessageDetailRetrofit messageDetailRetrofit;

    public MessageDetailPresenter(MessageDetailContarct.View view) {
        this.view = view;
        messageDetailRetrofit = BaseOkHttp.retrofit.create(MessageDetailRetrofit.class);
    }

    public void load(String guid) {
        messageDetailRetrofit.getMessageDetail(guid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MessageDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MessageDetailBean messageDetailBean) {
                // Success depends only on errMsg being null; successFlag and errCode are not
                // checked.
                if (messageDetailBean.errMsg == null) {
                    view.onSuccess(messageDetailBean);
                } else {
                    view.onError(messageDetailBean.errMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing failures reach the view as a fixed server-error message.
                view.onError("服务器异常");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}

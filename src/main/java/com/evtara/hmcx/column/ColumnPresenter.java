/*
 * Loads the column menu and passes it on to the view. Its own onSuccess and onFailure just forward
 * to the matching view methods. The Observable is built once in the constructor, and each loadData
 * call subscribes to it again. Under Retrofit's RxJava adapter every subscription sends a new
 * request.
 */
package com.evtara.hmcx.column;

import com.evtara.frame.okhttp.BaseOkHttp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ColumnPresenter implements ColumnContract.Presenter {

    private  final ColumnContract.View view;
    private final Observable<ColumnBean> observable;

    ColumnPresenter(ColumnContract.View view) {
        this.view = view;
        observable = BaseOkHttp.retrofit.create(ColumnService.class).loadColumnData();

    }

    public void loadData() {
        // Only the observer's callbacks move to the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ColumnBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ColumnBean value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                // Every error shows the same fixed message to the view, and the stack trace is
                // printed.
                onFailure("服务器异常");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onSuccess(ColumnBean data) {
        view.onSuccess(data);
    }

    @Override
    public void onFailure(String failure) {
        view.onFailure(failure);
    }
}

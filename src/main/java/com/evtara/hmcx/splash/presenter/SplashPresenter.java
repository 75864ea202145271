/*
 * Runs the splash data request and reports the outcome to a SplashContract.View. loadData zips the
 * network call with a one-second sleep, so the view hears back no sooner than about a second
 * later. It then delivers either the bean or a fixed failure message on the main thread.
 */
package com.evtara.hmcx.splash.presenter;

import android.app.Activity;
import android.os.SystemClock;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.splash.model.SplashBean;
import com.evtara.hmcx.splash.model.SplashService;
import com.evtara.hmcx.splash.view.SplashContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter {
    private SplashContract.View view;
    private final SplashService mainService = BaseOkHttp.retrofit.create(SplashService.class);

    public SplashPresenter(SplashContract.View view) {
        // The view must itself be an Activity, or this cast throws ClassCastException.
        super((Activity) view);
        this.view = view;
    }

    public void loadData() {
        // zip emits only once both sources have emitted; it pairs the response with the timer
        // signal and keeps only the response.
        Observable.zip(mainService.loadMainData(Constant.DISTRICT_ID),

                Observable.create((ObservableEmitter<Boolean> emitter) -> {

                    SystemClock.sleep(1000);
                    emitter.onNext(true);

                }).subscribeOn(Schedulers.io()),

                (splashBean, timerDone) -> splashBean)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SplashBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SplashBean splashBean) {
                view.onSuccess(splashBean);
            }

            @Override
            public void onError(Throwable e) {
                // An error from either zipped source ends the stream here, and the view gets a
                // fixed message instead of the exception text.
                view.onFailure("服务器异常");
                e.printStackTrace();

            }

            @Override
            public void onComplete() {

            }
        });

    }

}

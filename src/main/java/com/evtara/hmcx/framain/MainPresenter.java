/*
 * Fetches main-screen data and a count bean through SplashService, which is built from the shared
 * Retrofit instance in BaseOkHttp, and hands each result to MainContract.View. Both requests
 * observe on the Android main thread, so the view's callbacks run on the UI thread. Any error
 * reaches the view as the same fixed message, and its stack trace is printed.
 */
package com.evtara.hmcx.framain;

import android.util.Log;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;
import com.evtara.hmcx.splash.model.SplashService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MainPresenter{
    private MainContract.View view;
    private final SplashService mainService = BaseOkHttp.retrofit.create(SplashService.class);

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    public void loadData() {
        // Requests data for the district in Constant.DISTRICT_ID; each emitted item goes to the
        // view's onSuccess overload that takes a SplashBean.
        mainService.loadMainData(Constant.DISTRICT_ID).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SplashBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SplashBean splashBean) {
                view.onSuccess(splashBean);
            }

            @Override
            public void onError(Throwable e) {
                view.onFailure("服务器异常");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void loadLookNumber() {
        Log.i("TAG", "loadLookNumber---LOAD");
        // Takes no parameters; results go to the onSuccess overload that takes a LookNumberBean,
        // and the log line runs after delivery.
        mainService.loadLookNumber().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LookNumberBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LookNumberBean lookNumberBean) {
                view.onSuccess(lookNumberBean);
                Log.i("TAG", "loadLookNumber---onNext");
            }

            @Override
            public void onError(Throwable e) {
                view.onFailure("服务器异常");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

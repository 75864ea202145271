/*
 * Asks WebUrlService, built on the BaseOkHttp2 Retrofit instance, for a WebUrlBean and passes
 * either the bean or a fixed failure message to WebContract.View. Results are observed on the
 * Android main thread, so the view is updated on the UI thread.
 */
package com.evtara.hmcx.framain;

import com.evtara.frame.okhttp.BaseOkHttp2;
import com.evtara.hmcx.splash.model.WebUrlBean;
import com.evtara.hmcx.splash.model.WebUrlService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class WebUrlPresenter {

    private WebContract.View view = null;
    private final WebUrlService webUrlService = BaseOkHttp2.retrofit.create(WebUrlService.class);

    public WebUrlPresenter(WebContract.View view) {
        this.view = view;
    }

    public void loadWebUrl(){

        HashMap<String, Object> params = new HashMap<>();
        // Each call sends this same single-entry map as the request parameters.
        params.put("hashmap","12344");

        webUrlService.isWebOrGrid(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WebUrlBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WebUrlBean webUrlBean) {
                view.onSuccess(webUrlBean);
            }

            @Override
            public void onError(Throwable e) {
                // Failures go through onWebFailure rather than MainPresenter's onFailure, and the
                // stack trace is printed.
                view.onWebFailure("服务器异常");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}

/*
 * Sends a publish-status change for one item and reports the result to its view. The constructor
 * builds the request service from the shared Retrofit instance. Each loadData call subscribes
 * once, and the response or error comes back on the main thread as a bean or a fixed error
 * message.
 */
package com.evtara.hmcx.manage;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.Constant;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BusinessFunctionPresenter implements BusinessFunctionContract.Presenter {
    private final BusinessFunctionService service;
    private final BusinessFunctionContract.View view;

    public BusinessFunctionPresenter(BusinessFunctionContract.View view) {
        service = BaseOkHttp.retrofit.create(BusinessFunctionService.class);
        this.view = view;
    }

    @Override
    public void loadData(String infoID, String type, String tokenId) {

        // The token sent is read from Constant.sLoginModel at call time.
        service
                .loadFunctionData(infoID, type, Constant.sLoginModel.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusinessFunctionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BusinessFunctionBean bean) {
                        view.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, from the network or from parsing, gives the view the same
                        // message; the details go only to the stack trace.
                        view.onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}

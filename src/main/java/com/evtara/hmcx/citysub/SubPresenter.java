/*
 * Fetches the item list for a district, project and year, turns the generic response into a
 * SubModel, and reports to the view on the main thread. A response whose successFlag is false
 * becomes an error model. A successful response has its result string parsed as JSON into
 * SubModel. Any exception from the request or the parse reaches onError, which reports a fixed
 * server-error message.
 */
package com.evtara.hmcx.citysub;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 二级职能部门
 */

class SubPresenter extends BasePresenter implements SubContract.Presenter {
    private SubContract.View mView;
    /**
     * Creates the Retrofit proxy once per presenter from the shared BaseOkHttp.retrofit instance.
     */
    private SubRetrofit retrofit = BaseOkHttp.retrofit.create(SubRetrofit.class);

    SubPresenter(SubContract.View view) {
        // The view must be an Activity, or this cast throws ClassCastException. SubActivity meets
        // this requirement.
        super((Activity) view);
        mView = view;
    }

    @Override
    public void load(String districtId, String projectId, String finYear) {
        retrofit.getSPFInfo(districtId, projectId, finYear)
                .map(model -> {
                    SubModel sub;
                    if (!model.successFlag) {
                        // A missing errMsg is replaced with a default, so every error model
                        // carries a non-null message. onNext depends on that.
                        sub = new SubModel(model.errCode, model.errMsg == null ? "服务器异常" : model.errMsg);
                    } else {
                        // If parsing throws, the exception ends the stream through onError rather
                        // than onNext.
                        sub = JSON.parseObject(model.result, SubModel.class);
                    }
                    return sub;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SubModel sub) {
                        // Success depends only on errMsg, which a failed response's model always
                        // carries.
                        if (sub.errMsg == null) {
                            mView.success(sub);
                        } else {
                            mView.failure(sub.errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failure("服务器异常");
                        // The view gets the fixed message, and the real cause is printed only as a
                        // stack trace.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

/*
 * Requests a district by id through a Retrofit service from the shared BaseOkHttp instance and
 * reports failures to its view.
 */
package com.evtara.hmcx.query;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

class QueryPresenter extends BasePresenter implements QueryContract.Presenter {

    private QueryContract.View mView;
    private QueryRetrofit retrofit = BaseOkHttp.retrofit.create(QueryRetrofit.class);

    QueryPresenter(QueryContract.View view) {
        // The view must also be an Activity for this cast, since BasePresenter is constructed with
        // one.
        super((Activity) view);
        mView = view;
    }

    @Override
    public void refresh(String districtId) {
        retrofit.getDistrict(districtId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // A reply whose successFlag is false triggers failure; a true flag leads
                        // to no view call.
                        if (!object.getBoolean("successFlag")) {
                            mView.failure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors also end in failure, after which the stack
                        // trace is printed.
                        mView.failure();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Fetches the whole district tree under a given id and reports it to the view. The map step turns
 * the Retrofit BaseModel into either an error-only VillageDistrictModel or the tree parsed from
 * result with fastjson. Results are observed on the Android main thread, where onNext chooses
 * success or failure by errMsg. Transport and parse errors end in onError with the generic server
 * message.
 */
package com.evtara.hmcx.villagedistrict;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BaseModel;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

class VillageDistrictPresenter extends BasePresenter implements VillageDistrictContract.Presenter {

    private VillageDistrictContract.View mView;
    private VillageDistrictRetrofit mRetrofit;

    VillageDistrictPresenter(VillageDistrictContract.View view) {
        super((Activity) view);

        mView = view;
        // Retrofit builds the endpoint proxy from the shared instance, once per presenter.
        mRetrofit = BaseOkHttp.retrofit.create(VillageDistrictRetrofit.class);
    }

    @Override
    public void load(String districtId) {
        mRetrofit.getAllDistrict(districtId)
                .map(new Function<BaseModel, VillageDistrictModel>() {
                    @Override
                    public VillageDistrictModel apply(BaseModel baseModel) throws Exception {
                        // A failed response becomes a model carrying errCode and errMsg (the generic
                        // message when it brings none) rather than an Rx error, so onNext routes it
                        // through errMsg.
                        if (!baseModel.successFlag) {
                            return new VillageDistrictModel(baseModel.errCode, baseModel.errMsg == null ? "服务器异常" : baseModel.errMsg);
                        } else {
                            // The result string holds the tree as JSON. The parsed model's errMsg
                            // stays null unless that JSON carries one, and onNext reads null as
                            // success.
                            return JSON.parseObject(baseModel.result, VillageDistrictModel.class);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VillageDistrictModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VillageDistrictModel model) {
                        if (model.errMsg == null) {
                            mView.success(model);
                        } else {
                            mView.failure(model.errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error reaches the view as the generic message, including a fastjson
                        // parse failure thrown in the map step; the stack trace is printed.
                        mView.failure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

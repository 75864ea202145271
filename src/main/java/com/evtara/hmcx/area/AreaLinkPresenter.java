package com.evtara.hmcx.area;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;
import com.evtara.hmcx.villagedistrict.VillageDistrictModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 加载街道
 */
public class AreaLinkPresenter extends BasePresenter implements AreaLinkContract.Presenter {
    private AreaLinkRetrofit mRetrofit;
    private AreaLinkContract.View mView;

    /**
     * Creates mRetrofit and stores the view, as the fragment constructor does.
     */
    protected AreaLinkPresenter(AreaLinkContract.View view) {
        super((Activity) view);
        mRetrofit = BaseOkHttp.retrofit.create(AreaLinkRetrofit.class);
        mView = view;
    }

    /**
     * The fragment must implement AreaLinkContract.View, or this cast throws.
     */
    protected AreaLinkPresenter(Fragment view) {
        super(view);
        mRetrofit = BaseOkHttp.retrofit.create(AreaLinkRetrofit.class);
        mView = (AreaLinkContract.View) view;
    }

    /**
     * This depends on mRetrofit and mView, which both constructors set.
     */
    @Override
    public void load(String districtId) {
        mRetrofit.getAllTowns(districtId)
                .map(model -> {
                    // A server-side failure becomes an error model, with the generic message when it
                    // brings none, so it reaches onNext rather than onError.
                    if (!model.successFlag) {
                        return new VillageDistrictModel(model.errCode, model.errMsg == null ? "服务器异常" : model.errMsg);
                    }
                    return JSON.parseObject(model.result, VillageDistrictModel.class);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VillageDistrictModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VillageDistrictModel model) {
                        // Any model with a null errMsg, including a parsed one, is treated as
                        // success.
                        if (model.errMsg == null) {//errMsg为空说明请求成功
                            mView.success(model);
                        } else {
                            mView.failure(model.errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

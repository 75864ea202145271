/*
 * Fetches paged detail data with queryPersonSPF, turns the BaseModel envelope into an
 * AreaDetailModel inside map, and hands it to the view on the Android main thread. The view passed
 * in must be an Activity, since the constructor casts it. A null errMsg on the resulting model
 * means success. An error model, or any exception raised in the chain, ends in failure, and
 * exceptions get the generic message.
 */
package com.evtara.hmcx.area;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AreaDetailPresenter extends BasePresenter implements AreaDetailContract.Presenter {
    private AreaDetailContract.View mView;

    /**
     * Each presenter creates its own service from the shared BaseOkHttp.retrofit.
     */
    private AreaDetailRetrofit areaDetailRetrofit = BaseOkHttp.retrofit.create(AreaDetailRetrofit.class);
    private Context context;

    protected AreaDetailPresenter(AreaDetailContract.View view) {
        super((Activity) view);
        mView = view;
    }

    @Override
    public void load(String agencyId, String villageId, String id, String finYear, int page, String tag) {
        // page is passed before finYear to match the service's parameter order.
        areaDetailRetrofit.queryPersonSPF(agencyId, villageId, id, page, finYear)
                .map(model -> {
                    // A server-side failure becomes an error model, with the generic message when it
                    // brings none, so it reaches onNext rather than onError.
                    if (!model.successFlag) {
                        return new AreaDetailModel(model.errCode, model.errMsg == null ? "服务器异常" : model.errMsg);
                    }
                    Log.i("TAG", "load---result" + model.result);
                    // The result string holds the detail JSON. A parsed model leaves errMsg null
                    // unless that JSON sets it.
                    AreaDetailModel detailModel = JSON.parseObject(model.result, AreaDetailModel.class);

                    Log.i("TAG", "load--parse" + detailModel);
                    return detailModel;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AreaDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AreaDetailModel model) {
                        Log.i("TAG", "load---onNext" + model.errMsg);
                        // A failure model always carries an errMsg, so only a parsed model reaches
                        // success.
                        if (model.errMsg == null) {//errMsg为空说明请求成功
                            mView.success(model);
                        } else {
                            mView.failure(model.errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing exceptions arrive here instead of in onNext.
                        Log.i("TAG", "load---onError");
                        mView.failure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Runs the paged person-info query and hands the outcome to the view. A map step takes the
 * Retrofit call's BaseModel and either wraps a failure as an error-only VillageModel or parses
 * result with fastjson and adds the village-name map. Results are observed on the Android main
 * thread, so the view callbacks run there. A server-reported failure, a transport error and a
 * parse error all end in view.failure; the last two always use the generic message.
 */
package com.evtara.hmcx.village;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BaseModel;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;

class VillagePresenter extends BasePresenter implements VillageContract.Presenter {

    private VillageContract.View mView;
    private VillageRetrofit retrofit;

    VillagePresenter(VillageContract.View view) {
        super((Activity) view);
        this.mView = view;
        // Built once per presenter from the shared Retrofit instance; the request path comes from
        // VillageRetrofit's annotation.
        retrofit = BaseOkHttp.retrofit.create(VillageRetrofit.class);
    }

    @Override
    public void load(String projectId, String districtId, String agencyId, String villageId, String queryKey, String finYear, int pageIndex) {

        // All seven arguments go out unchanged as query parameters, and pageIndex selects the
        // page.
        retrofit.queryPersonInfoByDS(projectId, districtId, agencyId, villageId, queryKey, finYear, pageIndex)
                .map(new Function<BaseModel, VillageModel>() {
                    @Override
                    public VillageModel apply(BaseModel baseModel) throws Exception {
                        // A failed response becomes a model carrying errCode and errMsg (the generic
                        // message when it brings none) instead of an Rx error, so onNext decides
                        // success from errMsg.
                        if (!baseModel.successFlag) {
                            return new VillageModel(baseModel.errCode, baseModel.errMsg == null ? "服务器异常" : baseModel.errMsg);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            Log.i("WXY", baseModel.result + "result");

                            VillageModel villageModel = JSON.parseObject(baseModel.result, VillageModel.class);
                            Log.i("TAG", villageModel.showCols + "col");
                            // The agency map is built only when the page has rows. When two
                            // agencies share a VILLAGE, the later VILLAGEID wins, because put
                            // overwrites the earlier value.
                            if (villageModel.pageInfo.dataList != null && !villageModel.pageInfo.dataList.isEmpty()) {
                                for (VillageModel.Agency agency : villageModel.agencyList) {
                                    map.put(agency.VILLAGE, agency.VILLAGEID);
                                }
                                villageModel.map = map;
                            }
                            return villageModel;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VillageModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VillageModel villageModel) {
                        // The parsed path never sets errMsg itself, so null here means success
                        // unless the result JSON carried an errMsg.
                        if (villageModel.errMsg == null) {
                            mView.success(villageModel);
                        } else {
                            mView.failure(villageModel.errMsg);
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

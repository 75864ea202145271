/*
 * Turns a list request into a call on the endpoint chosen by level, then reshapes the result for
 * CityActivity. The raw response is mapped to a CityModel, with agency names sorted into the two
 * spinner lists and a name-to-id map. The model is then delivered on the main thread to success()
 * or failure(). The level is kept in a field that the mapping step reads when the response
 * arrives, so it holds the value from the latest load() call.
 */
package com.evtara.hmcx.city;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BaseModel;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

class CityPresenter extends BasePresenter implements CityContract.Presenter {
    private CityContract.View mView;
    private CityRetrofit retrofit = BaseOkHttp.retrofit.create(CityRetrofit.class);
    /**
     * Written by every load(); the mapping step reads it when the response arrives, not when the
     * call is made.
     */
    private int levelno;

    CityPresenter(CityContract.View view) {
        super((Activity) view);
        this.mView = view;
    }

    @Override
    public void load(int levelno, String districtId, String spfid, String projectId, String finyear, int pageIndex, String agencyId, String isQY, String cityId) {
        this.levelno = levelno;
        String strUrl = "getSPFandDistrict";
        // Level 2 uses getProvinceInfoList, level 4 uses getTownInfoList and any other level uses
        // getSPFandDistrict; the chosen name goes to the same retrofit method.
        if (this.levelno == 2) {
            strUrl = "getProvinceInfoList";
        } else if (levelno == 4) {
            strUrl = "getTownInfoList";
        }
        retrofit.getSPFandDistrict(strUrl, districtId, spfid, projectId, finyear, pageIndex, agencyId, isQY, cityId)
                .map(new Function<BaseModel, CityModel>() {
                    @Override
                    public CityModel apply(@NonNull BaseModel responseModel) {
                        // A failed response becomes a model that carries only the error (the generic
                        // message when it brings none), so onNext routes it to failure().
                        if (!responseModel.successFlag) {
                            return new CityModel(responseModel.errCode, responseModel.errMsg == null ? "服务器异常" : responseModel.errMsg);
                        } else {
                            // 按级别整理单位名称，并回填到对象
                            ArrayList<String> xianKey = new ArrayList<>();
                            ArrayList<String> qiKey = new ArrayList<>();
                            HashMap<String, String> value = new HashMap<>();
                            CityModel model = JSON.parseObject(responseModel.result, CityModel.class);
                            // Each agency name loses "本级". Names at this level fill xianKey, level
                            // 3 names on a level 2 screen fill qiKey, and every name maps to its
                            // id. Example: on a level 2 screen, an agency "X本级" at level 2 puts X
                            // in xianKey and maps X to its id. A repeated name keeps the last id.
                            for (CityModel.Agency agency : model.agencyList) {
                                String name = agency.AGENCYNAME.replace("本级", "");
                                if (CityPresenter.this.levelno == agency.LEVELNO) {
                                    xianKey.add(name);
                                } else if (CityPresenter.this.levelno == 2 && agency.LEVELNO == 3) {
                                    qiKey.add(name);
                                }
                                value.put(name, agency.AGENCYID);
                            }
                            model.xianKey = xianKey;
                            model.qiKey = qiKey;
                            model.value = value;
                            return model;
                        }
                    }
                })
                // 切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(new Observer<CityModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CityModel responseModel) {
                        // Routes on errMsg alone, so a parsed result that carries an errMsg also
                        // goes to failure().
                        if (responseModel.errMsg == null) {
                            mView.success(responseModel);
                        } else {
                            mView.failure(responseModel.errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and mapping errors reach the view as the same generic message
                        // used for a failed response that has none.
                        mView.failure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

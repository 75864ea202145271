/*
 * Runs the paged person query for an agency, village, keyword and year, and converts the BaseModel
 * envelope into an AreaLookModel. When the page has rows and agencyList is present, it also builds
 * a map from each agency's VILLAGE to its VILLAGEID. Results reach the view on the Android main
 * thread, where a present pageInfo decides between success and failure. Exceptions in the chain
 * give the generic failure message.
 */
package com.evtara.hmcx.area;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class AreaEndPresenter extends BasePresenter implements AreaEndContract.Presenter {
    private AreaEndContract.View mView;

    private AreaEndRetrofit retrofit = BaseOkHttp.retrofit.create(AreaEndRetrofit.class);

    protected AreaEndPresenter(AreaEndContract.View view) {
        super((Activity) view);
        mView = view;
    }

    @Override
    public void load(String agencyId, String villageId,String keyWord, String year, int pageIndex, String key) {
        // keyWord is sent as the queryKey parameter.
        retrofit.queryPerson(agencyId, villageId, keyWord, year, pageIndex)
                .map(model -> {
                    Log.i("WXY", model.result + "result");
                    if (!model.successFlag) {
                        // No fallback message is added here, so errMsg reaches the view as the
                        // server sent it.
                        return new AreaLookModel(model.errCode, model.errMsg);
                    }
                    HashMap<String, String> villageMap = new HashMap<>();
                    AreaLookModel areaLookModel = JSON.parseObject(model.result, AreaLookModel.class);
                    if (areaLookModel.pageInfo.dataList != null && !areaLookModel.pageInfo.dataList.isEmpty()) {

                        if (areaLookModel.agencyList != null) {
                            for (AreaLookModel.Agency agency : areaLookModel.agencyList) {
                                // Duplicate VILLAGE names keep the last VILLAGEID. For example,
                                // two agencies with the same name mapping to 11 and then 12 leave
                                // 12 in the map.
                                villageMap.put(agency.VILLAGE, agency.VILLAGEID);
                            }
                            // map is assigned only when the page has rows and agencyList is
                            // non-null.
                            areaLookModel.map = villageMap;

                        }
                        Log.i("TAG", "load" + areaLookModel.pageInfo.dataList);
                        return areaLookModel;
                    }
                    return areaLookModel;

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AreaLookModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AreaLookModel areaLookModel) {
                        Log.i("TAG", "page" + (areaLookModel.pageInfo == null ? null : areaLookModel.pageInfo.dataList));
                        // Success is judged by whether pageInfo is present, not by errMsg.
                        if (areaLookModel.pageInfo != null) {
                            mView.success(areaLookModel);
                            Log.i("TAG", "pageInfo" + areaLookModel.pageInfo.dataList + "SUCCESS");
                        } else {
                            mView.failure(areaLookModel.errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("TAG", "onError" + e.getMessage());
                        mView.failure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}

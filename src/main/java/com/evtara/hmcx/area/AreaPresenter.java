/*
 * Loads a district tree for a district id and flattens it into an AreaModel. Each response is
 * mapped on the request's stream: a failed flag gives an error model, otherwise the JSON result is
 * parsed into a title, first-level children and their children. Results are moved to the main
 * thread, and onNext sends them to success() or failure() by whether errMsg is set. Exceptions,
 * including parse errors inside map, reach onError as the generic failure.
 */
package com.evtara.hmcx.area;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

class AreaPresenter extends BasePresenter implements AreaContract.Presenter {

    private AreaContract.View mView;
    private AreaRetrofit retrofit;

    AreaPresenter(AreaContract.View view) {
        super((Activity) view);
        mView = view;
        retrofit = BaseOkHttp.retrofit.create(AreaRetrofit.class);
    }

    @Override
    public void load(String districtId) {

        retrofit.getDistrict(districtId)
                .map(model -> {
                    // A server-side failure becomes an error model, with the generic message when it
                    // brings none, which onNext routes to failure().
                    if (model.successFlag == false) {
                        return new AreaModel(model.errCode, model.errMsg == null ? "服务器异常" : model.errMsg);
                    }
                    // result is a JSON string with NAME and a CHILDREN array, each child having
                    // NAME, DISTRICTID and its own CHILDREN.
                    JSONObject jsonObject = JSON.parseObject(model.result);
                    String title = jsonObject.getString("NAME");
                    // Strips the first bracketed digit run, e.g. "Name[101]" becomes "Name".
                    title = title.replaceFirst("\\[\\d+\\]", "");
                    JSONArray city = jsonObject.getJSONArray("CHILDREN");
                    // Reads element 0, so CHILDREN must be non-empty. A first child whose name
                    // ends in "地区" is dropped before size is taken, so the later arrays never
                    // include it.
                    if (city.getJSONObject(0).getString("NAME").endsWith("地区")) {
                        city.remove(0);
                    }
                    int size = city.size();
                    ArrayList<AreaModel.Data> cityData = new ArrayList<>(size);
                    // Index-aligned with cityData, so xianArray[i] always belongs to
                    // cityData.get(i).
                    ArrayList[] xianArray = new ArrayList[size];
                    for (int i = 0; i < size; i++) {
                        JSONObject city_detail = city.getJSONObject(i);
                        String cityName = city_detail.getString("NAME");
                        cityName = cityName.replaceFirst("\\[\\d+\\]", "");
                        AreaModel.Data city_data = new AreaModel.Data(cityName, city_detail.getString("DISTRICTID"));
                        cityData.add(city_data);

                        JSONArray xian = city_detail.getJSONArray("CHILDREN");
                        int xian_size = xian.size();
                        ArrayList<AreaModel.Data> xianData = new ArrayList<>(xian_size);
                        xianArray[i] = xianData;
                        for (int j = 0; j < xian_size; j++) {
                            JSONObject xian_detail = xian.getJSONObject(j);
                            AreaModel.Data xianItem = new AreaModel.Data(xian_detail.getString("NAME").replaceFirst("\\[\\d+\\]", ""), xian_detail.getString("DISTRICTID"));
                            xianData.add(xianItem);
                        }
                    }
                    return new AreaModel(title, cityData, xianArray);

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AreaModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AreaModel model) {
                        // errMsg is null only on the tree-building path, so it serves as the
                        // success marker.
                        if (model.errMsg == null) {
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

/*
 * Declares the GET to app/getAllTowns.do, which sends districtId and returns the raw BaseModel
 * envelope.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AreaLinkRetrofit {
    /**
     * 获取区域下的全部街道
     * 参数 ： districtId 区域ID
     */
    @GET("app/getAllTowns.do")
    Observable<BaseModel> getAllTowns(@Query("districtId") String districtId);
}

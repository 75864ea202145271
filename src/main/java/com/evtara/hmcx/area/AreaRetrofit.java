/*
 * Declares the GET call to app/getDistrict.do with districtId as a query parameter; it emits a
 * BaseModel whose result AreaPresenter parses.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface AreaRetrofit {
    @GET("app/getDistrict.do")
    Observable<BaseModel> getDistrict(@Query("districtId") String districtId);
}

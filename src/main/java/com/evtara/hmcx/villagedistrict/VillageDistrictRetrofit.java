/*
 * Declares the GET call for the full district tree, sending districtId as a query parameter.
 */
package com.evtara.hmcx.villagedistrict;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface VillageDistrictRetrofit {
    @GET("app/getAllDistrict.do")
    Observable<BaseModel> getAllDistrict(@Query("districtId") String districtId);
}

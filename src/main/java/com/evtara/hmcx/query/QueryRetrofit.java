/*
 * Retrofit declaration of a GET to app/getDistrict.do that passes districtId as a query parameter
 * and emits the reply as a fastjson JSONObject.
 */
package com.evtara.hmcx.query;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

interface QueryRetrofit {

    @GET("app/getDistrict.do")
    Observable<JSONObject> getDistrict(
            @Query(value = "districtId") String districtId
    );
}

/*
 * Retrofit GET for one level of districts, filtered by level number and parent district id.
 */
package com.evtara.hmcx.business;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 地区获取Service类
 *
 */
public interface DistrictService {

    @GET("app/loadDistrictNew.do")
    Observable<DistrictBean> loadDistrict(
            @Query("levelNO") int levelNO,
            @Query("superId") String superId
    );
}

package com.evtara.hmcx.citysub;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 二级职能部门
 */

interface SubRetrofit {
    /**
     * Null parameters are left out of the query by Retrofit.
     */
    @GET("app/getSPFInfo.do")
    Observable<BaseModel> getSPFInfo(@Query("districtId") String districtId,
                                     @Query("projectId") String projectId,
                                     @Query("finYear") String finYear);
}

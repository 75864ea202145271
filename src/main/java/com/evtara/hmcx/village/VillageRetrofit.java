/*
 * Declares the GET endpoint for the paged person-info query. Retrofit adds each argument as a
 * query parameter, and RxJava delivers the BaseModel envelope whose successFlag and result the
 * presenter unpacks.
 */
package com.evtara.hmcx.village;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @explain 网络请求
 */
interface VillageRetrofit {
    @GET("app/queryPersonInfoByDS.do")
    Observable<BaseModel> queryPersonInfoByDS(@Query("projectId") String projectId, @Query("districtId") String districtId,
                                              @Query("agencyId") String agencyId, @Query("villageId") String villageId,
                                              @Query("queryKey") String queryKey, @Query("finYear") String finYear,
                                              @Query("pageIndex") int pageIndex);

}

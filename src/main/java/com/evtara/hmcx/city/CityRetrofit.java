/*
 * Declares a Retrofit GET endpoint whose final path segment is chosen per call, with every other
 * input sent as a query parameter. The response arrives as an RxJava Observable of the shared base
 * model.
 */
package com.evtara.hmcx.city;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 乡镇详情
 */
interface CityRetrofit {
    @GET("app/{path}.do")
    Observable<BaseModel> getSPFandDistrict(@Path("path") String path,
                                            @Query("districtId") String districtId,
                                            @Query("spfId") String spfId,
                                            @Query("projectId") String projectId,
                                            @Query("finYear") String finYear,
                                            @Query("pageIndex") int pageIndex,
                                            @Query("agencyId") String agencyId,
                                            @Query("isQY") String isQY,
                                            @Query("cityId") String cityId);
}

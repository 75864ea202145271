/*
 * Declares the paged GET to app/queryPerson.do. The keyword travels as queryKey and the year as
 * finYear, and the BaseModel envelope comes back for AreaEndPresenter to unpack.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AreaEndRetrofit {
    @GET("app/queryPerson.do")
    Observable<BaseModel> queryPerson(@Query("agencyId") String agencyId,@Query("villageId") String villageId, @Query("queryKey") String queryKey,
                                      @Query("finYear") String finYear, @Query("pageIndex") int pageIndex);
}

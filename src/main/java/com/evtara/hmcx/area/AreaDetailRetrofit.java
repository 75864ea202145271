/*
 * Declares the GET to app/queryPersonSPF.do. It sends each argument as a query parameter and
 * returns the raw BaseModel envelope for AreaDetailPresenter to unpack.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AreaDetailRetrofit {

    /**
     * pageIndex comes before finYear, unlike in the contract.
     */
    @GET("app/queryPersonSPF.do")
    Observable<BaseModel> queryPersonSPF(@Query("agencyId") String agencyId, @Query("villageId") String villageId, @Query("id") String id, @Query("pageIndex") int pageIndex, @Query("finYear") String finYear);
}

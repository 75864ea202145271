/*
 * Retrofit interface for two GET endpoints, each emitting its parsed response model as an RxJava
 * Observable.
 */
package com.evtara.hmcx.splash.model;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SplashService {

    @GET("app/getSPFInfo.do")
    Observable<SplashBean> loadMainData(@Query("districtId") String districtId);


    @GET("cms/fujianpage/getVisitCount.do")
    Observable<LookNumberBean> loadLookNumber();

}

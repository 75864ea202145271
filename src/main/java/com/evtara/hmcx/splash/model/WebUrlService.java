/*
 * Retrofit interface that posts the params map as form-encoded fields and emits the parsed
 * response as an Observable.
 */
package com.evtara.hmcx.splash.model;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebUrlService {

    @POST("search/systemparams")
    @FormUrlEncoded
    Observable<WebUrlBean>  isWebOrGrid(@FieldMap Map<String,Object> params);

}

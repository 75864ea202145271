/*
 * Retrofit declaration of the paged person query: a GET to app/queryPersonInfo.do with queryKey
 * and pageIndex as URL query parameters, emitting the parsed NameQueryBean.
 */
package com.evtara.hmcx.namequery;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NameQueryService {

    @GET("app/queryPersonInfo.do")
    Observable<NameQueryBean> queryByName(
            @Query(value = "queryKey") String queryKey,
            @Query(value = "pageIndex") int pageIndex
    );
}

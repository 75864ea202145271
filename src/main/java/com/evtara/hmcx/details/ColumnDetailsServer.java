/*
 * Declares the Retrofit GET endpoint that returns one detail record for a table name and an info
 * id.
 */
package com.evtara.hmcx.details;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 请求实现类
 */
public interface ColumnDetailsServer {

    @GET("app/queryToDetail.do")
    Observable<ColumnDetailBean> loadColumnData(@Query("tableName") String tableName,@Query("infoId") String infoId);

}

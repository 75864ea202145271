/*
 * Declares the Retrofit GET endpoint for one page of list data, resolved against the base URL of
 * the Retrofit instance that creates it. Each argument becomes a query parameter of the same name.
 */
package com.evtara.hmcx.columnsub;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 请求实现类
 *
 */
public interface ColumnSubService {

    /**
     * The int arguments level and pageIndex are sent as decimal text; in Retrofit, a null String
     * argument leaves its parameter out of the URL.
     */
    @GET("app/queryToList.do")
    Observable<ColumnSubBean> loadColumnSubData(@Query("moduleId") String moduleId,
                                                @Query("districtId") String districtId,
                                                @Query("level") int level,
                                                @Query("pageIndex") int pageIndex,
                                                @Query("title") String title,
                                                @Query("tableName") String tableName,
                                                @Query("ISPUBLISH")String ISPUBLISH);

}

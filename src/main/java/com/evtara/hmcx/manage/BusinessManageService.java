/*
 * Retrofit definition of one paged GET request that returns column items filtered by module, query
 * key, page, title and table.
 */
package com.evtara.hmcx.manage;

import com.evtara.hmcx.columnsub.ColumnSubBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BusinessManageService {
    @GET("app/queryToList.do")
    Observable<ColumnSubBean> loadColumnSubData(@Query("moduleId") String moduleId, @Query("queryKey") String queryKey, @Query("pageIndex") int page, @Query("title") String title, @Query("tableName") String tableName);
}

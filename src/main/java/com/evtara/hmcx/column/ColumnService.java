/*
 * Declares the GET request for the column menu list that ColumnPresenter uses.
 */
package com.evtara.hmcx.column;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ColumnService {
    @GET("app/queryMenuList.do")
    Observable<ColumnBean> loadColumnData();
}

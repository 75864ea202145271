/*
 * Declares the GET request that sends an item's id, a type code and a token as query parameters
 * and emits one BusinessFunctionBean.
 */
package com.evtara.hmcx.manage;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BusinessFunctionService {
    /**
     * 公共方法,用来修改信息的发布状态
     */
    @GET("app/updateStatusCWGK.do")
    Observable<BusinessFunctionBean> loadFunctionData(@Query("INFOID") String infoID, @Query("type") String type, @Query("tokenid") String tokenId);
}

/*
 * Retrofit GET that fetches a single message document by its guid query parameter.
 */
package com.evtara.hmcx.mine;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageDetailRetrofit {
    @GET("app/getDocumentByGuid.do")
    Observable<MessageDetailBean> getMessageDetail(@Query("guid") String guid);
}

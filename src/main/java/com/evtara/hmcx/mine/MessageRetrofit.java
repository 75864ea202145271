/*
 * Retrofit service for the paged message list; the Observable emits the parsed MessageReminderBean
 * for one page of a card's messages.
 */
package com.evtara.hmcx.mine;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageRetrofit {
    /**
     * 获取消息列表
     */
    @GET("app/listDocumentByCardId.do")
    Observable<MessageReminderBean> getMessageList(@Query("cardId") String cardNo,
                                                   @Query("pageIndex") int page);
}

/*
 * Declares the detail screen's loader, which takes a table name and an info id, and the view
 * callbacks for a parsed detail bean or a failure message.
 */
package com.evtara.hmcx.details;

import retrofit2.http.Query;

public class ColumnDetailsContract {

    interface Presenter {

        void loadData(@Query("tableName") String tableName,
                      @Query("infoId") String infoId);
    }

    public  interface View {

        /**
         * 成功回调
         *
         * @param entity
         */
        void onSuccess(ColumnDetailBean entity);

        /**
         * 失败回调
         *
         * @param message
         */
        void onFailure(String message);
    }
}

/*
 * Pairs the list screen's loader, which takes the page query values, with the view callbacks that
 * receive either the parsed page bean or a failure message.
 */
package com.evtara.hmcx.columnsub;

/**
 * 契约类
 */
public interface ColumnSubContract {

    interface Presenter {
        /**
         * The parameters match ColumnSubService's query parameters one to one and in the same
         * order.
         */
        void loadData(String moduleId,
                      String districtId,
                      int level,
                      int pageIndex,
                      String title,
                      String tableName,
                      String ISPUBLISH);
    }

    interface View {
        /**
         * 成功回调
         * @param entity
         */
        void onSuccess(ColumnSubBean entity);

        /**
         * 失败回调
         * @param message
         */
        void onFailure(String message);
    }
}

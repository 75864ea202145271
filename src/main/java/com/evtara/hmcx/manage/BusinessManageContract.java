/*
 * Contract between the village affairs list and its presenter: load a filtered page, then receive
 * the page bean or an error message.
 */
package com.evtara.hmcx.manage;

import com.evtara.hmcx.columnsub.ColumnSubBean;

public interface BusinessManageContract {
    interface Presenter {
        void loadData(String columnId, int pageIndex, String title, String tableName);
    }

    interface View {
        void onSuccess(ColumnSubBean bean);

        void onFailure(String errorMessage);

    }
}

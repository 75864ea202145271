/*
 * Declares the district query contract: the presenter refreshes by district id, and the view
 * receives a row list, an error message or a bare failure.
 */
package com.evtara.hmcx.query;

import java.util.List;
import java.util.Map;

interface QueryContract {

    /**
     * 调用presenter
     */
    interface Presenter {
        void refresh(String districtId);
    }

    interface View {
        void success(List<Map<String, String>> json);

        void error(String message);

        void failure();
    }
}

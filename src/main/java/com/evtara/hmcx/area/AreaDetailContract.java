/*
 * Declares the detail screen's success and failure callbacks and a paged load keyed by agency,
 * village, id, year, page and tag.
 */
package com.evtara.hmcx.area;

public class AreaDetailContract {
    //定义View的功能。
    interface View {

        //详情
        void success(AreaDetailModel model);

        //错误
        void failure(String error);
    }

    interface Presenter {

        void load(String agencyId, String villageId, String id, String finYear, int page, String tag);
    }
}

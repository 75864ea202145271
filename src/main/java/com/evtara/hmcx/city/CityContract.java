/*
 * Pairs the presenter's paged load request with the view's success and failure callbacks.
 */
package com.evtara.hmcx.city;

interface CityContract {

    interface Presenter {
        void load(int levelno, String districtId, String spfid, String projectId, String finyear, int pageIndex, String agencyId, String isQY, String cityId);
    }

    interface View {
        void success(CityModel model);

        void failure(String msg);
    }
}

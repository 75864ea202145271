/*
 * Pairs the district picker's view callbacks with the presenter's single load call.
 */
package com.evtara.hmcx.villagedistrict;

/**
 * @explain 定义view和Presenter
 */
interface VillageDistrictContract {

    interface View {
        void success(VillageDistrictModel model);

        void failure(String error);
    }

    interface Presenter {
        void load(String districtId);
    }
}

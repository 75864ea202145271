/*
 * Pairs the view callbacks that AreaActivity implements with a single district load.
 */
package com.evtara.hmcx.area;

interface AreaContract {
    interface View {
        void success(AreaModel model);

        void failure(String error);
    }

    interface Presenter {
        void load(String id);
    }
}

/*
 * Pairs the load request a view makes with the two callbacks that report its result.
 */
package com.evtara.hmcx.citysub;

/**
 * 二级职能部门
 */

interface SubContract {
    interface View{
        void success(SubModel sub);

        void failure(String failure);
    }

    interface Presenter {
        void load(String districtId, String projectId, String finYear);
    }
}

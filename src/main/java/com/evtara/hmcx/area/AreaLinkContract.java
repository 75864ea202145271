/*
 * Defines the street-loading contract: a presenter fetches all towns for one district id, and the
 * view receives either success with a VillageDistrictModel or failure with a message.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.villagedistrict.VillageDistrictModel;

/**
 * 加载全市街道
 */
public class AreaLinkContract {
        //定义View的功能。
        interface View {

                //详情
                void success(VillageDistrictModel model);

                //错误
                void failure(String error);
        }

        interface Presenter {

                /**
                 * 这个是根据区域查询的
                 * @param districtId
                 *
                 */
                void load(String districtId);
        }
}

/*
 * Holds the parsed item list. The two-argument constructor builds an error instance, and its
 * non-null errMsg marks the result as failed for SubPresenter.
 */
package com.evtara.hmcx.citysub;

import com.evtara.hmcx.base.BaseModel;

import java.util.List;

/**
 * 二级职能部门
 */

public class SubModel extends BaseModel {
    public List<Data> SPFList;

    public SubModel() {
    }

    public SubModel(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static class Data{
        public String SPFNAME;
        public String SPFID;
    }
}

/*
 * Parsed district tree in which each Children node nests its own CHILDREN list, so the activity
 * reaches a level by index; the errMsg constructor builds an error-only result.
 */
package com.evtara.hmcx.villagedistrict;

import com.evtara.hmcx.base.BaseModel;

import java.util.List;

public class VillageDistrictModel extends BaseModel{
    public List<Children> CHILDREN;

    //JSON解析用的无参构造方法
    public VillageDistrictModel() {
    }

    //errMsg不为null的构造方法
    public VillageDistrictModel(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static class Children {
        public String CODE;
        public String DISTRICTID;
        public String NAME;
        public int LEVELNO;
        public String SUPERGUID;


        public List<Children> CHILDREN;
    }


}

/*
 * Holds the parsed detail response as a list of PageInfo groups. Each group is named by SPFNAME
 * and holds per-month SpeInfo entries whose INFO rows carry a name, a value and a column name. The
 * two-argument constructor builds the error form, setting the errCode and errMsg inherited from
 * BaseModel. A null errMsg marks a parsed model as a success.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;

import java.util.List;

public class AreaDetailModel extends BaseModel {
    public List<PageInfo> pageInfo;

    public AreaDetailModel() {
    }

    public AreaDetailModel(String errCode, String errName) {
        this.errCode = errCode;
        this.errMsg = errName;
    }

    public AreaDetailModel(List<PageInfo> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static class PageInfo {
        public String SPFNAME;
        public List<SpeInfo> SPFINFO;

        public static class SpeInfo {

            public String MONTH;
            public String FINYEAR;
            public List<Info> INFO;

            public String getMONTH() {
                return MONTH;
            }

            public static class Info {
                public String NAME;
                public String VALUE;
                public String DBCOLUMNNAME;
            }
        }
    }
}

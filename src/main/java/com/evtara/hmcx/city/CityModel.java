/*
 * Holds one parsed response: a page of fund rows, the total, the district chain and the agencies.
 * CityPresenter fills xianKey, qiKey and value from agencyList after parsing. The two-argument
 * constructor builds an error-only model that the presenter routes to failure().
 */
package com.evtara.hmcx.city;

import com.evtara.hmcx.base.BaseModel;

import java.util.HashMap;
import java.util.List;

public class CityModel extends BaseModel {
    public String fundSum;
    public PageInfo pageInfo;
    public List<String> xianKey;
    public List<String> qiKey;
    public HashMap<String, String> value;
    /**
     * Names along the district chain, which CityActivity joins into the breadcrumb.
     */
    public List<CityData> districtLink;
    public List<Agency> agencyList;
    public SumFund sumFundMap;

    public CityModel() {
    }

    public CityModel(String errCode, String errMsg) {
        super();
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static class CityData {
        public String CODENAME;
        public String SUPERGUID;
        public String LEVELNO;
        public String DISTRICTID;
        public String CODE;
        public String NAME;

    }

    /**
     * One list row; its ISQY, ISLEAF and LEVELNO decide where a click on it leads.
     */
    public static class Data {
        public String AGENCYID;
        public int ISQY;
        public String DOCNUM;
        public String FUND;
        public String AGENCYNAME;
        public int LEVELNO;
        public String PROJECTID;
        public String PROJNAME;
        public String RNUM;
        public String DISTRICTNAME;
        public String SPFNAME;
        public String DISTRICTID;
        public String SPFID;
        public String ISLEAF;

    }

    public static class PageInfo {

        public boolean hasPrevious;
        public int pageSize;
        public List<Data> dataList;
        public int total;
        public int pageCount;
        /**
         * CityActivity.load() reads this to decide whether to request pageIndex + 1.
         */
        public boolean hasNext;
        public int pageIndex;
        public int limit;
        public int start;
    }

    public static class Agency {
        public String AGENCYID;
        public int ISQY;
        public String AGENCYNAME;
        public int LEVELNO;
        public String ISLEAF;
    }

    public static class SumFund {
        public String SUMACTFUND;
        public String SUMTARFUND;
    }

}

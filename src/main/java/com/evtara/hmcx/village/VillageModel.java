/*
 * Holds the parsed result of a paged person-info query: a page of rows as raw maps, fund totals,
 * district and agency lists, column display settings, and a village-name-to-id map that the
 * presenter builds from agencyList. fastjson fills the public fields through the no-argument
 * constructor. The two-argument constructor instead builds an error-only model, and its non-null
 * errMsg makes the presenter's subscriber report failure.
 */
package com.evtara.hmcx.village;

import com.evtara.hmcx.base.BaseModel;
import com.evtara.hmcx.city.CityModel;

import java.util.HashMap;
import java.util.List;

/**
 * @explain 实体类
 */
public class VillageModel  extends BaseModel{
    /**
     * A successful response must include pageInfo, because the presenter reads its dataList
     * straight after parsing.
     */
    public PageInfo pageInfo;
    public static class Data {
        public String DISTRICTID;
        public String SPFROOTID;
        public String DATAKEY;
        public String VILLAGE;
        public String TOWN;
        public String ID;
        public String FINYEAR;
        public String GRANTTIME;
        public String NAME;
        public String SPFID;
        public String SEX;
        public String ACTFUND;
        public String PROJECTID;
        public String PROJNAME;
        public String SPFNAME;
        public String TARFUND;
        public String AGENCYNAME;
        public String AGENCYID;
        public String MONTH;
        public String STATUS;
        public String RNUM;

    }

    public static class Fund {
        public String SUMACTFUND;
        public String SUMTARFUND;
    }

    public Fund sumFundMap;

    public List<CityModel.CityData> districtLink;
    /**
     * Set by the presenter only when the page has rows, mapping each agency's VILLAGE to its
     * VILLAGEID; otherwise it keeps whatever parsing left.
     */
    public HashMap<String, String> map;
    public List<Agency> agencyList;

    //分页信息
    public static class PageInfo {
        public int start;
        /**
         * Rows are typed as untyped maps, so the entries are not Data instances.
         */
        public List<HashMap> dataList;
        public int pageSize;
        public int pageCount;
        public int total;
        public boolean hasNext;
        public boolean hasPrevious;
        public int limit;
        public int pageIndex;
    }

    //JSON解析用的无参构造方法
    public VillageModel() {
    }

    //errMsg不为null的构造方法
    public VillageModel(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
    public static class KeyName{
        public String ISSHOW;
        public String DBCOLUMNNAME;
        public String NAME;
        public String ISSUM;
    }

    public static class CityData {

        public String CODE;
        public String DISTRICTID;
        public String NAME;
        public String LEVELNO;
        public String SUPERGUID;
        public String CODENAME;
    }

    public HashMap<String, List<HashMap>>  showCols;
    public static class Agency{
        public String VILLAGEID;
        public String VILLAGE;
        public int LEVELNO;
        public int ISQY;
    }
}

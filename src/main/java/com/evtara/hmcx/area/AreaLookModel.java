/*
 * Holds one page of a result query as the activity reads it: pageInfo with rows and paging flags,
 * totals for the header, a village name-to-id map for the spinner, and the district path for the
 * breadcrumb. It also holds an agency list and column descriptions. The two-argument constructor
 * builds an error result.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;
import com.evtara.hmcx.city.CityModel;
import com.evtara.hmcx.village.VillageModel;

import java.util.HashMap;
import java.util.List;

public  class AreaLookModel extends BaseModel {

    public  PageInfo pageInfo;
    public  VillageModel.Fund sumFundMap;
    /**
     * Keys are the names shown in the spinner; values are the village ids sent as the filter.
     */
    public  HashMap<String, String> map;
    /**
     * Ordered from the top level down; the names are joined with " > " into the breadcrumb.
     */
    public  List<CityModel.CityData> districtLink;
    public  List<Agency> agencyList;
    public  HashMap<String, List<HashMap>> showCols;


    public AreaLookModel() {
        super();
    }

    public AreaLookModel( String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }




    public static class Agency {

        public  int ISQY;
        public  String VILLAGE;
        public  int LEVELNO;
        public  String VILLAGEID;
    }


    /**
     * hasNext decides whether load-more sends a request, and pageIndex becomes the activity's
     * current page.
     */
    public static class PageInfo extends BaseModel {


        public  int total;
        public  List<Data> dataList;

        public  int pageCount;
        public  boolean hasPrevious;
        public  int pageIndex;
        public  int limit;
        public  int start;
        public  boolean hasNext;
        public  int pageSize;
    }


    /**
     * One result row. The amounts TARFUND and ACTFUND stay strings and are set straight into text
     * views.
     */
    public static class Data {
        public String DATAKEY;
        public String PROJECTID;
        public String ID;

        public String AGENCYID;
        public String DISTRICTID;
        public String AGENCYNAME;
        public String VILLAGEID;
        public String VILLAGE;

        public String NAME;
        public String SEX;
        public String IDCARD;

        public String FINYEAR;
        public String MONTH;
        public String TARFUND;
        public String ACTFUND;

        public String SPFNAME;
        public String STATUS;

        public String PROJNAME;
        public String SPFROOTID;
        public String SPFID;

        public String GRANTTIME;
        public String TOWN;

        public String RNUM;

        public String ADDRESS;


    }

    public static class CityData {

        public String LEVELNO;
        public String NAME;
        public String DISTRICTID;

        public String CODENAME;
        public String SUPERGUID;
        public String CODE;
    }

    public static class Fund {
        public String SUMACTFUND;
        public String SUMTARFUND;
    }


}

/*
 * Holds the login response as plain public fields. LoginPresenter treats result equal to "error"
 * as a failure reported with errmsg; the nested datas and result classes mirror the structure of
 * the response.
 */
package com.evtara.hmcx.login;

public class LoginModel {
    public datas datas;
    public String errmsg;
    public String name;
    public String result;
    public String token;
    public String username;

    public static class datas{
        public boolean successFlag;
        public result result;
    }

    public static class result{
        public String IDCARD;
        public String VILLAGEID;
        public String TOWNID;
        public String NAME;
        public String DISTRICTID;
        public String jumpURL;
        public String ISVILLAGELEADER;
        public String isVillageLeader;
    }
}

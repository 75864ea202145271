/*
 * Response model for SplashService.loadMainData. It holds a success flag, an error code and
 * message, and a ResultBean carrying a default year, an app version, a year list and a list of
 * SPFListBean records. SplashPresenter passes it to SplashActivity, which keeps it in
 * Constant.bean for later screens. Every class here holds plain fields with getter and setter
 * pairs and no logic or validation.
 */
package com.evtara.hmcx.splash.model;

import java.util.List;

/**
 * 闪屏页的数据解析类
 */

public class SplashBean {

        /**
         * Stays null unless setResult is called, so getResult can return null.
         */
        private ResultBean result;
        /**
         * Primitive, so it reads false when never set.
         */
        private boolean successFlag;
        /**
         * Typed Object, so any value can be stored here and getErrCode returns it without
         * conversion; the same holds for errMsg.
         */
        private Object errCode;
        private Object errMsg;

        public Object getErrCode() {
                return errCode;
        }

        public void setErrCode(Object errCode) {
                this.errCode = errCode;
        }

        public Object getErrMsg() {
                return errMsg;
        }

        public void setErrMsg(Object errMsg) {
                this.errMsg = errMsg;
        }

        public boolean isSuccessFlag() {
                return successFlag;
        }

        public void setSuccessFlag(boolean successFlag) {
                this.successFlag = successFlag;
        }

        public ResultBean getResult() {
                return result;
        }

        public void setResult(ResultBean result) {
                this.result = result;
        }

        /**
         * Nested payload of the response; each of its reference fields, lists included, is null
         * until its setter is called.
         */
        public static class ResultBean {

                private String defaultYear;
                private String appVersion;
                private List<String> yearList;
                /**
                 * getSPFList returns this stored reference itself, so changes made through the
                 * returned list are seen by every holder of this ResultBean.
                 */
                private List<SPFListBean> SPFList;

                public String getDefaultYear() {
                        return defaultYear;
                }

                public void setDefaultYear(String defaultYear) {
                        this.defaultYear = defaultYear;
                }

                public String getAppVersion() {
                        return appVersion;
                }

                public void setAppVersion(String appVersion) {
                        this.appVersion = appVersion;
                }

                public List<String> getYearList() {
                        return yearList;
                }

                public void setYearList(List<String> yearList) {
                        this.yearList = yearList;
                }

                public List<SPFListBean> getSPFList() {
                        return SPFList;
                }

                public void setSPFList(List<SPFListBean> SPFList) {
                        this.SPFList = SPFList;
                }

                /**
                 * One record with six String fields and one int count; no field is derived from
                 * another.
                 */
                public static class SPFListBean {

                        private String ZXZJBM;
                        private String SPFID;
                        private String JCNAME;
                        /**
                         * Primitive int, so it reads 0 when never set, unlike the String fields,
                         * which read null.
                         */
                        private int STPCOUNT;
                        private String SPFNAME;
                        private String CODE;
                        private String MS;

                        public String getZXZJBM() {
                                return ZXZJBM;
                        }

                        public void setZXZJBM(String ZXZJBM) {
                                this.ZXZJBM = ZXZJBM;
                        }

                        public String getSPFID() {
                                return SPFID;
                        }

                        public void setSPFID(String SPFID) {
                                this.SPFID = SPFID;
                        }

                        public String getJCNAME() {
                                return JCNAME;
                        }

                        public void setJCNAME(String JCNAME) {
                                this.JCNAME = JCNAME;
                        }

                        public int getSTPCOUNT() {
                                return STPCOUNT;
                        }

                        public void setSTPCOUNT(int STPCOUNT) {
                                this.STPCOUNT = STPCOUNT;
                        }

                        public String getSPFNAME() {
                                return SPFNAME;
                        }

                        public void setSPFNAME(String SPFNAME) {
                                this.SPFNAME = SPFNAME;
                        }

                        public String getCODE() {
                                return CODE;
                        }

                        public void setCODE(String CODE) {
                                this.CODE = CODE;
                        }

                        public String getMS() {
                                return MS;
                        }

                        public void setMS(String MS) {
                                this.MS = MS;
                        }
                }
        }


}

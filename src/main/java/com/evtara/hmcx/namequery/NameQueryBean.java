/*
 * Models one page of the results of a search by person name. The reply wraps a result that holds
 * the page number, the total page count and the records. Each record pairs a person with one fund
 * payment for a year and month, giving both the target and the actual amount. None of these
 * classes implements Serializable.
 */
package com.evtara.hmcx.namequery;

import java.util.List;

/**
 * app/queryPersonInfo.do的数据解析类：按姓名查询的资金发放记录（分页）
 */
public class NameQueryBean {

    /**
     * Null until the parser fills it; the records sit at getResult().getDataList().
     */
    private ResultBean result;
    private boolean successFlag;
    /**
     * errCode and errMsg stay untyped Objects, so read them with a type check.
     */
    private Object errCode;
    private Object errMsg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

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

    public static class ResultBean {
        /**
         * pageIndex : 当前页（从1开始）
         * pageCount : 总页数
         */
        private int pageIndex;
        /**
         * Together with pageIndex this bounds paging: at pageIndex 2 and pageCount 3 one more page
         * exists, and pageIndex equal to pageCount marks the last page.
         */
        private int pageCount;
        /**
         * Records of the current page only, not the whole result set.
         */
        private List<DataListBean> dataList;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * 一条发放记录
         * SPFROOTNAME : 资金类别
         * NAME : 姓名
         * SEX : 性别
         * ID : 身份证号
         * VILLAGE : 所在村
         * FINYEAR : 年度
         * TARFUND : 应发金额
         * ACTFUND : 实发金额
         * MONTH : 月份
         */
        public static class DataListBean {
            private String SPFROOTNAME;
            private String NAME;
            private String SEX;
            private String ID;
            private String VILLAGE;
            /**
             * Year and month are separate Strings; neither is parsed or checked here.
             */
            private String FINYEAR;
            /**
             * Both amounts are Strings exactly as sent. Comparing or summing them needs parsing
             * first, and a missing value stays null rather than becoming zero.
             */
            private String TARFUND;
            private String ACTFUND;
            private String MONTH;

            public String getSPFROOTNAME() {
                return SPFROOTNAME;
            }

            public void setSPFROOTNAME(String SPFROOTNAME) {
                this.SPFROOTNAME = SPFROOTNAME;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getSEX() {
                return SEX;
            }

            public void setSEX(String SEX) {
                this.SEX = SEX;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getVILLAGE() {
                return VILLAGE;
            }

            public void setVILLAGE(String VILLAGE) {
                this.VILLAGE = VILLAGE;
            }

            public String getFINYEAR() {
                return FINYEAR;
            }

            public void setFINYEAR(String FINYEAR) {
                this.FINYEAR = FINYEAR;
            }

            public String getTARFUND() {
                return TARFUND;
            }

            public void setTARFUND(String TARFUND) {
                this.TARFUND = TARFUND;
            }

            public String getACTFUND() {
                return ACTFUND;
            }

            public void setACTFUND(String ACTFUND) {
                this.ACTFUND = ACTFUND;
            }

            public String getMONTH() {
                return MONTH;
            }

            public void setMONTH(String MONTH) {
                this.MONTH = MONTH;
            }
        }
    }
}

/*
 * Getter and setter model for the search/systemparams answer. Next to result sit the successFlag,
 * errCode and errMsg envelope fields, and result's two values choose the home screen's mode.
 */
package com.evtara.hmcx.splash.model;

/**
 * search/systemparams的数据解析类：首页显示网页还是宫格
 */
public class WebUrlBean {

    private ResultBean result;
    private boolean successFlag;
    /**
     * errCode and errMsg are typed Object, so their JSON type is left open and callers must check
     * it before use.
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

    /**
     * mobileUrl is used only when mobileStatus is true.
     */
    public static class ResultBean {
        /**
         * mobileStatus : true 显示网页，false 显示宫格
         * mobileUrl : 网页地址
         */
        private boolean mobileStatus;
        private String mobileUrl;

        public boolean isMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(boolean mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }

        public void setMobileUrl(String mobileUrl) {
            this.mobileUrl = mobileUrl;
        }
    }
}

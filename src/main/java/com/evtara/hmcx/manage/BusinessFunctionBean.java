package com.evtara.hmcx.manage;

/**
 * app/updateStatusCWGK.do的数据解析类：撤回、发布、删除的结果
 */
public class BusinessFunctionBean {

    private Object result;
    private boolean successFlag;
    private Object errCode;
    private Object errMsg;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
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
}

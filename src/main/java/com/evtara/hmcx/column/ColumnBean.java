/*
 * Holds the parsed reply of the column-menu request: a success flag, error fields and a list of
 * columns. Each column carries the ID, name, table and type code a column page needs. Only the
 * nested ResultBean implements Serializable; the outer wrapper does not.
 */
package com.evtara.hmcx.column;

import java.io.Serializable;
import java.util.List;

/**
 * app/queryMenuList.do的数据解析类：栏目列表
 */
public class ColumnBean {

    /**
     * Stays null when the reply has no result field; nothing here substitutes an empty list.
     */
    private List<ResultBean> result;
    private boolean successFlag;
    /**
     * Typed Object, so whatever the reply carries here is kept without conversion; callers must
     * check its type before using it.
     */
    private Object errCode;
    private Object errMsg;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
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
     * 一个栏目，放在Bundle里传给栏目页（"bean"）
     */
    public static class ResultBean implements Serializable {
        /**
         * MODULEID : 栏目ID
         * MODULENAME : 栏目名称
         * TABLENAME : 数据表名，如 CMS_T_VILLAGEAFFAIRS
         * TYPECODE : 类型，如 CMS_PAGEMENU
         */
        private String MODULEID;
        private String MODULENAME;
        private String TABLENAME;
        private String TYPECODE;

        public String getMODULEID() {
            return MODULEID;
        }

        public void setMODULEID(String MODULEID) {
            this.MODULEID = MODULEID;
        }

        public String getMODULENAME() {
            return MODULENAME;
        }

        public void setMODULENAME(String MODULENAME) {
            this.MODULENAME = MODULENAME;
        }

        public String getTABLENAME() {
            return TABLENAME;
        }

        public void setTABLENAME(String TABLENAME) {
            this.TABLENAME = TABLENAME;
        }

        public String getTYPECODE() {
            return TYPECODE;
        }

        public void setTYPECODE(String TYPECODE) {
            this.TYPECODE = TYPECODE;
        }
    }
}

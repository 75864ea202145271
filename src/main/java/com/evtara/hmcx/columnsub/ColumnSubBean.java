/*
 * Models one page of the items listed under a column. The reply wraps a result, the result wraps a
 * pageInfo, and pageInfo carries the page number, a hasNext flag and the items. Reaching an item
 * therefore takes getResult().getPageInfo().getDataList(), and any level may be null when the
 * reply omits it. Only DataListBean implements Serializable, so single items can be passed on
 * while the page wrappers cannot.
 */
package com.evtara.hmcx.columnsub;

import java.io.Serializable;
import java.util.List;

/**
 * app/queryToList.do的数据解析类：栏目下的信息列表（分页）
 */
public class ColumnSubBean {

    /**
     * Null until the parser sets it, as are the nested objects below.
     */
    private ResultBean result;
    private boolean successFlag;
    private Object errCode;
    /**
     * Kept as Object like errCode; neither field is converted to a string here.
     */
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
         * The only content of ResultBean; the extra level mirrors the nesting of the reply.
         */
        private PageInfoBean pageInfo;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        /**
         * 分页信息
         */
        public static class PageInfoBean {
            /**
             * pageIndex : 当前页（从1开始）
             * hasNext : 是否还有下一页
             */
            private int pageIndex;
            /**
             * The only end-of-list signal here: unlike a page count, it says only whether one more
             * page exists after pageIndex.
             */
            private boolean hasNext;
            /**
             * Holds the items of this page only; showing several pages means appending each page's
             * list.
             */
            private List<DataListBean> dataList;

            public int getPageIndex() {
                return pageIndex;
            }

            public void setPageIndex(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            public boolean isHasNext() {
                return hasNext;
            }

            public void setHasNext(boolean hasNext) {
                this.hasNext = hasNext;
            }

            public List<DataListBean> getDataList() {
                return dataList;
            }

            public void setDataList(List<DataListBean> dataList) {
                this.dataList = dataList;
            }

            /**
             * 一条信息，放在Intent里传给详情页（"bean"）
             */
            public static class DataListBean implements Serializable {
                /**
                 * INFOID : 信息ID
                 * TITLE : 标题
                 * PUBLISHDATE : 发布时间，如 2017-11-18 00:00:00.0
                 * VILLAGENAME : 村名
                 * ISAPP : 1 正文为纯文本，不为1时详情显示网页，0 时不能编辑
                 * ISPUBLISH : "1" 已发布
                 */
                private String INFOID;
                private String TITLE;
                /**
                 * Kept as the server's text, fractional seconds included, so cutting it down to a
                 * date needs string handling.
                 */
                private String PUBLISHDATE;
                private String VILLAGENAME;
                /**
                 * An int, while ISPUBLISH is a String, so the two checks differ: ISAPP == 1 but
                 * "1".equals(ISPUBLISH).
                 */
                private int ISAPP;
                private String ISPUBLISH;

                public String getINFOID() {
                    return INFOID;
                }

                public void setINFOID(String INFOID) {
                    this.INFOID = INFOID;
                }

                public String getTITLE() {
                    return TITLE;
                }

                public void setTITLE(String TITLE) {
                    this.TITLE = TITLE;
                }

                public String getPUBLISHDATE() {
                    return PUBLISHDATE;
                }

                public void setPUBLISHDATE(String PUBLISHDATE) {
                    this.PUBLISHDATE = PUBLISHDATE;
                }

                public String getVILLAGENAME() {
                    return VILLAGENAME;
                }

                public void setVILLAGENAME(String VILLAGENAME) {
                    this.VILLAGENAME = VILLAGENAME;
                }

                public int getISAPP() {
                    return ISAPP;
                }

                public void setISAPP(int ISAPP) {
                    this.ISAPP = ISAPP;
                }

                public String getISPUBLISH() {
                    return ISPUBLISH;
                }

                public void setISPUBLISH(String ISPUBLISH) {
                    this.ISPUBLISH = ISPUBLISH;
                }
            }
        }
    }
}

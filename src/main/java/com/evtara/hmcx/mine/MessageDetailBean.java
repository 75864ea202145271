/*
 * Plain holder for the message-by-guid reply: the message fields sit in result, next to the status
 * fields. MessageDetailPresenter decides success only from errMsg being null.
 */
package com.evtara.hmcx.mine;

public class MessageDetailBean {

    public MessageBean result;
    public boolean successFlag;
    public String errCode;
    public String errMsg;

    public static class MessageBean {

        public String TITLE;
        public String DETAIL;
        public String ISREAD;
        public String COLUMN1;
        public String COLUMN2;
        public String COLUMN3;
        public String COLUMN4;
        public String COLUMN5;
        public String COLUMN6;
        public String COLUMN7;
        public String COLUMN8;
        public String COLUMN9;
        public String COLUMN10;
        public String GUID;
        public String STATUS;
        public String CARDID;
        public String CEARTETIME;
    }
}

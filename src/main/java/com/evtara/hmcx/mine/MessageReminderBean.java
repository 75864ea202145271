/*
 * Response body of the message list request. The outer object carries a success flag, an error
 * message and code, and one result page. The page holds paging counters and its messages as
 * MessageBean entries, whose fields are all strings with names kept exactly as declared.
 */
package com.evtara.hmcx.mine;

import java.util.List;

public class MessageReminderBean {

    public boolean successFlag;
    public String errMsg;
    public String errCode;
    public MessageListBean result;


    public static class MessageListBean {

        public boolean hasNext;
        public int total;
        public boolean hasPrevious;
        public int pageSize;
        public int pageIndex;
        public int pageCount;
        public int limit;
        /**
         * Messages on this page; MessageReminderAdapter reads ISREAD, TITLE and CEARTETIME from
         * each.
         */
        public List<MessageBean> dataList;

        public static class MessageBean {

            public String STATUS;
            public String GUID;
            public String COLUMN10;
            public String CEARTETIME;
            public String COLUMN9;
            /**
             * Compared against "0" and "1" by the adapter to choose the unread or read style.
             */
            public String ISREAD;
            public String COLUMN8;
            public String TITLE;
            public String COLUMN7;
            public String DETAIL;
            public String COLUMN6;
            public String COLUMN5;
            public String CARDID;
            public String COLUMN4;
            public String COLUMN3;
            public String COLUMN2;
            public String COLUMN1;

        }
    }
}

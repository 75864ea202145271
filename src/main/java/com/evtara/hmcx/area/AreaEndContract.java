package com.evtara.hmcx.area;

public interface AreaEndContract {
    //定义View的功能。
    interface View {

        //详情
        void success(AreaLookModel model);

        //错误
        void failure(String error);
    }
    /**
     * keyWord is sent as the queryKey parameter and year as finYear.
     */
    interface Presenter {

        /**
         * 这个是根据区域查询的
         * @param agencyId
         * @param villageId
         * @param keyWord 关键字
         * @param year
         * @param pageIndex
         */
        void load(String agencyId,String villageId,String keyWord,String year,int pageIndex,String key);
    }
}

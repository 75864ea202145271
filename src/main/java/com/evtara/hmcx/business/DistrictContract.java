package com.evtara.hmcx.business;

/**
 * 地区选择契约类
 *
 */
public interface DistrictContract {

    /**
     * DistrictPresenter delivers these callbacks on the Android main thread.
     */
    interface View {

        /**
         * 加载数据成功后的回调
         * @param bean
         */
        void onSuccess(DistrictBean bean);

        /**
         * 加载数据失败的回调
         * @param errorMessage
         */
        void onFailure(String errorMessage);
    }


    interface Presenter {

        /**
         * 加载成功
         * @param bean
         */
        void onSuccess(DistrictBean bean);

        /**
         * 加载失败
         * @param errorMessage
         */
        void onFailure(String errorMessage);
    }
}

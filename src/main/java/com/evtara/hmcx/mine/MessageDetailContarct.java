/*
 * Callbacks through which MessageDetailPresenter delivers a loaded message or an error text.
 */
package com.evtara.hmcx.mine;

public interface MessageDetailContarct {

    interface View {

        void onSuccess(MessageDetailBean bean);

        void onError(String msg);
    }

}

/*
 * Callbacks through which MessagePresenter hands back a message page or an error.
 */
package com.evtara.hmcx.mine;

public interface MessageContract {

    interface View {

        void onSuccess(MessageReminderBean bean);

        void onError(String msg);
    }

}

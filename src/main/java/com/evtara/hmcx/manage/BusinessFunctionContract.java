/*
 * Pairs a presenter that sends an item's status change with a view that gets the result bean or an
 * error message.
 */
package com.evtara.hmcx.manage;

public interface BusinessFunctionContract {
    interface Presenter {
        void loadData(String infoID, String type, String tokenId);
    }

    interface View {
        void onSuccess(BusinessFunctionBean bean);

        void onFailure(String errorMessage);
    }
}

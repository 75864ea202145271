/*
 * Pairs of callbacks for a loaded WebUrlBean or a failure message; WebUrlPresenter calls the View
 * side.
 */
package com.evtara.hmcx.framain;

import com.evtara.hmcx.splash.model.WebUrlBean;

public interface WebContract {
    interface  Presenter{
        void onSuccess(WebUrlBean bean);
        void onWebFailure(String msg);
    }

    interface View{
        void onSuccess(WebUrlBean bean);
        void onWebFailure(String msg);
    }
}

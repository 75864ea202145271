/*
 * Defines the callbacks that carry home-page results, which are region list data, a query-count
 * result, or a failure message, paired for the view side and the presenter side.
 */
package com.evtara.hmcx.framain;

import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;

public interface MainContract {

    interface View {
        void onSuccess(SplashBean bean);

        void onSuccess(LookNumberBean lookNumberBean);

        void onFailure(String msg);
    }

    interface Presenter {
        void onSuccess(SplashBean bean);

        void onSuccess(LookNumberBean lookNumberBean);

        void onFailure(String msg);
    }
}

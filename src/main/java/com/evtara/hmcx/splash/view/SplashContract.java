/*
 * Callbacks through which the splash presenter reports either the loaded SplashBean or a failure
 * message; the Presenter half declares the same two methods.
 */
package com.evtara.hmcx.splash.view;

import com.evtara.hmcx.splash.model.SplashBean;

public interface SplashContract {
    interface Presenter{
        void onSuccess(SplashBean splashBean);
        void onFailure(String message);
    }

    interface View{

        void onSuccess(SplashBean splashBean);
        void onFailure(String message);
    }



}

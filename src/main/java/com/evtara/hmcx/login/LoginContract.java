/*
 * Links the login screen and its presenter: the presenter receives login, and the view receives
 * exactly one of success or failure per attempt.
 */
package com.evtara.hmcx.login;

interface LoginContract {

    interface View {
        void loginSuccess(LoginModel loginModel);

        void loginFailure(String msg);
    }

    interface Presenter {
        void login(String username, String password);
    }

}

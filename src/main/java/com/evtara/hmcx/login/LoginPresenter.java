/*
 * Sends the login request and turns its response into a view callback on the main thread. A model
 * whose result is "error" becomes loginFailure with errmsg, any other model becomes loginSuccess,
 * and a failed request becomes loginFailure with the exception's message.
 */
package com.evtara.hmcx.login;

import android.app.Activity;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;
import com.evtara.hmcx.base.Constant;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    private LoginContract.View mView;
    /**
     * Created when the presenter is built, so BaseOkHttp.retrofit must already be configured
     * before LoginActivity creates its presenter.
     */
    private LoginRetrofit retrofit = BaseOkHttp.retrofit.create(LoginRetrofit.class);

    LoginPresenter(LoginContract.View view) {
        // The view must also be an Activity because it is cast for BasePresenter; a view that is
        // not an Activity throws here.
        super((Activity) view);
        mView = view;
    }

    @Override
    public void login(String username, String password) {
        retrofit.login(Constant.LOGIN_URL, username, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        // The literal comes first, so a null result counts as success instead of
                        // throwing.
                        if ("error".equals(loginModel.result)) {
                            mView.loginFailure(loginModel.errmsg);
                        } else {
                            mView.loginSuccess(loginModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loginFailure(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}

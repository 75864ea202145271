/*
 * Login screen. It restores saved credentials into the two fields, checks that both are filled,
 * shows a progress dialog and hands the credentials to LoginPresenter, which answers through
 * loginSuccess or loginFailure. On success the credentials are saved through LoginUtils, the model
 * goes into Constant.sLoginModel and the screen closes. The register button fetches a registration
 * URL and opens it with ACTION_VIEW. A layout listener watches the root's bottom edge and switches
 * between two ConstraintSets, shrinking the logo while that edge differs from its first value.
 */
package com.evtara.hmcx.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseModel;
import com.evtara.hmcx.base.Constant;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener, TextView.OnEditorActionListener, LoginContract.View {

    private LoginPresenter mPresenter;
    /**
     * The layout as inflated; it is reapplied when the root's bottom returns to mBottom.
     */
    private ConstraintSet mConstraintSet;
    /**
     * A compact variant with the logo scaled to 0.8 and given a 30 dp bottom margin; it is applied
     * while the root's bottom differs from mBottom.
     */
    private ConstraintSet mInputConstraintSet;
    private ConstraintLayout mConstraintLayout;
    private TextInputEditText mUsername;
    private TextInputEditText mPassword;
    private TextView mLogin;
    private ProgressDialog mProgressDialog;
    private String userName;
    private String password;
    /**
     * Bottom edge recorded on the first layout change; 0 means it has not been recorded yet.
     */
    private int mBottom;
    /**
     * True while mInputConstraintSet is applied, false while the original layout is showing.
     */
    private boolean mFlag;

    /**
     * Launches from whatever BaseActivity.getActivity() returns, so that call must yield a running
     * activity.
     */
    public static void startActivity() {
        Intent intent = new Intent(BaseActivity.getActivity(), LoginActivity.class);
        BaseActivity.getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPresenter = new LoginPresenter(this);
        mConstraintSet = new ConstraintSet();
        mInputConstraintSet = new ConstraintSet();
        initView();
    }

    private void initView() {
        // The root is taken as the first child of the content frame, so the root view of
        // activity_login must be a ConstraintLayout.
        mConstraintLayout = (ConstraintLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mConstraintLayout.addOnLayoutChangeListener(this);
        mConstraintSet.clone(mConstraintLayout);
        // Cloned from mConstraintSet so that both sets start identical and differ only in the logo
        // changes below.
        mInputConstraintSet.clone(mConstraintSet);
        mInputConstraintSet.setScaleX(R.id.logo, 0.8F);
        mInputConstraintSet.setScaleY(R.id.logo, 0.8F);
        // Converts 30 dp to pixels with the display density; for example, a density of 2.0 gives
        // 60 px.
        mInputConstraintSet.setMargin(R.id.logo, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

        mUsername = findViewById(R.id.username);
        mUsername.setText(LoginUtils.getUserName());
        mPassword = findViewById(R.id.password);
        mPassword.setText(LoginUtils.getPassword());
        mLogin = findViewById(R.id.login);
        // Passing this as a click listener works because BaseActivity supplies
        // View.OnClickListener, and onClick below overrides it for the close, register and login
        // views.
        findViewById(R.id.iv_close).setOnClickListener(this);
        mUsername.setOnEditorActionListener(this);
        mPassword.setOnEditorActionListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        mLogin.setOnClickListener(this);
        setNoHideInputView(findViewById(R.id.linearLayout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.login:
                // Kept in fields so that loginSuccess persists exactly the values that were
                // submitted.
                userName = mUsername.getText().toString();
                password = mPassword.getText().toString();
                // An empty field gets focus plus an inline error, and the login stops. The
                // username is checked first, so when both fields are empty only the username is
                // flagged.
                if (TextUtils.isEmpty(userName)) {
                    mUsername.setFocusable(true);
                    mUsername.setFocusableInTouchMode(true);
                    mUsername.requestFocus();
                    mUsername.setError("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    mPassword.setFocusable(true);
                    mPassword.setFocusableInTouchMode(true);
                    mPassword.requestFocus();
                    mPassword.setError("请输入密码");
                    return;
                }
                // The dialog is dismissed only in loginSuccess or loginFailure, so every path in
                // the presenter must end in one of them.
                mProgressDialog = ProgressDialog.show(this, null, "正在登录…");
                mPresenter.login(userName, password);
                break;
            case R.id.register:
                mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
                // onNext reads registerURL from the JSON string in baseModel.result and opens it
                // with ACTION_VIEW. onError only closes the dialog and shows a toast.
                BaseOkHttp.retrofit.create(LoginRetrofit.class).register("user").observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        mProgressDialog.dismiss();
                        startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(JSON.parseObject(baseModel.result).getString("registerURL"))));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.dismiss();
                        showMyToast("请求失败", 500);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The first call only records the reference bottom edge and does not switch anything.
        if (mBottom == 0) {
            mBottom = bottom;
            return;
        }
        // These two checks skip calls in which the showing set already matches the height: the
        // original set at the reference bottom, or the compact set at any other bottom.
        if (mBottom == bottom && !mFlag) {
            return;
        }
        if (mBottom != bottom && mFlag) {
            return;
        }
        // Getting here means the state changed. For example, if bottom moves from 1800 to 1000
        // while mFlag is false, the flag becomes true and the compact set is animated in; a later
        // return to 1800 flips it back and restores the original set.
        mFlag = !mFlag;
        TransitionManager.beginDelayedTransition(mConstraintLayout);
        if (mBottom == bottom) {
            mConstraintSet.applyTo(mConstraintLayout);
        } else {
            mInputConstraintSet.applyTo(mConstraintLayout);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action on either field behaves like tapping login, so the same empty-field
        // checks run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mLogin.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void loginSuccess(LoginModel loginModel) {
        // Credentials are saved only after a successful login, so failed attempts leave the stored
        // values unchanged.
        LoginUtils.saveUserName(userName);
        LoginUtils.savePassword(password);
        mProgressDialog.dismiss();
        // The model is published in the static Constant.sLoginModel before the screen closes.
        Constant.sLoginModel = loginModel;
        finish();
    }

    @Override
    public void loginFailure(String msg) {
        // msg is either the server's errmsg or the message of the request's exception, as
        // LoginPresenter passes them.
        mProgressDialog.dismiss();
        showMyToast(msg, 500);
    }

}

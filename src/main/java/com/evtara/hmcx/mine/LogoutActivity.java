/*
 * Validates a phone number, then locks the send button during a 60-second countdown. onClick
 * checks the input with isMobile. On a match, it removes the button's listener and starts
 * countdown. The countdown's ticks update the button text on the main thread, and the last tick
 * restores the listener.
 */
package com.evtara.hmcx.mine;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注销账号
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_get;
    private EditText et_phone;

    /**
     * 匹配手机号
     *
     * @param target target
     * @return 是否匹配
     */
    public static boolean isMobile(String target) {
        // Requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. An 11-digit
        // string starting 13 matches, one starting 12 does not, and 10 digits never match.
        String mobile = "^[1][3-9][0-9]{9}$";
        Pattern pattern = Pattern.compile(mobile);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        setSupportActionBar();

        initView();
    }

    private void initView() {
        btn_get = findViewById(R.id.btn_get);
        et_phone = findViewById(R.id.et_phone);

        btn_get.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get:
                if (isMobile(et_phone.getText().toString())) {
                    // Removing the listener is what blocks repeat taps while the countdown runs.
                    btn_get.setOnClickListener(null);
                    countdown();
                } else {
                    showMyToast("请输入正确的手机号码", 500);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    void countdown() {
        //60秒倒计时
        Observable.<Integer>create(e -> {
            // Emits 61 values, from 60 down to 0, sleeping one second after each on an io thread,
            // so 0 arrives about 60 seconds after the tap.
            for (int i = 60; i >= 0; i--) {
                e.onNext(i);
                SystemClock.sleep(1000);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer seconds) {
                        // Every tick, including 0, first shows the seconds; at 0 the label is then
                        // replaced.
                        btn_get.setText(seconds + "s");
                        //倒计时结束，恢复点击
                        if (seconds == 0) {
                            btn_get.setOnClickListener(LogoutActivity.this);
                            btn_get.setText("重新发送");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

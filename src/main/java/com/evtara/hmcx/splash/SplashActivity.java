/*
 * Splash screen that starts the splash data request, waits for its result, then checks the
 * phone-state permission before moving on. On success the response is stored in Constant.bean for
 * later screens; on failure that step is skipped. Both paths then go to
 * requestPhoneStatePermission, and startMain runs either directly or from the permission result
 * callback. startMain opens StartActivity on a first launch or MainActivity otherwise, then
 * finishes the splash.
 */
package com.evtara.hmcx.splash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.login.GuildUtil;
import com.evtara.hmcx.login.StartActivity;
import com.evtara.hmcx.main.MainActivity;
import com.evtara.hmcx.splash.model.SplashBean;
import com.evtara.hmcx.splash.presenter.SplashPresenter;
import com.evtara.hmcx.splash.view.SplashContract;

public class SplashActivity extends BaseActivity implements SplashContract.View{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载数据
        new SplashPresenter(this).loadData();

        //检测到系统代理时提示
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))){
            // A null or empty http.proxyHost system property skips this warning.
            showMyToast("检测到您正在使用代理，请注意网络安全！",500);
        }

    }

    @Override
    public void onSuccess(SplashBean splashBean) {
        // Shared globally; VillageActivity.initData returns early while this is still null.
        Constant.bean = splashBean;

        //请求权限
        requestPhoneStatePermission();
    }

    @Override
    public void onFailure(String message) {
        // A failed load leaves Constant.bean untouched and still continues to the permission step.
        requestPhoneStatePermission();
    }

    private void requestPhoneStatePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 must match the case handled in onRequestPermissionsResult, which
                // then calls startMain.
                ActivityCompat.requestPermissions(getActivity(), new String[]
                        {android.Manifest.permission.READ_PHONE_STATE}, 1);
            }

            else {
                // 已经拥有权限（可进行操作）
                startMain();
            }

        } else {
            // 6.0以下直接默认有权限
            startMain();
        }

    }


    private void startMain() {

        GuildUtil.getThis(this).markOpenApp();

        //第一次启动：先看引导页，其最后一页进入首页
        if (GuildUtil.getThis(this).isFirstOpen()) {

            startActivity(new Intent(getActivity(), StartActivity.class));

        } else {

            Intent intent = new Intent(getActivity(), MainActivity.class);
            Bundle bundle = new Bundle();
            // isInit is put only on this route, not on the first-launch one.
            bundle.putBoolean("isInit",true);
            intent.putExtras(bundle);

            startActivity(intent);
        }
        GuildUtil.getThis(this).markOpenApp();
        finish();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A denial only shows a toast; startMain runs whether the permission was granted
                // or not.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    Toast.makeText(getActivity(),"您拒绝了读取手机状态权限！",Toast.LENGTH_LONG).show();
                }
                startMain();
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}

/*
 * Sets up process-wide state at startup. It stores the application context for static access and
 * installs an exception handler. Only in the main process does it apply a saved server address and
 * set up Fresco and Rstyle. JShare is set up in every process.
 */
package com.evtara.hmcx.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.share.android.api.JShareInterface;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.frame.okhttp.BaseOkHttp2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtara.frame.util.Rstyle;
import com.evtara.frame.util.UncaughtExceptionHandler;

public class BaseApplication extends Application {
  private static Context sContext;

  public static Context getContext() {
    return sContext;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned first so that getContext works for everything set up below.
    sContext = getApplicationContext();
    //捕获异常
    new UncaughtExceptionHandler(this);
    // The main process's name equals the package name. Other processes skip these steps, as does
    // the case of a null name when the pid is not found.
    if (getPackageName().equals(getAppProcessesName())) {
      //初始化IP和端口
      initIp();
      //初始化Fresco
      Fresco.initialize(this);
      //初始化颜色和图片
      Rstyle.initConstantState(this);
    }
    //初始化JSharsdk(分享类)
    JShareInterface.setDebugMode(true);
    JShareInterface.init(this);
    JShareInterface.getPlatformList();
  }

  public void initIp() {
    SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
    String ip = sharedPreferences.getString("ip", "");
    String port = sharedPreferences.getString("port", "");
    if (!"".equals(ip) && !"".equals(port)) {
      String host = "http://" + ip + ":" + port;
      Constant.BASE_URL = host + "/yscms/";
      Constant.LOGIN_URL = host + "/fportal/login/httpServer";
      Constant.WEB_URL = host + "/moserver/";
      //已建好的Retrofit立即改用新地址
      BaseOkHttp.retrofit = BaseOkHttp.retrofit.newBuilder().baseUrl(Constant.BASE_URL).build();
      BaseOkHttp2.retrofit = BaseOkHttp2.retrofit.newBuilder().baseUrl(Constant.WEB_URL).build();
    }
  }

  /**
   * Returns null when no running process matches this pid.
   */
  private String getAppProcessesName() {
    int pid = android.os.Process.myPid();
    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      if (pid == process.pid) {
        return process.processName;
      }
    }
    return null;
  }


}

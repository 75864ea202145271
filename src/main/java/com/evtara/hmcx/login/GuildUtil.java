/*
 * Sorts the current launch into one of three cases: a fresh install, the first run after a version
 * change, or a repeat run. It does this by comparing the app's versionName with the one kept in
 * the startpage SharedPreferences. markOpenApp must run first, because getLaunchMode and
 * isFirstOpen only read the mode it sets and report LMODE_AGAIN until then. getThis hands out one
 * shared instance.
 */
package com.evtara.hmcx.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class GuildUtil {
    // 第一次安装启动
    public static final int LMODE_NEW_INSTALL = 1;
    // 更新后第一次启动
    public static final int LMODE_UPDATE = 2;
    // 再次启动
    public static final int LMODE_AGAIN = 3;
    /**
     * Created on the first getThis call with that call's context; the contexts passed on later
     * calls are ignored.
     */
    private static GuildUtil instance;
    private SharedPreferences share;
    private Context context;
    /**
     * Makes markOpenApp decide only once per instance, so repeated calls keep the first result
     * even though the stored version has been updated by then.
     */
    private boolean isOpenMarked = false;
    private int launchMode = LMODE_AGAIN;

    public GuildUtil(Context context) {
        this.context = context;
    }

    // 单例模式；
    public static GuildUtil getThis(Context context) {
        if (instance == null) {
            instance = new GuildUtil(context);
        }
        return instance;
    }

    // 记录软件启动的版本号；
    public void markOpenApp() {
        share = context.getSharedPreferences("startpage",
                Context.MODE_PRIVATE);
        if (isOpenMarked) {
            return;
        }
        isOpenMarked = true;
        String lastVersion = share.getString("lastVersion", "");
        String appVersion = getAppVersion();
        // If no version was stored yet, the launch counts as a new install. The current version is
        // then written so that the next launch compares against it.
        if (TextUtils.isEmpty(lastVersion)) {
            launchMode = LMODE_NEW_INSTALL;
            share.edit().putString("lastVersion", appVersion).commit();
        } else if (!appVersion.equals(lastVersion)) {
            launchMode = LMODE_UPDATE;
            share.edit().putString("lastVersion", appVersion).commit();
        } else {
            launchMode = LMODE_AGAIN;
        }
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public boolean isFirstOpen() {
        return launchMode != LMODE_AGAIN;
    }

    // 获取版本号
    public String getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        // If the package lookup throws, an empty string is returned, and markOpenApp stores and
        // compares it like any other version.
        return "";
    }

}

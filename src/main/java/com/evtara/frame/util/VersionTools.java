/*
 * Decides whether a server-reported version is newer than the installed one by comparing
 * dot-separated numeric segments. It then shows either an update dialog or a short toast for the
 * result.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtara.hmcx.base.BaseApplication;
import com.evtara.hmcx.login.GuildUtil;

/**
 * 版本检测：比较服务器的版本号与已安装的版本号（versionName）
 */
public class VersionTools {

    /**
     * 服务器的版本是否比已安装的新。版本号为点分的数字，如 1.3.4，逐段按数字比较，缺少的段按0算
     *
     * @param serverVersion 服务器返回的appVersion
     */
    public static boolean haveNewVersion(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        // The installed version comes from GuildUtil. A null value is treated as empty, which
        // splits into a single segment worth 0.
        String localVersion = GuildUtil.getThis(BaseApplication.getContext()).getAppVersion();
        if (localVersion == null) {
            localVersion = "";
        }
        String[] server = serverVersion.trim().split("\\.");
        String[] local = localVersion.trim().split("\\.");
        // Loops to the longer of the two lengths. So "1.10" against "1.9.2" stops at the second
        // segment with 10 > 9 and returns true, while "2.0" and "2" compare equal.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toNumber(server[i]) : 0;
            int l = i < local.length ? toNumber(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        // Every segment matched, so equal versions never count as new.
        return false;
    }

    /**
     * 有新版本时弹框提示，没有时提示已是最新版本
     */
    public static void onUpdate(Context context, boolean hasNew) {
        if (hasNew) {
            new AlertDialog.Builder(context)
                    .setTitle("版本更新")
                    .setMessage("发现新版本，请更新到最新版本")
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取一段版本号开头的数字，没有数字时为0
     */
    private static int toNumber(String part) {
        int number = 0;
        // Stops at the first non-digit, so "3beta" gives 3 and an empty segment gives 0.
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            number = number * 10 + (part.charAt(i) - '0');
        }
        return number;
    }
}

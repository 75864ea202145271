package cn.jiguang.share.android.utils;

import android.util.Log;

/** Stand-in for the JShare SDK's logger, used by DeviceInfo: hands on to android.util.Log. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

/*
 * Installs itself as the process-wide default handler when constructed, logs each uncaught
 * throwable with the package and thread name, then passes it on to whichever handler was installed
 * before.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.util.Log;

/**
 * 捕获未处理的异常：记录到日志后交给原来的默认处理器
 */
public class UncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {
    private static final String TAG = "UncaughtException";
    private final Context context;
    /**
     * 安装前的默认处理器（可能为空）
     */
    private final java.lang.Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtExceptionHandler(Context context) {
        this.context = context;
        // The old handler is read before the swap below; in the other order this field would point
        // at this handler and forward to itself forever.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, context.getPackageName() + " 程序异常，线程：" + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

/*
 * Reads the width in pixels of the activity's default display, filling a fresh DisplayMetrics on
 * each call.
 */
package com.evtara.hmcx.framain;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtil {

    /**
     * 窗口的宽度（px）
     */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}

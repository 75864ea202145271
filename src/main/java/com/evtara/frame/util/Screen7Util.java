/*
 * Converts sizes given in dp or sp into pixels and writes them into an existing view's layout
 * parameters or text size, so layouts can be tuned for a 7-inch screen from code. Every setter
 * sends its dp value through dp2px, then assigns the params back so the view requests a new
 * layout.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 7寸屏幕的适配工具：尺寸以dp/sp给出，换算成px后设置到控件上
 */
public class Screen7Util {

    /**
     * dp转px（四舍五入）
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 7 dp gives
        // 10.5 + 0.5 = 11 px, and 10 dp gives 15 + 0.5, cast down to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 设置控件的高度
     *
     * @param dp 高度（dp）
     */
    public static void setViewHeight(Context context, View view, int dp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dp2px(context, dp);
        view.setLayoutParams(params);
    }

    /**
     * 设置控件的宽度
     *
     * @param dp 宽度（dp）
     */
    public static void setViewWidth(Context context, View view, float dp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dp2px(context, dp);
        view.setLayoutParams(params);
    }

    /**
     * 设置控件的外边距（dp），控件的父布局须支持外边距
     */
    public static void setViewMargin(Context context, View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(dp2px(context, left), dp2px(context, top), dp2px(context, right), dp2px(context, bottom));
        view.setLayoutParams(params);
    }

    /**
     * 设置文字大小（sp），控件须是TextView
     */
    public static void setTextSize(View view, int sp) {
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}

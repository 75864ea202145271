/*
 * Holds two unrelated helpers. One logs the style names whose id matches a themed context's theme
 * resource. The other caches the theme's borderless selectable-item background and gives views
 * fresh copies of it. initConstantState must run before setBackground, which does nothing while
 * nothing is cached.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.evtara.hmcx.R;

import java.lang.reflect.Field;

public class Rstyle {


    /**
     * 根据上下文对象查找当前主题，并打印对应的样式名
     */
    public static void getThemeResId(Object object) {
        Log.i("log", "getThemeResId: " + object);

        try {
            // Reads ContextThemeWrapper's private mThemeResource by reflection, so object must be
            // a ContextThemeWrapper such as an Activity; anything else throws, is caught below and
            // ends the method.
            Field mThemeResource = ContextThemeWrapper.class.getDeclaredField("mThemeResource");
            mThemeResource.setAccessible(true);
            int themeResId = mThemeResource.getInt(object);

            R.style app = new R.style();
            Field[] fields = app.getClass().getFields();
            // The id is compared against every public field of the app's R.style, then the
            // platform's and the internal style classes; each match is logged as its field name
            // and again with underscores turned into dots.
            for (Field field : fields) {
                if (themeResId == field.getInt(app)) {
                    Log.i("log", "R.style." + field.getName() + " " + field.getName().replace('_', '.'));
                }
            }

            android.R.style platform = new android.R.style();
            Field[] fields2 = platform.getClass().getFields();
            for (Field field : fields2) {
                if (themeResId == field.getInt(platform)) {
                    Log.i("log", "android.R.style." + field.getName() + " " + field.getName().replace('_', '.'));
                }
            }

            // The internal class is loaded by name; if it cannot be loaded or instantiated, the
            // exception is caught after the first two searches have run.
            Object internal = Class.forName("com.android.internal.R$style").newInstance();
            Field[] fields3 = internal.getClass().getFields();
            for (Field field : fields3) {
                if (themeResId == field.getInt(internal)) {
                    Log.i("log", "com.android.internal.R.style." + field.getName() + " " + field.getName().replace('_', '.'));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 缓存无边框点击背景，每次设置时生成新的 Drawable
    private static Drawable.ConstantState mConstantState;

    public static void initConstantState(Context context) {
        // Before Lollipop nothing is cached, so setBackground leaves views unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        // Only the ConstantState is kept, so each view gets its own drawable instead of sharing
        // one.
        mConstantState = typedArray.getDrawable(0).getConstantState();
        typedArray.recycle();// 一定要释放
    }

    public static void setBackground(View view) {
        if (mConstantState != null) {
            view.setBackground(mConstantState.newDrawable());
        }
    }


}

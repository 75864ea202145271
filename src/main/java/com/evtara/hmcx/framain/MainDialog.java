/*
 * Builds a title-less themed dialog from the dialog_mianfragment layout and fills its title and
 * message from one string-array resource. The text views are found once at construction, and every
 * show(int) call replaces both texts before displaying.
 */
package com.evtara.hmcx.framain;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evtara.hmcx.R;

class MainDialog extends Dialog {
    private TextView tv_message, tv_title;

    MainDialog(@NonNull Context context) {
        // The public constructor always applies the AppTheme_Alert style.
        this(context, R.style.AppTheme_Alert);
    }

    @SuppressLint("InflateParams")
    private MainDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The no-title feature has to be requested before setContentView below, or the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent because the dialog window becomes its parent
        // through setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mianfragment, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_message = view.findViewById(R.id.tv_message);
        setContentView(view);
    }

    /* 数组第一项为标题，第二项为内容 */
    void show(@ArrayRes int resid) {
        // The array must hold at least two strings, since indexes 0 and 1 are read without a
        // length check.
        String[] strings = getContext().getResources().getStringArray(resid);
        tv_title.setText(strings[0]);
        tv_message.setText(strings[1]);
        super.show();
    }
}

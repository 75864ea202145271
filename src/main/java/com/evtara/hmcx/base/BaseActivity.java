/*
 * Shared base for the app's screens. Every instance joins a static list when created and leaves it
 * when destroyed, so the static finishOthers variants can close other screens and getActivity can
 * return the newest one. Creation also locks the screen to portrait and makes the status bar
 * transparent or translucent. Touches outside the registered views hide the soft keyboard. Helper
 * methods set up the title, back and right-hand bar views, and send their clicks to finish,
 * finishOthers or this class's onClick.
 */
package com.evtara.hmcx.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtara.hmcx.R;
import com.evtara.hmcx.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept in creation order, so the last element is the most recently created screen that is
     * still alive.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    private BaseActivity mActivity = this;
    private View[] views;
    protected Toolbar mToolbar;
    protected ActionBar mActionBar;
    protected TextView mTitle, textView;

    /**
     * Skips the given instance and every instance whose class is exactly clazz, and removes and
     * finishes all the others. With both arguments null nothing matches, so every screen closes.
     * Removal goes through the iterator, which lets the loop shrink the list without a
     * ConcurrentModificationException.
     */
    private static void finishOthers(Activity activity, Class clazz) {
        Iterator<Activity> iterator;
        Activity activityTmp;
        for (iterator = activities.iterator(); iterator.hasNext(); ) {
            activityTmp = iterator.next();
            if ((activityTmp == activity) || (activityTmp.getClass() == clazz)) {
                continue;
            } else {
                iterator.remove();
                activityTmp.finish();
            }
        }
    }

    public static void finishOthers(Activity activity) {
        BaseActivity.finishOthers(activity, null);
    }

    /**
     * Keeps every instance of clazz; for example, finishOthers(MainActivity.class) leaves only
     * main screens open.
     */
    public static void finishOthers(Class clazz) {
        BaseActivity.finishOthers(null, clazz);
    }

    public static void finishAll() {
        BaseActivity.finishOthers(null, null);
    }

    /**
     * Throws IndexOutOfBoundsException when no screen is registered.
     */
    public static Activity getActivity() {
        return activities.get(activities.size() - 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i("Activity", getClass().getName() + ".onCreate()");
        activities.add(this);
        fullScreen(mActivity);
    }

    @Override
    protected void onDestroy() {
        Log.i("Activity", getClass().getName() + ".onDestroy()");
        // A screen that finishOthers already closed was removed from the list earlier, so this
        // removal finds nothing.
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 点击空白区域关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no registered views, every touch hides the keyboard.
        if (views == null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }

        // A touch inside any registered view keeps the keyboard open. The event always goes on to
        // super, so hiding the keyboard never swallows the touch.
        for (int i = 0; (views != null) && (i < views.length); i++) {
            if (inRangeOfView(views[i], ev)) {
                return super.dispatchTouchEvent(ev);
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setNoHideInputView(View... views) {
        this.views = views;
    }

    /**
     * Bounds are inclusive: for a view at (100, 200) sized 50 by 40, touches count when x is from
     * 100 to 150 and y is from 200 to 240.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        if (ev.getX() < x
                || ev.getX() > (x + view.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }

        return true;
    }

    /**
     * toolbar点击监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes only this screen, while the app's own home item closes
            // every screen except MainActivity instances.
            case android.R.id.home:
                finish();
                return true;
            case R.id.home:
                finishOthers(MainActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing here. Views wired by setTitleName, setRightImage and setRightText send their
     * clicks to this method, so an override handles them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 设置ToolBar
     */
    protected void setSupportActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
    }

    /**
     * 设置ToolBar
     *
     * @param title
     */
    protected void setSupportActionBar(String title) {
        // The toolbar must also contain a TextView with the id R.id.title.
        setSupportActionBar();
        mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText(title);
    }

    /**
     * 全屏展示
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {

        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, content is laid out behind the status bar, and the bar is
                // drawn transparent.
                View decorView = activity.getWindow().getDecorView();
                // 全屏布局并保持控件布局的稳定
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // 设置状态栏颜色
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                // On KitKat only, the status bar is made translucent through the window flag.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 设置标题名称
     */
    protected void setTitleName(String titleName) {
        // Stores the view in textView, which getTitleName reads; calling getTitleName before this
        // method fails on null.
        textView = (TextView) findViewById(R.id.title_tv);
        textView.setText(titleName);
        textView.setOnClickListener(this);

    }

    /**
     * 获取标题名称
     */
    protected String getTitleName() {
        return textView.getText().toString();
    }

    /**
     * Shows back_ll and makes it close this screen.
     */
    protected void setBack() {
        LinearLayout setBack = (LinearLayout) findViewById(R.id.back_ll);
        setBack.setVisibility(View.VISIBLE);
        setBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置右边的图片
     */
    protected void setRightImage(int resId) {
        LinearLayout llFinish = (LinearLayout) findViewById(R.id.finish_ll);
        llFinish.setVisibility(View.VISIBLE);
        ImageView rightIv = (ImageView) findViewById(R.id.right_iv);
        rightIv.setImageResource(resId);
        // Only the home_house image closes the other screens; any other image sends its clicks to
        // onClick.
        if (resId == R.drawable.home_house) {
            llFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishOthers(MainActivity.class);
                }
            });
        } else {
            llFinish.setOnClickListener(this);
        }

    }

    /**
     * 设置右边的文字
     */
    protected void setRightText(String text) {
        LinearLayout llFinish = (LinearLayout) findViewById(R.id.finish_ll);
        llFinish.setVisibility(View.VISIBLE);
        ImageView rightIv = (ImageView) findViewById(R.id.right_iv);
        // Text replaces the image: right_iv is hidden and right_text is shown in the same
        // container.
        rightIv.setVisibility(View.GONE);
        TextView tvRight = (TextView) findViewById(R.id.right_text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        llFinish.setOnClickListener(this);
    }

    /**
     * 判断是否为7寸屏幕
     */
    public boolean isSevenSize() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // True only when the width is exactly 1200 and the height is at least 1800: 1200 by 1920
        // passes, while 1080 by 1920 and 1200 by 1600 do not.
        int width = display.getWidth();
        int height = display.getHeight();
        return width == 1200 && height >= 1800;
    }

    /**
     * Keeps the toast on screen longer than a system duration by showing it again every 3000 ms
     * from time zero, then cancelling the toast and both timers after duration ms. For a duration
     * of 7000 it is shown at 0, 3000 and 6000 ms and removed at 7000 ms.
     */
    private void showMyToast(final Toast toast, final int duration) {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        };

        timer.schedule(timerTask, 0, 3000);
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timer2.cancel();
            }
        }, duration);
    }

    protected void showMyToast(String text, int duration) {
        showMyToast(Toast.makeText(this, text, Toast.LENGTH_LONG), duration);
    }
}

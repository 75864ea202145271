/*
 * Gives the area tests two shared moves on top of AppHarness: reaching the home grid through
 * openHome and waiting for its first cell, and a drag gesture on a RecyclerView. rows reads only
 * the children currently laid out and joins each row's texts with spaces, so rows below the screen
 * are not seen.
 */
package com.evtara.hmcx.area;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shared steps: a returning user opens the app and reaches the home grid; lists are swiped. */
public abstract class FromHome extends AppHarness {

    /** Home in grid mode, its fund cells loaded. */
    protected Activity home() {
        Activity home = openHome();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() > 0);
        return home;
    }

    /** A finger drags the list upwards; LoadAdapter looks for its end once the list is idle again. */
    protected static void swipeUp(RecyclerView list) {
        // Jumps to the last item first, so the drag starts at the list's end, where the adapter
        // looks for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // Drags along the centre line from 80% to 20% of the height in two moves, so the content
        // scrolls upwards.
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f, to = list.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
        // Runs a second of posted work so the list settles to idle and the load it triggers can
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The texts of each row of the list, one string per row. */
    protected static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }
}

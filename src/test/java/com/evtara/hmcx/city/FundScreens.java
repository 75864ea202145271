/*
 * Builds the paths into the fund screens that their tests share. It runs the splash screen to fill
 * Constant.bean, opens a fund's allocations from that data, and reads a screen's list only after
 * its SwipeRefreshLayout has stopped refreshing. Rows are reached through row, which scrolls a
 * position into view so off-screen items can be read or tapped, and loadMore and pick add the
 * looper time each app reaction needs. The @Before and @After pair switches Robolectric to
 * device-like spinner selection for each test and back afterwards.
 */
package com.evtara.hmcx.city;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.splash.SplashActivity;
import com.evtara.hmcx.splash.model.SplashBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the fund-query screens' tests: home, the splash data, list answers, taps, load-more. */
public abstract class FundScreens extends AppHarness {

    /** The home screen of a later open: the splash data loaded, the grid shown. */
    protected Activity home() {
        Activity home = openHome();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // Both an adapter and a laid-out cell must be present before a tap can reach a cell.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return home;
    }

    /** Runs the splash screen, which loads the global data every fund screen reads; gives what it opens next. */
    protected Intent splashData() {
        launch(new Intent(app, SplashActivity.class));
        // Both the global data and the splash screen's next start must exist before the intent is
        // taken.
        waitFor(() -> Constant.bean != null && Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent leaves the start queue empty for the screen under test.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The allocations of grid cell i, opened as the home grid opens them. */
    protected Activity allocations(int cell) {
        splashData();
        // Entry cell of SPFList gives the fund name and id that CityActivity.startActivity takes.
        SplashBean.ResultBean.SPFListBean spf = Constant.bean.getResult().getSPFList().get(cell);
        CityActivity.startActivity(spf.getSPFNAME(), spf.getSPFID());
        return startNext();
    }

    /** The screen's list once its answer has come. */
    protected static RecyclerView list(Activity screen) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        // A screen without a SwipeRefreshLayout returns at once.
        waitFor(() -> swipe == null || !swipe.isRefreshing());
        return screen.findViewById(R.id.recycler_view);
    }

    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        ShadowLooper.idleMainLooper();
        // If position i is still not laid out after the scroll, the holder is null and this line
        // throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps row i of the screen's list and starts what the app asked for. */
    protected Activity tapRow(Activity screen, int i) {
        row(list(screen), i).performClick();
        return startNext();
    }

    /** The user scrolls to the end of the list; the list asks for its next page. */
    protected static void loadMore(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        // dispatchOnScrollStateChanged is not public, hence the reflection; reporting IDLE is what
        // makes the list's scroll listeners check for its end.
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // 200 ms of main-looper time lets the work posted by the idle report run.
        Shadows.shadowOf(list.getContext().getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Spinners report a pick once, at layout, as on a device (Robolectric's default also reports it at once). */
    @Before
    public void realSpinnerSelection() {
        // Set before each test, so spinners report their first selection once, at layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared so other test classes keep Robolectric's default.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * A moment later (CityActivity re-arms spinner c 300 ms after a city pick), picks entry i of the spinner and
     * waits for the list's answer.
     */
    protected static void pick(Activity screen, int spinner, int i) {
        // A second of looper time outlasts the 300 ms re-arm, and list then waits out any reload
        // still running.
        Shadows.shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list(screen);
        ((Spinner) screen.findViewById(spinner)).setSelection(i);
        // 100 ms lets the selection be reported and the reload begin, so the next list call waits
        // for its answer.
        Shadows.shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        list(screen);
    }

    protected static List<String> entries(Activity screen, int spinner) {
        Spinner s = screen.findViewById(spinner);
        List<String> out = new ArrayList<>();
        // Read from the adapter, so every entry is listed, not only the one shown.
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            out.add(s.getAdapter().getItem(i).toString());
        }
        return out;
    }

    /** The first text of each row the list shows, scrolling through all of them. */
    protected static List<String> firstTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(texts(row(list, i)).get(0));
        }
        return out;
    }
}

/*
 * Tests startup end to end against the stub server: the launcher splash, the guide on a first
 * open, and the home screen. openApp launches the launcher activity and returns the intent it asks
 * for, without starting it. home waits until the grid is laid out and the counter row shows.
 * Several tests call openedBefore first, so the splash goes home instead of to the guide.
 */
package com.evtara.hmcx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.frame.okhttp.BaseOkHttp2;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.login.StartActivity;
import com.evtara.hmcx.main.MainActivity;
import com.evtara.hmcx.splash.SplashActivity;
import com.evtara.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start, guide and home (jobs 1-3): from the launcher through the app's own classes to what the screen shows. */
public class StartupTest extends AppHarness {

    private Intent openApp() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so a later startNext can still start it.
        return Shadows.shadowOf(app).peekNextStartedActivity();
    }

    private Activity home() {
        Activity home = openHome();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0
                && home.findViewById(R.id.version_ll).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void firstOpenLoadsTheGlobalDataThenShowsTheGuide() {
        Intent next = openApp();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The stub's eight SPFList entries show that the splash stored the global data in
        // Constant.bean.
        assertEquals(8, Constant.bean.getResult().getSPFList().size());
        // The start also installs the app's own UncaughtExceptionHandler as the default.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.evtara.frame.util.UncaughtExceptionHandler);
    }

    @Test
    public void laterOpenGoesStraightHomeWithTheLoadedData() {
        openedBefore();
        Intent next = openApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries isInit true; homeStartedWithoutExtrasAsksTheServer covers a
        // start without it.
        assertTrue(next.getBooleanExtra("isInit", false));
    }

    @Test
    public void guideLastPageOpensHome() {
        Activity guide = launch(new Intent(app, StartActivity.class));
        ViewPager pager = guide.findViewById(R.id.guide_ViewPager);
        int pages = pager.getAdapter().getCount();
        // One dot for each guide page.
        assertEquals(pages, ((LinearLayout) guide.findViewById(R.id.dot_layout)).getChildCount());
        pager.setCurrentItem(pages - 1);
        waitFor(() -> pager.findViewById(R.id.image_bt) != null);
        pager.findViewById(R.id.image_bt).performClick();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isInit", false));
    }

    @Test
    public void homeShowsTheFundGridWithMarksAndTheVisitCounter() {
        Activity home = home();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        // Cell 0 shows its name and a mark. Cell 3 has no mark, so texts returns a single string
        // for it.
        assertEquals(Arrays.asList("扶贫发展", "中央"), texts(first));
        assertEquals(Arrays.asList("农村低保"), texts(grid.getChildAt(3)));
        // The count varies, so it is matched by pattern with \d+.
        assertTrue(text(home, R.id.search_count_tv).matches("总查询量： \\d+次  闽ICP备09021177号"));
        assertEquals("首 页", text(home, R.id.title_tv));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be gone once home has its data.
        assertFalse(loading.isShowing());
    }

    @Test
    public void pullToRefreshAsksTheServerOnceTheSplashDataWasShown() {
        openedBefore();
        openApp();
        List<?> all = Constant.bean.getResult().getSPFList();
        // Cuts the splash's list to two entries before home starts, so getting back to all of them
        // must come from a server request.
        Constant.bean.getResult().setSPFList(Constant.bean.getResult().getSPFList().subList(0, 2));
        Activity home = startNext();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        assertTrue(swipe.isEnabled());
        // Calls the private mListener field directly, as a swipe gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == all.size());
    }

    @Test
    public void anInterruptedPermissionRequestStillGoesOn() {
        openedBefore();
        Activity splash = launch(new Intent(app, SplashActivity.class));
        Shadows.shadowOf(app).clearNextStartedActivities();
        // Empty permission and result arrays, as when the request is interrupted; the splash must
        // still go on to home.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeStartedWithoutExtrasAsksTheServer() {
        openedBefore();
        openApp();
        // Started with no extras, so home has to load the grid from the server itself.
        Activity home = launch(new Intent(app, MainActivity.class));
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
    }

    @Test
    public void theIpSettingTakesEffectAtOnce() {
        // A second server on its own port with a distinct app version, so the answer shows which
        // server was asked.
        StubServer other = StubServer.start(0);
        try {
            other.setAppVersion("9.9.9");
            useServer(app, other.port());
            String host = "http://127.0.0.1:" + other.port() + "/";
            // Both Retrofit base URLs and the login URL follow the new IP setting at once.
            assertEquals(host + "yscms/", BaseOkHttp.retrofit.baseUrl().toString());
            assertEquals(host + "moserver/", BaseOkHttp2.retrofit.baseUrl().toString());
            assertEquals(host + "fportal/login/httpServer", Constant.LOGIN_URL);
            openApp();
            assertEquals("9.9.9", Constant.bean.getResult().getAppVersion());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            other.stop();
        }
    }
}

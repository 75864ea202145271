/*
 * Tests the leader's business-manage screen, reached as cunguan through splash, home, login and
 * the manage row on the fifth tab. openManage() drives that whole path with hand-run lifecycles,
 * and search() and confirm() act on the screen and then wait, through waitForList(), for the
 * SwipeRefreshLayout to stop refreshing. The second test follows a row's buttons through release
 * and revoke, and checks that a token the server does not accept leaves the row unchanged. The
 * helpers are public static so other tests can reuse the path.
 */
package com.evtara.hmcx.manage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 32: the leader's village-affairs list and its row buttons, as cunguan (厚美村) reaches them. */
public class BusinessManageTest extends AppHarness {

    @Test
    public void leaderPagesSearchesAndOpensTheVillageEntries() throws Exception {
        BusinessManageActivity manage = openManage(this);
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        assertEquals(asList("2018年第四季度村级财务收支公开", "厚美村", "2018-12-28 09:00:00", "编辑", "撤回", "删除"),
                texts(list.getChildAt(0)));
        assertEquals(11, list.getAdapter().getItemCount());//第一页10条 + 上拉加载更多

        // Each smooth scroll is given a second of looper time to finish; the second page takes the
        // count from 11 to 15.
        list.smoothScrollToPosition(10);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // The last scroll loads nothing more, so the footer changes to the end-of-data text.
        list.smoothScrollToPosition(14);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> texts(list).contains("没有更多数据！"));
        assertTrue(texts(list).contains("临时救助对象公示"));

        search(manage, "村道硬化");
        // The search leaves one matching row and no footer.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Activity detail = startNext();
        waitFor(() -> text(detail, R.id.tv_title).equals("村道硬化工程招标结果公示"));
        assertTrue(text(detail, R.id.tv_content).contains("厚美村村务监督委员会"));
    }

    @Test
    public void rowButtonsFollowTheFlagsAndChangeTheStatusWithTheLoginToken() throws Exception {
        BusinessManageActivity manage = openManage(this);
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        assertEquals(asList("编辑", "撤回", "删除"), buttons(list, 0));//ISAPP 1, 已发布
        assertEquals(asList("撤回", "删除"), buttons(list, 2));//ISAPP 0

        search(manage, "村道硬化");//未发布
        assertEquals(asList("编辑", "删除", "发布"), buttons(list, 0));
        // Release and revoke each change the row's button set; after revoking, the set matches the
        // unreleased one again.
        assertEquals("已经发布", confirm(manage, list.getChildAt(0).findViewById(R.id.tv_release)));
        assertEquals(asList("编辑", "撤回", "删除"), buttons(list, 0));
        assertEquals("已经撤回", confirm(manage, list.getChildAt(0).findViewById(R.id.tv_revoke)));
        assertEquals(asList("编辑", "删除", "发布"), buttons(list, 0));

        // With a token the server rejects, the confirm still ends in a toast, but the row keeps
        // its unreleased buttons.
        Constant.sLoginModel.token = "NOT-GIVEN-BY-THE-SERVER";//the server refuses it: nothing changes
        confirm(manage, list.getChildAt(0).findViewById(R.id.tv_release));
        assertEquals(asList("编辑", "删除", "发布"), buttons(list, 0));
    }

    /** A returning user (guide seen) opens the app, logs in as cunguan from the My tab and taps the manage row. */
    public static BusinessManageActivity openManage(AppHarness test) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Storing the installed versionName as lastVersion marks the guide as seen, so launching
        // goes straight past it.
        app.getSharedPreferences("startpage", Context.MODE_PRIVATE).edit().putString("lastVersion", version).apply();
        // The launch intent starts the splash, which then asks for MainActivity; home is built
        // from that started intent.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(4).select();
        main.get().findViewById(R.id.login).performClick();
        // Home is paused and stopped while the login screen is in front, as the system would do.
        main.pause().stop();
        Activity login = test.startNext();
        ((EditText) login.findViewById(R.id.username)).setText("cunguan");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        // Restarting and resuming home lets the tab refresh and show the manage row for the
        // leader.
        main.restart().resume();
        main.get().findViewById(R.id.tv_manage).performClick();
        BusinessManageActivity manage = (BusinessManageActivity) test.startNext();
        waitForList(manage);
        return manage;
    }

    public static void waitForList(BusinessManageActivity manage) {
        // A refreshing SwipeRefreshLayout marks a list request still in flight.
        SwipeRefreshLayout swipe = manage.findViewById(R.id.swipe_refresh_layout);
        waitFor(() -> !swipe.isRefreshing());
    }

    /** Types the title and taps 查询. */
    public static void search(BusinessManageActivity manage, String title) {
        ((EditText) manage.findViewById(R.id.et_name)).setText(title);
        manage.findViewById(R.id.btn_query).performClick();
        waitForList(manage);
    }

    /** Taps a row button, confirms the app's dialog, waits for the list the reply refreshes; returns the toast. */
    public static String confirm(BusinessManageActivity manage, View button) {
        // Clearing earlier toasts makes the wait below end only on the toast this action produces.
        ShadowToast.reset();
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        waitForList(manage);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> buttons(RecyclerView list, int row) {
        // The texts of the row's manage bar, which holds only the buttons its flags allow.
        return texts(list.getChildAt(row).findViewById(R.id.ll_manage));
    }
}

/*
 * Tests the fifth home tab through MineTabHarness, which keeps a hand-made screen stack so each
 * screen opened from the tab is stopped, finished and returned from as on a device. Login goes
 * through the real login screen against the stub server, and the tab is checked before and after
 * it: which rows show, what a leader account adds, and which pages the rows open. The training URL
 * is rebuilt here from the current hour and MD5 hashes.
 */
package com.evtara.hmcx.framine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.about.AboutActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.login.LoginActivity;
import com.evtara.hmcx.mine.ReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我 的 tab (jobs 23, 24, 26, 27, 28, 30): its login state and the rows that open screens. */
public class MineFragmentTest extends MineTabHarness {

    @Test
    public void myPageShowsLoginStateAndLeaderRow() {
        assertEquals(View.VISIBLE, row(R.id.login).getVisibility());
        assertEquals(View.GONE, row(R.id.login_username).getVisibility());
        row(R.id.tv_message).performClick();
        // A logged-out tap on the message row starts no activity.
        assertNull("logged out, the message row opens nothing", shadowOf(app).getNextStartedActivity());

        // This account is a leader, so the manage row appears after login.
        logIn("cunguan", "123456");
        assertEquals(View.GONE, row(R.id.login).getVisibility());
        assertEquals("陈建华", text(mine, R.id.login_username));
        assertEquals(View.VISIBLE, row(R.id.tv_manage).getVisibility());
    }

    @Test
    public void loginKeepsCredentialsForNextTime() {
        logIn("zhangsan", "123456");
        assertEquals("林春生", text(mine, R.id.login_username));
        assertEquals("a plain user has no manage row", View.GONE, row(R.id.tv_manage).getVisibility());

        // A fresh login screen fills in the last credentials that worked.
        Activity again = launch(new Intent(app, LoginActivity.class));
        assertEquals("zhangsan", text(again, R.id.username));
        assertEquals("123456", text(again, R.id.password));
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        Activity login = tap(R.id.login);
        submit(login, "zhangsan", "654321");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed login the screen stays open and no login model is stored.
        assertFalse(login.isFinishing());
        assertNull(Constant.sLoginModel);
    }

    @Test
    public void aboutScreensShow() {
        Activity aboutUs = tap(R.id.tv_about_us);
        assertEquals("关于我们", text(aboutUs, R.id.title_tv));
        assertEquals("V 1.3.4", text(aboutUs, R.id.tv_version));
        assertTrue(texts(launch(new Intent(app, AboutActivity.class)).getWindow().getDecorView()).contains("扶贫资金公开查询"));
        assertNotNull(((AppCompatActivity) launch(new Intent(app, ReportActivity.class))).getSupportActionBar());
    }

    @Test
    public void shareWithoutWechatSaysSo() {
        // Without the messaging app installed, sharing only shows a toast.
        row(R.id.tv_share).performClick();
        waitFor(() -> "系统检测到您没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void trainingAndReportRowsOpenTheirPages() throws Exception {
        // The URL depends on the current hour, so it is computed before and after the tap;
        // matching either one covers a tap that crosses the hour.
        String before = trainingUrl("13000000000");
        Activity training = tap(R.id.tv_online_train_tv);
        String after = trainingUrl("13000000000");
        assertEquals("在线培训", text(training, R.id.title_tv));
        assertTrue(Arrays.asList(before, after).contains(loadedUrl(training)));
        // The page's back button finishes it; back() then brings the tab to the front again so the
        // next tap reaches it.
        training.findViewById(R.id.back_ll).performClick();
        back();

        logIn("zhangsan", "123456");
        // Once logged in, the code and uid are built from the login name instead of the default
        // number.
        before = trainingUrl("zhangsan");
        training = tap(R.id.tv_online_train_tv);
        assertTrue("the logged-in user's own code", Arrays.asList(before, trainingUrl("zhangsan")).contains(loadedUrl(training)));
        training.findViewById(R.id.back_ll).performClick();
        back();

        Activity report = tap(R.id.tv_report);
        assertEquals("在线举报", text(report, R.id.title_tv));
        assertEquals("http://portal.example/yscms/cms/outerHomePage/onLineReport.do?districtId=6B9E6B70C8784DB381AFAAD16EE82505",
                loadedUrl(report));
    }

    @Test
    public void helpDocumentsListTheHelpModule() {
        Activity docs = tap(R.id.tv_document);
        assertEquals("帮助文档", text(docs, R.id.title_tv));
        RecyclerView list = docs.findViewById(R.id.recycler_view);
        // Waits for all 11 rows and for rows to be laid out, since texts() reads only attached
        // child views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("如何按姓名或身份证号查询补助资金", "如何查看各地资金下达情况")));
    }

    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.load_webview)).getLastLoadedUrl();
    }

    /** The training page: code = MD5 of "user_year_month_day_hour" (0-23), uid = MD5 of the user. */
    private static String trainingUrl(String user) throws Exception {
        Calendar c = Calendar.getInstance();
        String date = c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DAY_OF_MONTH) + "_" + c.get(Calendar.HOUR_OF_DAY);
        return "http://cas.training.example/cas/login?source=001&code=" + md5(user + "_" + date) + "&uid=" + md5(user);
    }

    private static String md5(String s) throws Exception {
        // Signum 1 reads the digest as a positive number, and %032x restores leading zeros, so a
        // digest starting with a zero byte still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}

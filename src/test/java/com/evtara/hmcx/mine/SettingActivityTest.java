/*
 * Exercises the settings screen opened from the mine tab. It covers changing the server port in
 * the IP dialog, the update check against the version the launcher screen loads, and clearing the
 * cache followed by logging out. The harness server is the default endpoint; the IP test starts a
 * second StubServer and stops it in finally. Constant holds the shared state the tests read and
 * reset: the login URL, bean and sLoginModel.
 */
package com.evtara.hmcx.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.framine.MineTabHarness;
import com.evtara.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (job 25), opened from the 我 的 tab. */
public class SettingActivityTest extends MineTabHarness {

    @Test
    public void ipSettingTakesEffectAtOnce() {
        // other.port() is read back rather than assumed, so the dialog receives whatever port the
        // second server actually listens on.
        StubServer other = StubServer.start(0);
        try {
            Activity settings = tap(R.id.tv_setting);
            settings.findViewById(R.id.ll_setip).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText port = dialog.findViewById(R.id.et_port);
            assertEquals("127.0.0.1", ((EditText) dialog.findViewById(R.id.et_ip)).getText().toString());
            assertEquals(String.valueOf(server.port()), port.getText().toString());
            port.setText(String.valueOf(other.port()));
            dialog.findViewById(R.id.btn_ok).performClick();
            // After OK, both the Retrofit base URL and Constant.LOGIN_URL already use the new
            // port, with no restart; both start with this host prefix.
            String host = "http://127.0.0.1:" + other.port() + "/";
            assertEquals(host + "yscms/", BaseOkHttp.retrofit.baseUrl().toString());
            assertEquals(host + "fportal/login/httpServer", Constant.LOGIN_URL);

            // the next request (the login screen's register link) goes to the new server, which names itself
            settings.findViewById(R.id.back_ll).performClick();
            back();
            tap(R.id.login).findViewById(R.id.register).performClick();
            // Peeking leaves the intent queued, so the getNextStartedActivity call that follows
            // still returns it.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(host + "yscms/cms/register/page.do?userType=user", browser.getDataString());
        } finally {
            // Stopped even when an assertion fails, so the extra server never outlives the test.
            other.stop();
        }
    }

    @Test
    public void updateCheckPromptsOnlyForNewerVersion() {
        Activity settings = tap(R.id.tv_setting);
        // The server's default version is 1.3.4, as the finally block below restores, so this
        // first check finds nothing newer and only toasts.
        loadSplashData();
        settings.findViewById(R.id.ll_update).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Version 1.4.0 is served only during this reload. Constant.bean keeps it for the next
        // click, while the server goes back to the default for other tests.
        server.setAppVersion("1.4.0");
        try {
            loadSplashData();
        } finally {
            server.setAppVersion("1.3.4");
        }
        settings.findViewById(R.id.ll_update).performClick();
        // A newer version brings up a dialog instead of a toast.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本，请更新到最新版本", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void clearCacheThenLogout() throws Exception {
        logIn("zhangsan", "123456");
        Activity settings = tap(R.id.tv_setting);
        // A file planted in the cache dir shows that clearing removes real cache contents, not
        // just the toast.
        File cached = new File(app.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.ll_clear).performClick();
        waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        settings.findViewById(R.id.logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出登录吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming logs out; after back(), the mine tab shows the login row again and hides the
        // username row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        back();
        assertNull(Constant.sLoginModel);
        assertEquals(View.VISIBLE, row(R.id.login).getVisibility());
        assertEquals(View.GONE, row(R.id.login_username).getVisibility());
    }

    /** Runs the launcher screen, which loads the global data (with appVersion) into Constant.bean. */
    private void loadSplashData() {
        // Cleared first so the wait below can only succeed on a freshly loaded value, not a stale
        // one.
        Constant.bean = null;
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> Constant.bean != null);
    }
}

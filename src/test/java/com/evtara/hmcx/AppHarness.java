/*
 * Base for the Robolectric tests. Before each test it makes sure one StubServer runs and points
 * the app's IP setting at it. After each test it finishes the activities and clears the app's
 * static state. Tests start screens with launch or startNext, and waitFor idles the main looper
 * while answers come in on OkHttp threads. texts and text read what the screen shows.
 */
package com.evtara.hmcx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseApplication;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.login.GuildUtil;
import com.evtara.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Runs the app under Robolectric against stubs/server in this process: the app's own IP setting points it at the
 * server, as SetIpDialog does. Helpers wait for the server's answers and start the activities the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Static, started once with port 0 and then kept, so every test in the JVM uses the same
     * server.
     */
    protected static StubServer server;
    protected Application app;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity runs, in every test.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        useServer(app, server.port());
    }

    /** Each test is a new start of the app's process: its static state goes with the last one. */
    @After
    public void forgetState() {
        BaseActivity.finishAll();
        // Drops the cached GuildUtil instance so the next test does not reuse it.
        ReflectionHelpers.setStaticField(GuildUtil.class, "instance", null);
        Constant.sLoginModel = null;
        Constant.bean = null;
        Constant.sYear = null;
    }

    /** Saves the app's own IP setting and applies it, as SetIpDialog does. */
    public static void useServer(Application app, int port) {
        // Uses the same preference file and keys as SetIpDialog; initIp then rebuilds the app's
        // base URLs, which StartupTest checks.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putString("port", String.valueOf(port)).apply();
        ((BaseApplication) app).initIp();
    }

    /** Points the app at a port where no server listens, so each request fails. */
    protected void serverDown() {
        // Takes a free port, passes it on, and closes the socket when the try ends, so nothing
        // listens there afterwards and requests fail to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            useServer(app, free.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds (answers arrive on OkHttp threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Waits at most 15 seconds. Each round idles, then checks, then sleeps 30 ms, so a
        // condition already true returns after one idle.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the work posted to the main thread, such as runOnUiThread blocks from
            // callbacks, before each check.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The guide was seen on an earlier start: the next start of the launcher goes straight home. */
    protected void openedBefore() {
        // Then drops the cached instance, as a new start of the process would.
        GuildUtil.getThis(app).markOpenApp();
        ReflectionHelpers.setStaticField(GuildUtil.class, "instance", null);
    }

    /** A returning user opens the app: the launcher's splash loads the global data, then home comes up. */
    protected Activity openHome() {
        openedBefore();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash starts home only after its data arrives, hence the wait.
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return startNext();
    }

    /** Starts, as the system would, the activity the app asked for last. */
    public Activity startNext() {
        // getNextStartedActivity takes the intent off the queue, unlike the
        // peekNextStartedActivity used in the waits.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the app started no activity", intent);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The intent needs an explicit component; its class name picks the activity class.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, post-create, resume and visible, as
            // a real start would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden or gone subtrees are skipped whole and empty TextViews add nothing; the walk is
        // depth-first, so the order follows the layout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

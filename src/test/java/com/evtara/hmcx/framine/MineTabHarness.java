package com.evtara.hmcx.framine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;
import com.evtara.hmcx.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test on the 我 的 tab as a user reaches it (home, the fifth tab) and moves between screens as the
 * system does: the screen the app asks for comes to the front, the one below is stopped and comes back when the
 * top one finishes (MineFragment and MessageRemindActivity refresh on that return).
 */
public abstract class MineTabHarness extends AppHarness {
    /**
     * Top of the deque is the front screen; home always sits at the bottom.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Root view of MineFragment; it stays null if no such fragment is attached.
     */
    protected View mine;

    @Before
    public void openMineTab() {
        // setup() takes home through create, start and resume before the tab is selected.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isInit", true)).setup();
        screens.push(home);
        ((TabLayout) home.get().findViewById(R.id.tab_layout)).getTabAt(4).select();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
    }

    protected View row(int id) {
        return mine.findViewById(id);
    }

    protected Activity tap(int row) {
        return tap(row(row));
    }

    /** Taps a view and brings the screen the app asks for to the front. */
    @SuppressWarnings("unchecked")
    protected Activity tap(View view) {
        view.performClick();
        // The start may come from background work after the click, so it is polled for first.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The front screen is paused and stopped before the new one is created, in the order the
        // system uses.
        screens.peek().pause().stop();
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The class is read from the intent's component, so only explicit intents can be
            // followed.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return screens.peek().get();
    }

    /** Waits for the top screen to finish; the one below comes back. */
    protected void back() {
        Activity top = screens.peek().get();
        // Popping needs at least two screens; the one below is restarted only after the top has
        // finished itself.
        waitFor(top::isFinishing);
        screens.pop().pause().stop().destroy();
        screens.peek().restart().resume();
    }

    protected void logIn(String user, String password) {
        Activity login = tap(R.id.login);
        // submit() returns at once; back() does the waiting until the login screen finishes.
        submit(login, user, password);
        back();
    }

    protected static void submit(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

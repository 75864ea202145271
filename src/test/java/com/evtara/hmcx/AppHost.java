/*
 * Drives the app from the launcher the way a user would and prints each screen. It starts every
 * activity the app asks for, and while that is StartActivity it pages to the guide's last page and
 * taps its button. When another screen comes up it waits for the home grid and the counter. It
 * then prints the title, the tabs, each laid-out grid cell and the counter.
 */
package com.evtara.hmcx;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtara.hmcx.login.StartActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The start command's host (README): Robolectric stands in for the device. It does the host's part only: the
 * harness starts stubs/server on a free local port and saves the app's IP setting; this launches the manifest's
 * launcher activity, starts each activity the app asks for, and prints what the screen shows. On a first open the
 * guide shows; the user taps through it to the home screen.
 */
public class AppHost extends AppHarness {

    @Test
    public void run() {
        System.out.println("stubs/server on 127.0.0.1:" + server.port());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(launcher);
        // Each next screen is started by the app itself, so the loop starts whatever was asked for
        // and ends at the first screen that is not the guide.
        while (true) {
            waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
            screen = startNext();
            System.out.println("== " + screen.getClass().getSimpleName());
            if (!(screen instanceof StartActivity)) {
                break;
            }
            ViewPager pager = screen.findViewById(R.id.guide_ViewPager);
            System.out.println("guide pages: " + pager.getAdapter().getCount() + "; the user taps through them");
            // Jumps straight to the last page. Its button exists only once that page's view is
            // built, hence the wait.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            waitFor(() -> pagerShowsButton(pager));
            pager.findViewById(R.id.image_bt).performClick();
        }
        Activity home = screen;
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        View counter = home.findViewById(R.id.version_ll);
        // Both the grid's items and the counter row come from server answers, so both are awaited.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && counter.getVisibility() == View.VISIBLE);
        System.out.println("title: " + text(home, R.id.title_tv));
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.append(" | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("tabs:" + labels);
        // getChildCount counts only laid-out children, so cells off the screen are not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("cell: " + String.join(" ", texts(grid.getChildAt(i))));
        }
        System.out.println("counter: " + text(home, R.id.search_count_tv));
    }

    private static boolean pagerShowsButton(ViewPager pager) {
        return pager.findViewById(R.id.image_bt) != null;
    }
}

/*
 * Base for tests that start from the home screen: it opens home as a returning user does and
 * offers helpers that select a tab, wait for a page's list and reach rows by adapter position.
 * scrollToEnd() reproduces a finished scroll to the bottom so LoadAdapter asks for its next page.
 */
package com.evtara.hmcx.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opens the home screen as a returning user does (splash, then MainActivity) and picks a tab. */
public abstract class TabHarness extends AppHarness {

    protected MainActivity home() {
        return (MainActivity) openHome();
    }

    /** Selects the tab and returns the page it shows. */
    protected static View tab(MainActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idling the main looper lets the tab change and its fragment transaction run before pages
        // are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The shown page is the fragment with a view whose user-visible hint is set; pages
            // kept off screen have the hint cleared.
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The page's list once it holds at least that many rows (a footer row counts). */
    protected static RecyclerView loaded(View page, int rows) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // At least that many rows, so a list that already loaded more still passes.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /** The row at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // findViewHolderForAdapterPosition gives null for an unbound row, so the scroll and idle
        // must come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list scrolls to its end and stops; LoadAdapter asks for the next page 200 ms later. */
    protected static void scrollToEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // Jumping to the second-to-last row first keeps the smooth scroll to the end short.
        list.scrollToPosition(Math.max(0, last - 1));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.smoothScrollToPosition(last);
        // Steps of 100 ms, at most 100 of them (10 s), until scrolling is idle; i == 0 forces one
        // step because the state can still read idle before the scroll starts.
        for (int i = 0; i < 100 && (i == 0 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The extra 300 ms covers the 200 ms delay before the next page is requested.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}

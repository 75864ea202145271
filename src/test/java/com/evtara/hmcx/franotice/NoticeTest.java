/*
 * Tests the notice tab (index 3): a first page of 101 rows loads, a tap on a row inserts a copy
 * right below it, and scrolling to the end loads another page, checked by the count and a late
 * row.
 */
package com.evtara.hmcx.franotice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtara.hmcx.main.TabHarness;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class NoticeTest extends TabHarness {

    @Test
    public void noticeRowsPageAndATapInsertsARow() {
        View page = tab(home(), 3);
        RecyclerView list = loaded(page, 101);
        assertEquals(101, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("2", "2"), texts(row(list, 2)));

        // Tapping row 2 inserts a matching row at 3 and shifts the old row 3 down to 4, so the
        // count grows by one.
        row(list, 2).performClick();
        assertEquals(102, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("2", "2"), texts(row(list, 2)));
        assertEquals(Arrays.asList("2", "2"), texts(row(list, 3)));
        assertEquals(Arrays.asList("3", "3"), texts(row(list, 4)));

        scrollToEnd(list);
        // The next page adds 100 rows, taking the count from 102 to 202.
        waitFor(() -> list.getAdapter().getItemCount() == 202);
        assertEquals(Arrays.asList("99", "99"), texts(row(list, 200)));
    }
}

/*
 * Launches the statistics screen with no extras and checks its locally generated rows. The first
 * row begins with 福州市 and carries the three column labels, and the list has 101 items. The test
 * waits only for layout, never for a server.
 */
package com.evtara.hmcx.query;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Statistics demo (job 15), started by intent: it lists its own generated rows, no server involved. */
public class QueryActivityTest extends AppHarness {

    @Test
    public void showsItsDemoRows() {
        Activity screen = launch(new Intent(app, QueryActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);

        List<String> row = texts(list.getChildAt(0));
        assertEquals("福州市", row.get(0));
        assertTrue(row.containsAll(Arrays.asList("县区数", "发放人数", "发放金额(元)")));
        assertEquals(101, list.getAdapter().getItemCount());
    }
}

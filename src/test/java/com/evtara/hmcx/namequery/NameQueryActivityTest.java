/*
 * Launches the name query with queryKey 林春生 and checks the first result row's texts joined by
 * spaces. The joined string fixes both the label order and the formatting of amounts and month. It
 * then checks that the adapter holds 11 items.
 */
package com.evtara.hmcx.namequery;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Name query (job 14), started by intent with the queryKey extra as the manifest registers it. */
public class NameQueryActivityTest extends AppHarness {

    @Test
    public void keyListsEachGrantOfTheMatchingPerson() {
        Activity screen = launch(new Intent(app, NameQueryActivity.class).putExtra("queryKey", "林春生"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The row is read only after at least one child is laid out.
        waitFor(() -> list.getChildCount() > 0);

        assertEquals("查询结果", text(screen, R.id.title_tv));
        assertEquals("中央财政专项扶贫发展资金 姓名： 林春生 性别： 男 身份证号： 350121196503120018 所在村： 厚美村 年度： 2018"
                        + " 应发金额（元）： 800.00 实发金额（元）： 800.00 发放月份： 4",
                String.join(" ", texts(list.getChildAt(0))));
        assertEquals(11, list.getAdapter().getItemCount());
    }
}

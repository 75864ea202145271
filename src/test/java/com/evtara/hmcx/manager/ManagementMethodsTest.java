/*
 * Drives the third home tab (index 2) through a name search, a cleared search, paging to the end
 * and opening one entry, checking each step against the texts the stub data serves. Every list
 * check waits through waitFor until the adapter reaches the expected count, because results arrive
 * asynchronously. The same list view is reused throughout, so the counts show how the query and
 * paging state change.
 */
package com.evtara.hmcx.manager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evtara.hmcx.R;
import com.evtara.hmcx.main.TabHarness;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ManagementMethodsTest extends TabHarness {

    @Test
    public void methodsTabSearchesPagesAndOpensAnEntry() {
        View page = tab(home(), 2);
        // The first page holds 11 items: the count returns to 11 after the cleared query and then
        // grows to 13 on paging.
        RecyclerView list = loaded(page, 11);
        assertEquals("管理办法", texts(page).get(0));
        assertEquals(Arrays.asList("福建省财政专项扶贫资金管理办法", "福建省", "2018-12-10"), texts(row(list, 0)));

        ((EditText) page.findViewById(R.id.et_name)).setText("中央");
        page.findViewById(R.id.btn_query).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("中央财政专项扶贫资金管理办法", "福建省", "2018-11-11"), texts(row(list, 0)));

        // Clearing the name and querying again must bring back the unfiltered first page before
        // paging is tested.
        page.findViewById(R.id.iv_clear).performClick();
        page.findViewById(R.id.btn_query).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        // Thirteen rows means twelve entries plus the footer at index 12, which reads 没有更多数据！; the
        // second page therefore added only two rows.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        assertEquals(Arrays.asList("没有更多数据！"), texts(row(list, 12)));

        // Row 11 is the last entry, just above the footer.
        row(list, 11).performClick();
        Activity detail = startNext();
        waitFor(() -> !text(detail, R.id.tv_title).isEmpty());
        assertEquals("福建省扶贫资金监督检查办法", text(detail, R.id.tv_title));
    }
}

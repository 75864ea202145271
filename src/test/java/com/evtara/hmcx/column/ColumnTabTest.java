/*
 * Tests the second home tab's column menu and the entry lists it opens. Each test selects the tab,
 * waits for the four menu rows, taps one and inspects the screen the app starts. menu() feeds
 * openColumn(), which uses the inherited startNext() and loaded() to return the new screen's list
 * once its first page is in. The expected counts come from the stub server's data and include a
 * footer row: 11 is ten entries plus the footer, and 25 is 24 entries plus the end-of-data footer
 * at row 24.
 */
package com.evtara.hmcx.column;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.main.TabHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ColumnTabTest extends TabHarness {

    /**
     * Tab index 1 is the second tab; its menu counts as loaded once it holds at least 4 rows.
     */
    private RecyclerView menu() {
        return loaded(tab(home(), 1), 4);
    }

    /** A tap on the column at that row of the menu: its entry list once loaded. */
    private RecyclerView openColumn(RecyclerView menu, int menuRow, int rows) {
        // The click makes the app start a new activity; startNext() brings it up, and its list is
        // looked up under the screen's content view.
        menu.getChildAt(menuRow).performClick();
        Activity sub = startNext();
        return loaded(sub.findViewById(android.R.id.content), rows);
    }

    /**
     * A view inflated in an activity has that activity as its context, which is why the cast holds
     * for the lists returned by openColumn().
     */
    private static Activity screenOf(View view) {
        return (Activity) view.getContext();
    }

    @Test
    public void columnMenuOpensVillageAffairsPageByPage() {
        RecyclerView menu = menu();
        String[] names = {"村务公开", "政策法规", "资金管理办法", "帮助文档"};
        // The first two menu rows share one icon, so only the last two icons tell rows apart.
        int[] icons = {R.drawable.cunwu_icon, R.drawable.cunwu_icon, R.drawable.zhuanxiangzj, R.drawable.bangzhuwd};
        for (int i = 0; i < 4; i++) {
            View row = menu.getChildAt(i);
            assertEquals(Arrays.asList(names[i]), texts(row));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        }

        RecyclerView list = openColumn(menu, 0, 11);
        Activity sub = screenOf(list);
        assertEquals("村务公开", text(sub, R.id.title_tv));
        // The search row is visible here and hidden for the other columns, as the next test
        // checks.
        assertEquals(View.VISIBLE, sub.findViewById(R.id.search_layout).getVisibility());
        // Row 1 is read rather than row 0 because entries of the same day are ordered with another
        // village first.
        assertEquals(Arrays.asList("2018年第四季度村级财务收支公开", "厚美村", "2018-12-28"), texts(row(list, 1)));
        assertEquals(11, list.getAdapter().getItemCount());
        // Each scroll to the end asks for one more page: 11 becomes 21, then 25 when the last four
        // entries arrive.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        // A third scroll finds no further data, so the footer at row 24 switches to the
        // end-of-data text.
        scrollToEnd(list);
        assertEquals(Arrays.asList("没有更多数据！"), texts(row(list, 24)));
    }

    @Test
    public void searchRowOnlyForVillageAffairs() {
        // Menu row 1 opens a column whose whole list is six rows, so no paging happens.
        RecyclerView list = openColumn(menu(), 1, 6);
        Activity sub = screenOf(list);
        assertEquals("政策法规", text(sub, R.id.title_tv));
        assertEquals(View.GONE, sub.findViewById(R.id.search_layout).getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("中共中央国务院关于打赢脱贫攻坚战三年行动的指导意见", "福建省", "2018-12-10"), texts(row(list, 0)));
    }

    @Test
    public void titleSearchAndDistrictPickNarrowTheList() {
        RecyclerView list = openColumn(menu(), 0, 11);
        Activity sub = screenOf(list);
        ((EditText) sub.findViewById(R.id.et_name)).setText("低保");
        sub.findViewById(R.id.btn_query).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("农村低保对象名单公示", "城南村", "2018-12-25"), texts(row(list, 0)));
        assertEquals(Arrays.asList("农村低保对象名单公示", "厚美村", "2018-12-25"), texts(row(list, 1)));

        // Clearing the title first leaves the district as the only filter for the rest of the
        // test.
        sub.findViewById(R.id.iv_clear).performClick();
        sub.findViewById(R.id.tv_district).performClick();
        // The district picker is started for a result; Robolectric does not hand that result back
        // by itself.
        Activity picker = startNext();
        RecyclerView counties = picker.findViewById(R.id.qu_list);
        waitFor(() -> counties.getChildCount() > 0);
        counties.getChildAt(0).performClick();
        picker.findViewById(R.id.finish_ll).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // The intent the screen asked with is paired with the picker's result code and data and
        // delivered through receiveResult, as the system would on return.
        Intent asked = shadowOf(sub).peekNextStartedActivityForResult().intent;
        shadowOf(sub).receiveResult(asked, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals("闽侯县", text(sub, R.id.tv_district));
        // A count of 11 alone would also match the unfiltered list, so the wait also checks that
        // the first row comes from the picked area.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && texts(row(list, 0)).contains("厚美村"));
        // Only the first ten rows are entries; row 10 is the footer.
        for (int i = 0; i < 10; i++) {
            assertEquals("厚美村", texts(row(list, i)).get(1));
        }
    }
}

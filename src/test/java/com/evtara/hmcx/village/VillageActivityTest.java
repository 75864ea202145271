/*
 * Checks the village person-record screen reached by drilling through the allocation list. It
 * covers the headings, totals, first record and village filter, paging, and the empty state for a
 * year with no records. FundScreens supplies the navigation and reading helpers. records() chains
 * three row taps to reach the screen used by the first two tests.
 */
package com.evtara.hmcx.village;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtara.hmcx.R;
import com.evtara.hmcx.city.FundScreens;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: village person records, opened from a town row of the allocation drill-down. */
public class VillageActivityTest extends FundScreens {

    /** 农村低保 in 上街镇, 2018: more than three pages of person records. */
    private Activity records() {
        // Each tapRow opens the next level from row 0 of the current one, starting from
        // allocations(3).
        return tapRow(tapRow(tapRow(allocations(3), 0), 0), 0);
    }

    @Test
    public void townRowShowsItsPersonRecordsAndVillages() {
        Activity village = records();
        RecyclerView rows = list(village);
        assertEquals("农村最低生活保障资金", text(village, R.id.title_tv));
        assertEquals("2018", text(village, R.id.buttona));
        assertEquals("福建省 > 福州市 > 闽侯县 > 上街镇", text(village, R.id.city_text_view));
        waitFor(() -> text(village, R.id.focused_text_view).length() > 0);
        assertEquals("应发金额：29760.00元，实发金额：29078.00元", text(village, R.id.focused_text_view));
        assertEquals(Arrays.asList("姓名", ":", "林春生", "性别", ":", "男", "身份证号", ":", "350121196503120018",
                "所在村", ":", "厚美村", "发放月份", ":", "1", "应发金额", ":", "310.00", "实发金额", ":", "310.00"),
                texts(row(rows, 0)));
        // The filter's first entry is the 村 placeholder; the full set is compared without regard
        // to order.
        assertEquals("村", entries(village, R.id.spinnerb).get(0));
        assertEquals(new HashSet<>(Arrays.asList("村", "厚美村", "侯官村", "马保村")), new HashSet<>(entries(village, R.id.spinnerb)));
        pick(village, R.id.spinnerb, entries(village, R.id.spinnerb).indexOf("马保村"));
        assertEquals("福建省 > 福州市 > 闽侯县 > 上街镇 > 马保村", text(village, R.id.city_text_view));
        // In the row's label, colon, value triples, index 11 is the village value, which now shows
        // the picked village.
        assertEquals("马保村", texts(row(rows, 0)).get(11));
    }

    @Test
    public void pagingGoesOnPastTheSecondPage() {
        RecyclerView rows = list(records());
        // Eleven items means ten records plus the load-more row. Each loadMore adds ten, giving 21
        // and then 31, and row 30 still reads 上拉加载更多, so more pages remain.
        assertEquals(11, rows.getAdapter().getItemCount());
        loadMore(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        loadMore(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 31);
        assertEquals(Arrays.asList("上拉加载更多"), texts(row(rows, 30)));
    }

    @Test
    public void aYearWithoutRecordsShowsTheEmptyViewAndCanBePulledAgain() {
        // Stops one level short: clicking the town row leaves its intent queued, and that intent
        // is relaunched with finYear overwritten to 2016.
        row(list(tapRow(tapRow(allocations(3), 0), 0)), 0).performClick();
        Activity village = launch(shadowOf(app).getNextStartedActivity().putExtra("finYear", "2016"));
        assertEquals(0, list(village).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, village.findViewById(R.id.layout_reload).getVisibility());
        assertEquals("该专项资金暂未分配", text(village, R.id.text));
        // The swipe refresh stays enabled, so an empty year can be pulled again.
        assertTrue(village.findViewById(R.id.swipe_refresh_layout).isEnabled());
    }
}

/*
 * Exercises AreaActivity launched directly by intent. picker() first runs the splash screen so the
 * global fund data exists, then waits for the city grid to fill. Rows are read and tapped through
 * FundScreens.row, which scrolls each position into view, so rows below the screen count too;
 * submit clicks the button and starts the activity the app asked for. The tests cover the city and
 * county grids, the year spinner's write to Constant.sYear, the categories screen that opens, and
 * a failed district load that leaves submit doing nothing.
 */
package com.evtara.hmcx.area;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.city.FundScreens;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 12: the two-level district picker, started by intent as the manifest registers it. */
public class AreaActivityTest extends FundScreens {

    private Activity picker() {
        // The splash run comes first because it fills Constant.bean, the global data the fund
        // screens read.
        splashData();
        Activity area = launch(new Intent(app, AreaActivity.class));
        RecyclerView cities = area.findViewById(R.id.recycler_view_shi);
        // The grid fills asynchronously, so a child appears only once the district answer has been
        // bound.
        waitFor(() -> cities.getChildCount() > 0);
        return area;
    }

    /** Names of the grid's rows, a checked row marked with a leading "*". */
    private static List<String> rows(Activity area, int id) {
        RecyclerView list = area.findViewById(id);
        List<String> out = new ArrayList<>();
        // Counts adapter items rather than children, and row scrolls to each one, so every city or
        // county is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckedTextView row = (CheckedTextView) row(list, i);
            out.add((row.isChecked() ? "*" : "") + row.getText());
        }
        return out;
    }

    private static void tap(Activity area, int id, int i) {
        row(area.findViewById(id), i).performClick();
    }

    private Activity submit(Activity area) {
        area.findViewById(R.id.submit).performClick();
        return startNext();
    }

    @Test
    public void cityCountyAndYearOpenTheFundCategoriesOfThePick() {
        Activity area = picker();
        assertEquals("福建省", text(area, R.id.title_tv));
        assertEquals(Arrays.asList("福州市", "三明市", "南平市", "龙岩市", "宁德市"), rows(area, R.id.recycler_view_shi));
        // Tapping the second city (三明市) checks it and refills the county grid with that city's
        // counties only.
        tap(area, R.id.recycler_view_shi, 1);
        assertEquals("*三明市", rows(area, R.id.recycler_view_shi).get(1));
        assertEquals(Arrays.asList("宁化县", "将乐县"), rows(area, R.id.recycler_view_xian));
        tap(area, R.id.recycler_view_xian, 0);
        // Entry 1 of the year spinner is 2017, and the pick is kept in Constant.sYear, which the
        // allocations screen later shows on its year button.
        pick(area, R.id.spinner, 1);
        assertEquals("2017", Constant.sYear);
        Activity categories = submit(area);
        // With a county checked, the categories screen is titled with that county, and its first
        // category carries the 2017 year into the allocations.
        assertEquals("宁化县", text(categories, R.id.title_tv));
        assertEquals(8, list(categories).getAdapter().getItemCount());
        Activity allocations = tapRow(categories, 0);
        assertEquals("2017", text(allocations, R.id.buttona));
        assertEquals(Arrays.asList("翠江镇", "项目名称：", "2017年中央财政专项扶贫发展资金"),
                texts(row(list(allocations), 0)).subList(0, 3));
    }

    @Test
    public void countyGridStartsUncheckedAndASecondTapClearsThePick() {
        Activity area = picker();
        // No county is checked at first, and submit then falls back to the checked city for the
        // title.
        assertEquals(Arrays.asList("闽侯县", "连江县", "永泰县"), rows(area, R.id.recycler_view_xian));
        assertEquals("福州市", text(submit(area), R.id.title_tv));
        tap(area, R.id.recycler_view_xian, 0);
        assertEquals(Arrays.asList("*闽侯县", "连江县", "永泰县"), rows(area, R.id.recycler_view_xian));
        assertEquals("闽侯县", text(submit(area), R.id.title_tv));
        // A second tap on the checked county clears it, so submit again opens the city's
        // categories.
        tap(area, R.id.recycler_view_xian, 0);
        assertEquals(Arrays.asList("闽侯县", "连江县", "永泰县"), rows(area, R.id.recycler_view_xian));
        assertEquals("福州市", text(submit(area), R.id.title_tv));
    }

    @Test
    public void submitDoesNothingWhenTheDistrictsFailedToLoad() {
        // No splashData here: the district request fails, the app shows its server-error toast,
        // and the test waits for that toast before tapping submit.
        serverDown();
        Activity area = launch(new Intent(app, AreaActivity.class));
        waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        area.findViewById(R.id.submit).performClick();
        // A null next intent means the submit tap started nothing.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Opens CityActivity either from a home grid cell or, through FundScreens.allocations, straight
 * from a splash-data fund entry, and checks the allocation list at each level. Titles,
 * breadcrumbs, sums and spinner entries are read after list() has waited out the refresh. pick
 * moves a spinner and waits for the new answer, and tapRow follows a row to the next screen. Item
 * counts include a closing row, which turns into 没有更多数据！ once the server has no further page.
 */
package com.evtara.hmcx.city;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtara.hmcx.R;
import com.evtara.hmcx.village.VillageActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 9: allocation drill-down from a home grid cell. */
public class CityActivityTest extends FundScreens {

    /** Job 9 from home: title, root breadcrumb, sum, spinners, rows, paging to its end. */
    @Test
    public void gridCellShowsItsAllocationsByCityPageByPage() {
        // Cell 2 of the home grid opens its fund's allocations, titled with the fund's name.
        Activity city = tapRow(home(), 2);
        RecyclerView rows = list(city);
        assertEquals("扶贫小额信贷贴息资金", text(city, R.id.title_tv));
        assertEquals("福建省", text(city, R.id.city_text_view));
        // The sum arrives after the list, so the test waits for the text before matching it.
        waitFor(() -> text(city, R.id.focused_text_view).length() > 0);
        // Only the shape is checked: the fund name, then an amount with two decimals.
        assertTrue(text(city, R.id.focused_text_view).matches("扶贫小额信贷贴息资金，总计金额为：\\d+\\.\\d\\d元"));
        assertEquals(Arrays.asList("2018", "2017", "2016"), entries(city, R.id.spinnera));
        // Spinner b lists the cities under a placeholder 市 entry, and spinner c starts at its own
        // placeholder.
        assertEquals(Arrays.asList("市", "福州市", "三明市", "南平市", "龙岩市", "宁德市"), entries(city, R.id.spinnerb));
        assertEquals("区/县", entries(city, R.id.spinnerc).get(0));
        assertEquals(Arrays.asList("福州市", "项目名称：", "2018年扶贫小额信贷贴息资金", "资金名称：", "扶贫小额信贷贴息资金"),
                texts(row(rows, 0)).subList(0, 5));
        assertEquals(11, rows.getAdapter().getItemCount());
        // Each loadMore adds a page: 11 items become 21; the next call brings no rows and turns
        // row 20 into the end footer, leaving 21.
        loadMore(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        loadMore(rows);
        waitFor(() -> texts(row(rows, 20)).equals(Arrays.asList("没有更多数据！")));
        assertEquals(21, rows.getAdapter().getItemCount());
    }

    /** Row routing: a city row and a county row go one level down, a town row to the village records; town picks. */
    @Test
    public void rowsGoOneLevelDownThenToTheVillageRecords() {
        // Row 0 of cell 3's allocations is 福州市, which opens the county level titled 资金下达明细.
        Activity county = tapRow(allocations(3), 0);
        assertEquals("资金下达明细", text(county, R.id.title_tv));
        list(county);
        assertEquals("福建省 > 福州市", text(county, R.id.city_text_view));
        assertEquals(Arrays.asList("区/县", "闽侯县", "连江县", "永泰县"), entries(county, R.id.spinnerb));
        // At county level the enterprise button appears and spinner c is hidden, while spinner b
        // lists the counties.
        assertEquals(View.VISIBLE, county.findViewById(R.id.buttonc).getVisibility());
        assertEquals(View.GONE, county.findViewById(R.id.spinnerc).getVisibility());
        Activity town = tapRow(county, 0);
        list(town);
        assertEquals("福建省 > 福州市 > 闽侯县", text(town, R.id.city_text_view));
        assertEquals(Arrays.asList("乡/镇", "上街镇", "南屿镇"), entries(town, R.id.spinnerb));
        // Entry 2 of the town spinner narrows the list to 南屿镇; entry 0, the placeholder, returns
        // to the county breadcrumb.
        pick(town, R.id.spinnerb, 2);
        assertEquals("福建省 > 福州市 > 闽侯县 > 南屿镇", text(town, R.id.city_text_view));
        assertEquals("南屿镇", texts(row(list(town), 0)).get(0));
        pick(town, R.id.spinnerb, 0);
        assertEquals("福建省 > 福州市 > 闽侯县", text(town, R.id.city_text_view));
        // A row at town level skips further levels and opens VillageActivity, titled with the
        // fund's name.
        Activity village = tapRow(town, 0);
        assertTrue(village instanceof VillageActivity);
        assertEquals("农村最低生活保障资金", text(village, R.id.title_tv));
    }

    /** City and county spinners, the year spinner, the enterprise button; enterprise rows lead nowhere. */
    @Test
    public void spinnersYearAndEnterpriseButtonFilterTheRows() {
        Activity city = allocations(0);
        RecyclerView rows = list(city);
        // Entry 2 is 三明市 because entry 0 is the placeholder 市; spinner c is then refilled with
        // that city's counties.
        pick(city, R.id.spinnerb, 2);
        assertEquals("福建省 > 三明市", text(city, R.id.city_text_view));
        assertEquals(Arrays.asList("区/县", "宁化县", "将乐县"), entries(city, R.id.spinnerc));
        // firstTexts scrolls through every row, so all four rows for 三明市's counties are compared.
        assertEquals(Arrays.asList("宁化县", "宁化县", "将乐县", "将乐县"), firstTexts(rows));
        pick(city, R.id.spinnerc, 2);
        assertEquals("福建省 > 三明市 > 将乐县", text(city, R.id.city_text_view));
        assertEquals(Arrays.asList("将乐县", "将乐县"), firstTexts(rows));
        // Picking 2017 lists that year's rows starting from 福州市, instead of keeping the 将乐县
        // filter.
        pick(city, R.id.spinnera, 1);
        assertEquals("2017年中央财政专项扶贫发展资金", texts(row(rows, 0)).get(2));
        assertEquals("福州市", texts(row(rows, 0)).get(0));
        Activity county = tapRow(city, 0);
        list(county);
        // buttonc swaps the county screen's list for enterprises, and tapping one of them starts
        // no activity.
        county.findViewById(R.id.buttonc).performClick();
        RecyclerView enterprises = list(county);
        assertEquals(Arrays.asList("闽侯县绿源农业专业合作社", "连江县海峡水产养殖有限公司"), firstTexts(enterprises));
        row(enterprises, 0).performClick();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Loads the splash data, opens AreaActivity and submits with 福州市 preselected, then follows the
 * chain from the categories screen to a fund's allocations to a county's categories. Unlike the
 * home-grid allocations, this screen's total line has no fund name in front of it.
 */
package com.evtara.hmcx.citysub;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.area.AreaActivity;
import com.evtara.hmcx.city.FundScreens;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: a district's fund categories; a cell opens its allocations, whose rows open a county's categories. */
public class SubActivityTest extends FundScreens {

    @Test
    public void categoryCellOpensItsAllocationsAndARowTheCountysCategories() {
        splashData();
        Activity area = launch(new Intent(app, AreaActivity.class));
        waitFor(() -> ((RecyclerView) area.findViewById(R.id.recycler_view_shi)).getChildCount() > 0);
        // Submitting without a county opens the city's categories: eight funds in a fixed order.
        area.findViewById(R.id.submit).performClick();
        Activity categories = startNext();
        assertEquals("福州市", text(categories, R.id.title_tv));
        assertEquals(Arrays.asList("中央财政专项扶贫发展资金", "中央财政以工代赈资金", "扶贫小额信贷贴息资金", "农村最低生活保障资金",
                "城乡医疗救助资金", "临时救助资金", "建档立卡贫困学生教育补助资金", "自然灾害生活补助资金"), firstTexts(list(categories)));
        // Cell 1 opens its fund's allocations at county level, so spinner b lists 福州市's counties.
        Activity allocations = tapRow(categories, 1);
        RecyclerView rows = list(allocations);
        assertEquals("中央财政以工代赈资金", text(allocations, R.id.title_tv));
        assertEquals("2018", text(allocations, R.id.buttona));
        assertEquals(Arrays.asList("区/县", "闽侯县", "连江县", "永泰县"), entries(allocations, R.id.spinnerb));
        waitFor(() -> text(allocations, R.id.focused_text_view).length() > 0);
        assertTrue(text(allocations, R.id.focused_text_view).matches("总计金额为：\\d+\\.\\d\\d元"));
        assertEquals("闽侯县", texts(row(rows, 0)).get(0));
        // A county row opens that county's categories, narrowed to the one fund it came from.
        Activity county = tapRow(allocations, 0);
        assertEquals("闽侯县", text(county, R.id.title_tv));
        assertEquals(Arrays.asList("中央财政以工代赈资金"), firstTexts(list(county)));
    }
}

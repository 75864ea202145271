package com.evtara.hmcx.area;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.evtara.hmcx.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Home's area query (job 13): the three-level picker, then the area's persons with village filter, sums and pages. */
public class AreaPickerTest extends FromHome {

    /**
     * Each click refills the next column asynchronously, hence the wait; row is a visible child
     * index, not an adapter position.
     */
    private static void pick(Activity picker, int column, int row) {
        RecyclerView list = picker.findViewById(column);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
    }

    /** 福州市 (preselected) > 闽侯县 > 上街镇, submitted. */
    private Activity townResult() {
        home().findViewById(R.id.tv_local).performClick();
        Activity picker = startNext();
        pick(picker, R.id.qu_list, 0);
        pick(picker, R.id.xiang_list, 0);
        picker.findViewById(R.id.submit).performClick();
        Activity result = startNext();
        waitFor(() -> list(result).getChildCount() > 0);
        // The village spinner may report its first row ("村") once laid out, which reloads the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SwipeRefreshLayout refresh = result.findViewById(R.id.swipe_refresh_layout);
        // Only once the refresh has settled are the list and the sums those of the whole town.
        waitFor(() -> !refresh.isRefreshing());
        return result;
    }

    private static RecyclerView list(Activity result) {
        return result.findViewById(R.id.recycler_view);
    }

    @Test
    public void pickerColumnsLeadToTheAreasPersonsWithSums() {
        home().findViewById(R.id.tv_local).performClick();
        Activity picker = startNext();
        RecyclerView cities = picker.findViewById(R.id.shi_list);
        waitFor(() -> cities.getChildCount() > 0);
        CheckedTextView first = cities.getChildAt(0).findViewById(R.id.mTextView);
        assertEquals("福州市", first.getText().toString());
        // The first city is already selected on open, and that shows as this text colour before
        // any tap.
        assertEquals(0xffd04655, first.getCurrentTextColor());
        assertEquals(Arrays.asList("闽侯县", "连江县", "永泰县"), rows(picker.findViewById(R.id.qu_list)));
        pick(picker, R.id.qu_list, 0);
        pick(picker, R.id.xiang_list, 0);
        assertEquals(Arrays.asList("上街镇", "南屿镇"), rows(picker.findViewById(R.id.xiang_list)));
        picker.findViewById(R.id.submit).performClick();

        Activity result = startNext();
        waitFor(() -> list(result).getChildCount() > 0);
        // With no year chosen, the result screen shows 2018 on its year button.
        assertEquals("2018", text(result, R.id.buttona));
        assertEquals("福建省 > 福州市 > 闽侯县 > 上街镇", text(result, R.id.city_text_view));
        assertEquals("应发金额：63060.00元，实发金额：61568.00元", text(result, R.id.focused_text_view));
        assertEquals("姓名： 林春生 性别： 男 身份证号： 350121196503120018 应发金额： 5320.00 实发金额： 5258.00",
                rows(list(result)).get(0));
        // The first page's adapter count; the paging test grows it from here to 17.
        assertEquals(11, list(result).getAdapter().getItemCount());
    }

    @Test
    public void villageSpinnerFiltersTheListAndTheSums() {
        Activity result = townResult();
        Spinner villages = result.findViewById(R.id.spinnerb);
        assertEquals(4, villages.getCount());
        assertEquals("村", villages.getItemAtPosition(0));
        // Looks the village up by name rather than fixing its position, and assumes 厚美村 is
        // present.
        int houmei = 1;
        while (!"厚美村".equals(villages.getItemAtPosition(houmei))) {
            houmei++;
        }
        // A dropdown pick: the two-argument form, because Robolectric's setSelection(int) also calls the listener itself.
        villages.setSelection(houmei, false);
        // Filtering to 厚美村 leaves 7 items, appends the village to the breadcrumb and recomputes
        // both sums for it alone.
        waitFor(() -> list(result).getAdapter().getItemCount() == 7);
        assertEquals("福建省 > 福州市 > 闽侯县 > 上街镇 > 厚美村", text(result, R.id.city_text_view));
        assertEquals("应发金额：23060.00元，实发金额：22310.00元", text(result, R.id.focused_text_view));

        // Back to the 村 entry: the whole town returns, with 11 items and the town totals.
        villages.setSelection(0, false);
        waitFor(() -> list(result).getAdapter().getItemCount() == 11);
        assertEquals("福建省 > 福州市 > 闽侯县 > 上街镇", text(result, R.id.city_text_view));
        assertEquals("应发金额：63060.00元，实发金额：61568.00元", text(result, R.id.focused_text_view));
    }

    /** Requests the server has answered so far: its visit counter counts each one. */
    private static long answered() throws IOException {
        URL count = new URL("http://127.0.0.1:" + server.port() + "/yscms/cms/fujianpage/getVisitCount.do");
        try (InputStream in = count.openStream()) {
            // The \\A delimiter makes the whole body a single token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The count sits at result.allcounts in the JSON answer.
            return JSON.parseObject(body).getJSONObject("result").getLongValue("allcounts");
        }
    }

    @Test
    public void pagesLoadOnSwipeUntilTheServerHasNoNext() throws IOException {
        RecyclerView list = list(townResult());
        swipeUp(list);
        // One swipe from the first page's 11 items brings the count to 17.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        // Read between the swipes, so the next assertion counts only the requests from the second
        // swipe.
        long asked = answered();
        swipeUp(list);
        waitFor(() -> texts(list.getChildAt(list.getChildCount() - 1)).contains("没有更多数据！"));
        // Exactly one more request was answered, and the count stays 17 while the footer reads
        // 没有更多数据！: the next page was asked for once and brought no rows.
        assertEquals(asked + 1, answered());
        assertEquals(17, list.getAdapter().getItemCount());
    }
}

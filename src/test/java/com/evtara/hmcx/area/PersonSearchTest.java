/*
 * Types a key into the home screen's et_name box and taps btn_query, then follows the results to a
 * person's fund detail. A rejected key shows up as a new toast with no activity started. An
 * accepted key shows up as an intent to AreaLookEndActivity carrying the key and the type "main".
 * results waits for a first row because the list is filled by an asynchronous answer.
 */
package com.evtara.hmcx.area;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtara.hmcx.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Person search from the home screen (job 7), the key checks before it, and a person's fund detail (job 8). */
public class PersonSearchTest extends FromHome {

    private void query(Activity home, String key) {
        ((EditText) home.findViewById(R.id.et_name)).setText(key);
        home.findViewById(R.id.btn_query).performClick();
    }

    private RecyclerView results(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void nameFromHomeListsTheMatchingPersons() {
        Activity home = home();
        query(home, "林春生");
        Activity result = startNext();
        List<String> rows = rows(results(result));

        assertEquals("查询结果", text(result, R.id.title_tv));
        assertEquals(2, rows.size());
        assertEquals("姓名： 林春生 性别： 男 身份证号： 350121196503120018 地址： 福建省福州市闽侯县上街镇厚美村", rows.get(0));
        // Search results hide the spinner_ll filter row.
        assertEquals(View.GONE, result.findViewById(R.id.spinner_ll).getVisibility());
    }

    @Test
    public void keyChecksRefuseEmptyBadFormatAndShortKeys() {
        Activity home = home();
        // Each pair is a refused key and its toast: an empty key, mixed Latin and Chinese, 17
        // digits against the accepted 18-digit ID, and a single Chinese character.
        String[][] refused = {{"", "请输入姓名或身份证号"}, {"lin春生", "格式不正确"}, {"35012119650312001", "格式不正确"},
                {"林", "请输入最少2个汉字"}};
        for (String[] c : refused) {
            // Taking the count before the query lets the wait see a new toast even when its text
            // repeats the last one.
            int shown = ShadowToast.shownToastCount();
            query(home, c[0]);
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            // The key is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertNull(c[0], Shadows.shadowOf(app).getNextStartedActivity());
        }
        for (String key : new String[]{"林春生", "350121196503120018"}) {
            query(home, key);
            // getNextStartedActivity takes the intent off the queue, so each key sees only its
            // own.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(AreaLookEndActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(key, next.getStringExtra("queryKey"));
            assertEquals("main", next.getStringExtra("type"));
        }
    }

    @Test
    public void resultRowOpensThePersonsFundsByMonth() {
        query(home(), "350121196503120018");
        RecyclerView list = results(startNext());
        // For the 18-digit ID, the first row opens a detail screen that lists the funds line by
        // line in detail_ll.
        list.getChildAt(0).performClick();
        Activity detail = startNext();
        ViewGroup lines = detail.findViewById(R.id.detail_ll);
        waitFor(() -> lines.getChildCount() > 0);
        List<String> shown = texts(lines);

        assertEquals("资金详情", text(detail, R.id.title_tv));
        assertEquals("中央财政专项扶贫发展资金", shown.get(0));
        // For the first fund, index 1 holds the year and month, index 2 the amount due and index 5
        // the payment status.
        assertEquals("年度：2018    月份：4", shown.get(1));
        assertEquals("应发金额（元）：800.00", shown.get(2));
        assertEquals("发放状态：已发放", shown.get(5));
        assertTrue(shown.contains("农村最低生活保障资金"));
    }
}

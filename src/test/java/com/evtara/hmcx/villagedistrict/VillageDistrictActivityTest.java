/*
 * Tests the district picker, which shows cascading columns for city, county, township and village
 * and returns the chosen area's name, districtId and level as an activity result. The helpers read
 * a column as its row texts with * marking the checked row, and tap a row by its text, idling the
 * looper so the next column fills. They also wait for the city column on a fresh picker, and press
 * a button and flatten the result intent. com.evtara.Test is an activity imported as Test, so
 * JUnit's annotation is written in full. The three scenarios are: the Test screen forwarding to
 * the picker, the level following the deepest checked column, and buttons doing nothing after a
 * failed load.
 */
package com.evtara.hmcx.villagedistrict;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.evtara.Test;
import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: the district picker that returns name, districtId and level; com.evtara.Test opens it. */
public class VillageDistrictActivityTest extends AppHarness {

    /**
     * Reads only laid-out children, so the result is what is on screen rather than the adapter's
     * full contents.
     */
    private static List<String> column(Activity picker, int id) {
        RecyclerView list = picker.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView row = (CheckedTextView) list.getChildAt(i);
            out.add((row.isChecked() ? "*" : "") + row.getText());
        }
        return out;
    }

    private static void tap(Activity picker, int id, String name) {
        RecyclerView list = picker.findViewById(id);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckedTextView) list.getChildAt(i)).getText().equals(name)) {
                list.getChildAt(i).performClick();
                // Idled so the click's follow-up work, such as filling the next column, runs
                // before the caller reads it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row matches; the message lists the column's current contents.
        throw new AssertionError(name + " not in " + column(picker, id));
    }

    /**
     * Returns the same picker once the city column has rows, so calls can chain.
     */
    private static Activity opened(Activity picker) {
        RecyclerView cities = picker.findViewById(R.id.shi_list);
        waitFor(() -> cities.getChildCount() > 0);
        return picker;
    }

    /** What the picker handed back, as "name districtId level". */
    private static String returned(Activity picker, int id) {
        picker.findViewById(id).performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        // A missing level extra would show up as 0 in the returned string.
        return data.getStringExtra("name") + " " + data.getStringExtra("districtId") + " " + data.getIntExtra("level", 0);
    }

    @org.junit.Test
    public void testScreenOpensThePickerWhichReturnsTheDeepestPick() {
        Activity test = launch(new Intent(app, Test.class));
        // Advancing the main looper by 2 ms is enough for the Test screen to start the picker and
        // finish itself.
        Shadows.shadowOf(test.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertTrue(test.isFinishing());
        Activity picker = opened(startNext());
        assertEquals("福建省", text(picker, R.id.title_tv));
        // At open, 福州市 is checked and its counties are shown, while the township column stays
        // hidden until a county is tapped.
        assertEquals(Arrays.asList("*福州市", "三明市", "南平市", "龙岩市", "宁德市"), column(picker, R.id.shi_list));
        assertEquals(Arrays.asList("闽侯县", "连江县", "永泰县"), column(picker, R.id.qu_list));
        assertEquals(View.GONE, picker.findViewById(R.id.xiang_list).getVisibility());
        tap(picker, R.id.qu_list, "闽侯县");
        assertEquals(Arrays.asList("上街镇", "南屿镇"), column(picker, R.id.xiang_list));
        tap(picker, R.id.xiang_list, "上街镇");
        assertEquals(Arrays.asList("厚美村", "侯官村", "马保村"), column(picker, R.id.cun_list));
        tap(picker, R.id.cun_list, "厚美村");
        // The deepest pick, a village, comes back with level 5.
        assertEquals("厚美村 350121100200 5", returned(picker, R.id.finish_ll));
    }

    @org.junit.Test
    public void returnedLevelIsTheDeepestCheckedColumn() {
        Intent open = new Intent(app, VillageDistrictActivity.class);
        // The title with nothing chosen returns the province at level 1, finish with only the
        // default city checked returns the city at level 2, and a tapped county returns level 3.
        assertEquals("福建省 " + Constant.DISTRICT_ID + " 1", returned(opened(launch(open)), R.id.title_tv));
        assertEquals("福州市 350100000000 2", returned(opened(launch(open)), R.id.finish_ll));
        Activity picker = opened(launch(open));
        tap(picker, R.id.shi_list, "三明市");
        tap(picker, R.id.qu_list, "宁化县");
        assertEquals("宁化县 350424000000 3", returned(picker, R.id.finish_ll));
    }

    @org.junit.Test
    public void finishAndCompleteDoNothingAfterAFailedLoad() {
        // With the server down the columns never fill; finish_ll and the complete item must leave
        // the picker open, even though onOptionsItemSelected reports the item as handled.
        serverDown();
        Activity picker = launch(new Intent(app, VillageDistrictActivity.class));
        waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        picker.findViewById(R.id.finish_ll).performClick();
        assertTrue(picker.onOptionsItemSelected(new RoboMenuItem(R.id.complete)));
        assertFalse(picker.isFinishing());
    }
}

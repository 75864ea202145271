/*
 * Opens DistrictSelectActivity directly and steps through its city, county and town rows. listed
 * taps a level's row and waits until rv_list holds a new adapter with children, so the list left
 * over from the level before is never read. choose taps a listed entry and settles the looper,
 * which writes the pick into that level's text view.
 */
package com.evtara.hmcx.business;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 17: district select, each level listed under the pick above it (app/loadDistrictNew.do). */
public class DistrictSelectActivityTest extends AppHarness {

    private static List<String> listed(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        RecyclerView.Adapter<?> before = list.getAdapter();
        screen.findViewById(row).performClick();
        waitFor(() -> list.getAdapter() != before && list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is read as a TextView, so a list row must be a bare TextView.
            out.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void choose(Activity screen, int i) {
        ((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachLevelListsTheDistrictsUnderThePickAbove() {
        Activity screen = launch(new Intent(app, DistrictSelectActivity.class));
        assertEquals("选择地区", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // Tapping county before any city is picked leaves rv_list with no adapter, so no list is
        // shown.
        screen.findViewById(R.id.tr_county).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter());
        assertEquals(Arrays.asList("福州市", "三明市", "南平市", "龙岩市", "宁德市"), listed(screen, R.id.tr_city));
        choose(screen, 1);
        assertEquals("三明市", text(screen, R.id.tv_city));
        assertEquals(Arrays.asList("宁化县", "将乐县"), listed(screen, R.id.tr_county));
        choose(screen, 0);
        assertEquals("宁化县", text(screen, R.id.tv_county));
        assertEquals(Arrays.asList("翠江镇", "石壁镇"), listed(screen, R.id.tr_town));
        choose(screen, 1);
        assertEquals("石壁镇", text(screen, R.id.tv_town));
        // Choosing a city again, after 宁化县 and 石壁镇 were set, empties the county and town picks
        // below it.
        listed(screen, R.id.tr_city);
        choose(screen, 0);
        assertEquals(Arrays.asList("福州市", "", ""),
                Arrays.asList(text(screen, R.id.tv_city), text(screen, R.id.tv_county), text(screen, R.id.tv_town)));
    }
}

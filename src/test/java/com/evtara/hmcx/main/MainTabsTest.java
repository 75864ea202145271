/*
 * Tests the five bottom tabs of home: each tab's label, icon resource and the first text of the
 * page it shows, plus the label colors of selected and unselected tabs.
 */
package com.evtara.hmcx.main;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evtara.hmcx.R;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends TabHarness {

    @Test
    public void fiveTabsWithIconsEachShowTheirPage() {
        MainActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        String[] labels = {"首 页", "栏 目", "管理办法", "通知", "我 的"};
        int[] icons = {R.drawable.tab_main_one, R.drawable.tab_main_two, R.drawable.tab_main_three,
                R.drawable.tab_main_four, R.drawable.tab_main_five};
        // Page titles differ from tab labels for the notice tab, whose page title is spaced.
        String[] pageTitles = {"首 页", "栏 目", "管理办法", "通 知", "我 的"};
        int blue = home.getResources().getColor(R.color.main_background_color);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], tabs.getTabAt(i).getText());
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
            assertEquals(pageTitles[i], texts(tab(home, i)).get(0));
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            // Checked just after tab(home, i) selected tab i, so blue is the selected label color.
            assertEquals(blue, label.getCurrentTextColor());
        }
        // The loop ends with tab 4 selected, so the first tab's label now shows the unselected
        // color.
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
        assertEquals(home.getResources().getColor(R.color.bottom_navigation_color), first.getCurrentTextColor());
    }
}

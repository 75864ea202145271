/*
 * Hosts the app's five top-level pages in a pager driven by a bottom tab bar. onCreate finds the
 * pager and tab layout, then initData gives the pager a fragment adapter, links the tabs to it and
 * gives each tab a custom view with an icon and a badge. Selecting a tab recolors the labels so
 * that only the selected one uses the highlight color.
 */
package com.evtara.hmcx.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtara.frame.util.Rstyle;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.column.ColumnFragment;
import com.evtara.hmcx.framain.MainFragment;
import com.evtara.hmcx.framine.MineFragment;
import com.evtara.hmcx.franotice.NoticeFragment;
import com.evtara.hmcx.manager.ManagementMethodsFragment;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Holds each tab's badge view in tab order, so index i is tab i. It is filled in initData.
     */
    private ArrayList<TextView> mBadgeList = new ArrayList<TextView>(3);
    /**
     * String resource ids for the page titles. Its length sets the adapter's page count, while the
     * tab loops use mIcons.length, so both arrays must stay the same length.
     */
    private int[] mTitles = {
            R.string.main_one,
            R.string.main_two,
            R.string.main_three,
            R.string.main_four,
            R.string.main_five,
    };
    private int[] mIcons = {
            R.drawable.tab_main_one,
            R.drawable.tab_main_two,
            R.drawable.tab_main_three,
            R.drawable.tab_main_four,
            R.drawable.tab_main_five,
    };
    private TabLayout mTabLayout;
    private BanViewPage mViewPager;

    public void setViewPagerCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();

        initData();

        // The tab listener is added after setupWithViewPager has already selected tab 0, so the
        // first tab's label is colored here directly.
        onSelectText(0);
    }

    private void initView() {
        this.mViewPager = (BanViewPage) findViewById(R.id.view_pager);
        this.mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    private void initData() {
        // A limit of 4 on each side of the current page keeps all five pages alive, so switching
        // tabs does not rebuild a fragment.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), mTitles));
        // Creates one tab per adapter page, titled from getPageTitle. This must run before the
        // loop below, which reads the tabs by index.
        mTabLayout.setupWithViewPager(mViewPager);

        this.mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_background_color));
        this.mTabLayout.addOnTabSelectedListener(this);
        for (int i = 0; i < mIcons.length; i++) {
            // The custom layout replaces the default tab view and needs a RelativeLayout root
            // holding the icon, text1 and badge views.
            RelativeLayout customView = (RelativeLayout) mTabLayout.getTabAt(i)
                    .setCustomView(R.layout.bottom_navigation_tab_view)
                    .setIcon(mIcons[i])
                    .getCustomView();

            // 批量修改图标上下间距
            ImageView icon = (ImageView) customView.findViewById(android.R.id.icon);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            params.bottomMargin = 2;
            icon.requestLayout();

            mBadgeList.add((TextView) customView.findViewById(R.id.badge));

            Rstyle.setBackground((View) customView.getParent());
        }
    }

    /**
     * Walks every tab, giving the label at position the highlight color and all the others the
     * normal navigation color.
     */
    private void onSelectText(int position) {
        for (int i = 0; i < mIcons.length; i++) {
            RelativeLayout tabView = (RelativeLayout) mTabLayout.getTabAt(i).getCustomView();
            TextView text = (TextView) tabView.findViewById(android.R.id.text1);
            if (i == position)
                text.setTextColor(getResources().getColor(R.color.main_background_color));
            else
                text.setTextColor(getResources().getColor(R.color.bottom_navigation_color));

        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int tabId = tab.getPosition();
        onSelectText(tabId);
        switch (tabId) {
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Null or empty text hides the badge for the tab at tabId, and any other text shows it.
     */
    private void setBadge(int tabId, String text) {
        TextView badge = mBadgeList.get(tabId);
        badge.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        badge.setText(text);
    }

    @Override
    public void onBackPressed() {
        // The activity and its pages stay alive and the app goes to the background.
        moveTaskToBack(true);
    }

    private class MainFragmentPagerAdapter extends FragmentPagerAdapter {
        private int[] titles;

        private MainFragmentPagerAdapter(FragmentManager fm, int[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Each page is a new fragment picked by position, in tab order. The home page gets the
         * launching intent's extras.
         */
        @Override
        public Fragment getItem(int position) {
            // Position 0, and any position not listed, falls through to the home page below.
            switch (position) {
                case 1:
                    return ColumnFragment.newInstance();
                case 2:
                    return ManagementMethodsFragment.newInstance();
                case 3:
                    return NoticeFragment.newInstance();
                case 4:
                    return MineFragment.newInstance();
            }
            Fragment fragment = MainFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles holds resource ids, so each one is resolved to text here.
            return getActivity().getString(this.titles[position]);
        }


    }
}

/*
 * Shows the guide pages in a ViewPager, with a row of dots marking the current page. onCreate
 * fills fragmentList, builds one dot per entry with initDots, then installs an adapter that serves
 * that same list. onPageSelected recolours the dots and hides the whole row on the last page,
 * where FragmentFifth's button leads on. The list order is the page order, so the dots, the
 * adapter and the last-page check all depend on it.
 */
package com.evtara.hmcx.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    FragemnetFirst first;
    FragemnetTwo second;
    FragemnetFouth fourth;
    FragmentThree three;
    FragmentFifth fifth;
    private LinearLayout layout;
    private ViewPager vPager;
    private VpAdapter vpAdapter;
    private ImageView[] dotViews;
    private ArrayList<ImageView> imageViews;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyFragmentPagerAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen settings come before super.onCreate and setContentView, because
        // window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        vPager = (ViewPager) findViewById(R.id.guide_ViewPager);
        first = new FragemnetFirst();
        second = new FragemnetTwo();
        three = new FragmentThree();
        fifth = new FragmentFifth();
        fragmentList.add(first);
        fragmentList.add(second);
        fragmentList.add(three);
        // Four pages in this order. dotViews and getCount both take their size from this list, so
        // it must be complete before initDots and setAdapter run.
        fragmentList.add(fifth);
        initDots();
        fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vPager.setAdapter(fragmentAdapter);
        vPager.addOnPageChangeListener(this);

    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four dots, selecting position 3 hides the row on the first pass and breaks before
        // any recolouring. Any other position shows the row and paints dot i red only when i
        // equals position.
        for (int i = 0; i < dotViews.length; i++) {
            if (position == dotViews.length - 1) {
                layout.setVisibility(View.GONE);
                break;
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            if (position == i) {
                dotViews[i]
                        .setBackgroundResource(R.drawable.red_drawable_point);
            } else {
                dotViews[i]
                        .setBackgroundResource(R.drawable.white_drawable_point);
            }
        }
    }

    private void initDots() {
        layout = (LinearLayout) findViewById(R.id.dot_layout);
        // Dot size and margins are given in raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                10,
                10);
        // 设置每个小圆点左右的间距
        params.setMargins(10, 0, 10, 0);

        int size = fragmentList.size();
        dotViews = new ImageView[size];

        // 循环取得小点图片
        for (int i = 0; i < size; i++) {
            ImageView v = new ImageView(this);
            v.setLayoutParams(params);// 设置每个图片的参数
            // The first dot starts red to match page 0, which the pager shows first without
            // calling onPageSelected for it.
            if (i == 0) {
                // 默认选中第一张图片
                v.setBackgroundResource(R.drawable.red_drawable_point);
            } else {
                v.setBackgroundResource(R.drawable.white_drawable_point);
            }

            dotViews[i] = v;
            layout.addView(v);
        }
    }

    /**
     * getItem returns the already built fragment at that index from fragmentList, and getCount
     * follows the list's size.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //return the Fragment associated with a specified position.
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        //this method may be called by the ViewPager to obtain the count of pages the ViewPager can display
        public int getCount() {
            return fragmentList.size();
        }


    }


}

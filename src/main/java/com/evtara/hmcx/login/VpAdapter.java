package com.evtara.hmcx.login;

import android.support.v4.view.PagerAdapter;

/**
 * 引导页ViewPager的适配器类型（引导页实际使用StartActivity里的MyFragmentPagerAdapter）
 */
public abstract class VpAdapter extends PagerAdapter {
}

/*
 * A ViewPager whose swipe paging can be turned off. It starts with swiping off, so pages change
 * through setCurrentItem rather than by dragging until setNoScroll(false) is called.
 */
package com.evtara.hmcx.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BanViewPage extends ViewPager {
    /**
     * True by default. While it is set, both touch handlers return false, so the pager neither
     * intercepts nor consumes drags and its child views still get their touches.
     */
    private boolean noScroll = true;

    public BanViewPage(Context context) {
        super(context);
    }

    public BanViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}

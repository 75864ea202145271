/*
 * A WebView carrying its own horizontal ProgressBar as a child view, 10 px tall and spanning the
 * full width from the top-left corner. WebView lays children out with AbsoluteLayout parameters.
 * onScrollChanged moves the bar to the current scroll offset so it stays pinned to the top of the
 * visible area. getProgressbar hands the bar to code that updates its progress. Zooming and the
 * built-in zoom controls are turned off.
 */
package com.evtara.hmcx.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evtara.hmcx.R;

public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // FILL_PARENT width and 10 px height, placed at x 0, y 0 in content coordinates.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 10, 0, 0);
        progressbar.setLayoutParams(layoutParams);
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));
        addView(progressbar);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar
                .getLayoutParams();
        // Scrolling to l = 0, t = 300 places the bar at y = 300, which is the top edge of the
        // viewport at that moment.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    protected ProgressBar getProgressbar() {
        return progressbar;
    }

}

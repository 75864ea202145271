/*
 * WebView that draws a 10-pixel-high horizontal progress bar across its top while a page loads,
 * and hides the bar once progress reaches 100. The bar is a child view with absolute layout
 * params, and onScrollChanged moves it to the scroll offset so it stays at the visible top edge.
 */
package com.evtara.hmcx.framain;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evtara.hmcx.R;

public class ProgressWebView extends WebView {
    private ProgressBar progressbar ;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 10, 0, 0));
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));
        addView(progressbar);
        // Installing another WebChromeClient on this view replaces this one, and the bar then no
        // longer updates.
        setWebChromeClient(new WebChromeClient());
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("TAG", newProgress + "newProgress--");
            super.onProgressChanged(view, newProgress);
            // newProgress表示进度最大值为100

            if (newProgress == 100)
                progressbar.setVisibility(GONE);
            else {
                progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);// 设置进度值
            }
        }
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        // The cast holds because the constructor gave the bar AbsoluteLayout params, which is the
        // type of WebView's LayoutParams.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        lp.x = newX;
        lp.y = newY;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(newX, newY, oldX, oldY);
    }
}

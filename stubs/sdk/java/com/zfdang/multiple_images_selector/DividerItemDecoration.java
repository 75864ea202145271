package com.zfdang.multiple_images_selector;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the image selector library's list divider (not served by any registry): hands on to the support
 * library's DividerItemDecoration; a drawable id of 0 keeps the theme's list divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        if (drawableId != 0) {
            setDrawable(ContextCompat.getDrawable(context, drawableId));
        }
    }
}

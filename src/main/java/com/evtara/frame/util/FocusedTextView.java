/*
 * A checked text view that marks itself selected, in a posted call, after every text change, so a
 * marquee ellipsize setting can scroll without focus.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class FocusedTextView extends AppCompatCheckedTextView {
    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        post(() -> setSelected(true));
    }
}

/*
 * A single-line text view that scrolls its text as a marquee without end.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context,null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.setFocusable(true);
        this.setMarqueeRepeatLimit(-1);
        this.setFocusableInTouchMode(true);
        this.setSingleLine();
    }

    /**
     * TextView runs a marquee only while the view is focused or selected. Always reporting focus
     * keeps this one scrolling without real focus, even when several share a screen.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}

/*
 * Reports to an optional listener after every scroll change: 0 when the vertical offset is exactly
 * 0, and 1 otherwise.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its listener whether its page is at the top, so a pull-to-refresh
 * around it only takes pulls made there.
 */
public class MyWebView extends WebView {

    public OnScrollStateChangedListener scrollStateListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every scroll change, not only when the state flips, so a listener sees repeated
        // 1s while the page scrolls; with no listener nothing is reported.
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(t == 0 ? 0 : 1);
        }
    }
}

/*
 * Callback taking the two-state scroll flag that MyWebView computes.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

/**
 * Told where a MyWebView's page is: 0 at the top, 1 scrolled down.
 */
public interface OnScrollStateChangedListener {

    void onScrollStateChanged(int scrollState);
}

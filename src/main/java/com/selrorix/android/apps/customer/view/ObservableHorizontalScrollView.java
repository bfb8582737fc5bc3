/*
 * A HorizontalScrollView that forwards every change of scroll position to one registered listener.
 * It passes itself, so one listener can tell several views apart.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的HorizontalScrollView
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    /**
     * This is the only listener slot. Setting a new listener replaces the old one, and null stops
     * the callbacks.
     */
    private ScrollViewListener scrollViewListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so its own scroll handling is done before the listener sees
        // the new offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged2(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}

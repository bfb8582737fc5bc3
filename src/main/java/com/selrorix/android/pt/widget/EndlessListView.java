/*
 * ListView that asks its listener for more rows as scrolling nears the end. Each scroll change
 * checks for a listener, the loading flag and canLoadMore, then compares the items left past the
 * last visible one with threshold.
 */
package com.selrorix.android.pt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class EndlessListView extends ListView {

    /**
     * 滑到底部后自动加载，判断剩余多少条item时开始执行
     */
    private int threshold = 3;
    public EndlessLoadListener listener;
    /**
     * Set true just before loadMore and never cleared in this class; while it stays true, no
     * further load is requested.
     */
    public boolean loading;

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        do {
            if (null == listener)
                break;
            if (loading || !listener.canLoadMore())
                break;
            // Example: 20 items with last visible position 18 leave 2, which is under 3, so a load
            // starts; position 17 leaves 3 and does not.
            if (getCount() - getLastVisiblePosition() < threshold) {
                loading = true;
                listener.loadMore();
            }
        } while (false);
    }
}

/*
 * Adapts a one-method load-more callback onto the inherited load listener and turns on the
 * superclass's hideFooterWhenIdle flag.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上拉加载更多的ListView, 没有下拉刷新, 底部只在加载中显示
 */
public class LRCustomListViewHideFoot extends LRCustomListView {

    public LRCustomListViewHideFoot(Context context) {
        super(context);
        // Each constructor sets the flag, so it holds whether the view is built in code or
        // inflated from XML, with or without a style.
        hideFooterWhenIdle = true;
    }

    public LRCustomListViewHideFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideFooterWhenIdle = true;
    }

    public LRCustomListViewHideFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hideFooterWhenIdle = true;
    }

    /**
     * Wraps the callback in an OnLoadListener whose onLoad calls onLoadMore. A null argument is
     * ignored and leaves any earlier listener in place.
     */
    public void setOnLoadListener(final LoadMoreListener loadMoreListener) {
        if (loadMoreListener != null) {
            setOnLoadListener(new OnLoadListener() {
                @Override
                public void onLoad() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}

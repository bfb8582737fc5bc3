/*
 * RecyclerView that calls its listener's loadMore once scrolling brings the last visible item
 * within threshold of the adapter's item count. setLayoutManager records which of three known
 * manager kinds is in use as an int code, and onScrollChanged uses that code to cast the manager
 * and find the last visible position. The check is skipped for an unknown manager, a missing
 * listener or adapter, a load already flagged, or when the listener reports nothing more to load.
 * The loading flag is set before loadMore and is not cleared here.
 */
package com.selrorix.android.pt.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 用于快速将RecyclerView配置为无限加载的
 */
public class EndlessRecyclerView extends RecyclerView {

    /**
     * 滑到底部后自动加载，判断剩余多少条item时开始执行
     */
    private int threshold = 3;
    /**
     * -1 marks an unsupported layout manager; 0, 1 and 2 are set by setLayoutManager and select
     * the cast used in onScrollChanged.
     */
    private int layoutType = -1;

    public EndlessLoadListener listener;
    public boolean loading;

    public EndlessRecyclerView(Context context) {
        super(context);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean hasLayoutType() {
        return -1 != layoutType;
    }

    @Override
    public final void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);

        // Get layout type.
        if (LinearLayoutManager.class.isInstance(layout)) {
            // GridLayoutManager extends LinearLayoutManager, so a grid manager also matches here
            // and is stored as 0; both casts reach the same findLastVisibleItemPosition lookup.
            layoutType = 0;
        } else if (GridLayoutManager.class.isInstance(layout)) {
            layoutType = 1;
        } else if (StaggeredGridLayoutManager.class.isInstance(layout)) {
            layoutType = 2;
        } else {
            layoutType = -1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        do {
            if (!hasLayoutType())
                break;
            if (null == listener)
                break;
            if (loading || !listener.canLoadMore())
                break;

            RecyclerView.Adapter adapter = getAdapter();
            if (null == adapter)
                break;

            int count = adapter.getItemCount();
            // Stays -1 when no position is found, which makes the gap count + 1, so a load then
            // starts only when the adapter holds at most one item.
            int lastVisibleItemPosition = -1;

            if (hasLayoutType()) {
                RecyclerView.LayoutManager layout = getLayoutManager();
                switch (layoutType) {
                case 0:
                    lastVisibleItemPosition = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
                    break;
                case 1:
                    lastVisibleItemPosition = ((GridLayoutManager) layout).findLastVisibleItemPosition();
                    break;
                case 2:
                    StaggeredGridLayoutManager staggerLayout = (StaggeredGridLayoutManager) layout;
                    // With null, the manager allocates one entry per span; the entry for the last
                    // span is taken, and it need not be the largest position.
                    int[] positions = staggerLayout.findLastVisibleItemPositions(null);

                    if (0 != positions.length) {
                        lastVisibleItemPosition = positions[positions.length - 1];
                    }
                    break;
                default:
                    break;
                }
            }

            // Example: 30 items with last visible position 28 give 2 < 3, so loadMore runs; the
            // flag is set first so later scroll callbacks stop at the loading check.
            if (count - lastVisibleItemPosition < threshold) {
                loading = true;
                listener.loadMore();
            }
        } while (false);
    }
}

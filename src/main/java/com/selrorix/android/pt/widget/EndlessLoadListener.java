package com.selrorix.android.pt.widget;

/**
 * What an EndlessListView asks when its last row comes into view.
 */
public interface EndlessLoadListener {

    boolean canLoadMore();

    void loadMore();
}

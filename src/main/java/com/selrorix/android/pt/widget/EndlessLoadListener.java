/*
 * Paging contract: canLoadMore reports whether another page exists, and loadMore starts fetching
 * it.
 */
package com.selrorix.android.pt.widget;

/**
 * 无限加载的列表向它询问是否还有更多，并在接近底部时让它加载
 */
public interface EndlessLoadListener {

    boolean canLoadMore();

    void loadMore();
}

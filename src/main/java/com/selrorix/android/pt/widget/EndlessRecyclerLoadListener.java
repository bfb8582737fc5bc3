package com.selrorix.android.pt.widget;

/**
 * What an EndlessRecyclerView asks when its last item comes into view.
 */
public interface EndlessRecyclerLoadListener {

    boolean canLoadMore();

    void loadMore();
}

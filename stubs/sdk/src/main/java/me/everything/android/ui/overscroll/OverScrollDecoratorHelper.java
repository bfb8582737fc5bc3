// Stand-in for the over-scroll bounce library: the bounce is a visual effect only, so nothing is added.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.widget.HorizontalScrollView;

public class OverScrollDecoratorHelper {

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
    }

    /** orientation: 0 vertical, 1 horizontal. */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }
}

/*
 * Sizes a ListView or GridView to its full content height, so it can sit inside a scroll
 * container. It measures the adapter's views and writes the total into the view's layout params.
 * The spacing and listener helpers only forward to the platform calls.
 */
package com.selrorix.android.platform.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表和网格的间距与高度：放在滚动容器里的列表要按内容撑开
 */
public final class GridUtil {

    private GridUtil() {
    }

    public static void setVerticalSpacing(GridView grid, int spacing) {
        grid.setVerticalSpacing(spacing);
    }

    public static void setHorizontalSpacing(GridView grid, int spacing) {
        grid.setHorizontalSpacing(spacing);
    }

    public static void removeOnGlobalLayoutListener(View view,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * 把列表的高度设为所有行加分隔线的高度
     */
    public static void fixListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The list's current width bounds each row, so the list must already be laid out. Before
        // layout getWidth is 0 and rows are measured at zero width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is created anew with no convertView, so the cost grows with the item count.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. For example, 3 rows of 40 px with 2 px dividers give 120
        // + 4 = 124, before padding.
        height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The view must already have layout params, meaning it has been added to a parent.
        params.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 把网格的高度设为所有行加行距的高度
     */
    public static void resizeToFit(GridView grid, int spacing) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Before layout getNumColumns can be AUTO_FIT (-1); max treats that as one column.
        int columns = Math.max(1, grid.getNumColumns());
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        // Only the first item is measured, and every row is assumed to have its height.
        View item = adapter.getView(0, null, grid);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // spacing comes from the caller, not the grid, so it must match the grid's vertical
        // spacing. For example, 3 rows of 100 px with 10 px spacing give 320 px, plus padding.
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * spacing
                + grid.getPaddingTop() + grid.getPaddingBottom();
        grid.setLayoutParams(params);
    }
}

/*
 * Horizontal scroller for a bar of date columns; when the columns are rebuilt, setUpViews makes
 * the content row at least the given width and moves the scroll back to the left edge.
 */
package com.selrorix.android.apps.customer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 可横向滚动的日期栏目条
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 栏目重新生成时调用: 栏目内容至少占满给定宽度, 滚回起点
     */
    public void setUpViews(Activity activity, int width, LinearLayout content, RelativeLayout columnLayout) {
        content.setMinimumWidth(width);
        // Returning to the start keeps no offset from the previous set of columns, which may have
        // been wider.
        scrollTo(0, 0);
    }
}

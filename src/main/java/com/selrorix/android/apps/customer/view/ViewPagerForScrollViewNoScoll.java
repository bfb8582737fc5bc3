/*
 * A ViewPager for use inside a vertical scroll container. It sizes itself to its tallest child and
 * refuses all touch input, so pages change only from code, for example through setCurrentItem.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 放在ScrollView里的ViewPager: 高度取当前页面内容的最大高度, 不能手势滑动, 只能代码切换页面
 */
public class ViewPagerForScrollViewNoScoll extends ViewPager {

    public ViewPagerForScrollViewNoScoll(Context context) {
        super(context);
    }

    public ViewPagerForScrollViewNoScoll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height, so it reports its natural height.
            // For example, children of 300 px and 450 px make the pager exactly 450 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or only zero-height ones, the parent's height spec is kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the pager never intercepts or consumes
        // touches, so the page content and the scroll container receive them.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

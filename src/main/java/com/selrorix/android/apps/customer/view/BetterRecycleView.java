/*
 * Decides when the list takes over a gesture from its children and parent: it remembers where the
 * tracked pointer went down and, on each move before dragging starts, lets RecyclerView intercept
 * only when the travel along an axis the layout manager can scroll passes the touch slop. Down
 * events still go to RecyclerView so its own tracking stays in step.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只拦截自身滚动方向上的滑动的RecyclerView, 嵌在其他滚动控件里时斜向滑动不被误拦截
 */
public class BetterRecycleView extends RecyclerView {
    /**
     * Smallest travel in pixels that counts as a scroll, scaled for the device.
     */
    private final int touchSlop;
    /**
     * Id of the pointer whose travel is measured; -1 until the first down.
     */
    private int scrollPointerId = -1;
    private int initialTouchX;
    private int initialTouchY;

    public BetterRecycleView(Context context) {
        this(context, null);
    }

    public BetterRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the cast rounds to the nearest pixel, the same way the move
                // position is rounded below.
                initialTouchX = (int) (e.getX() + 0.5f);
                initialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the tracked pointer, and its position becomes the new
                // origin.
                scrollPointerId = e.getPointerId(actionIndex);
                initialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                initialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                int index = e.findPointerIndex(scrollPointerId);
                // When the tracked pointer is missing from this event, the gesture is left to the
                // children.
                if (index < 0) {
                    return false;
                }
                int dx = (int) (e.getX(index) + 0.5f) - initialTouchX;
                int dy = (int) (e.getY(index) + 0.5f) - initialTouchY;
                // The direction check applies only before dragging starts; once dragging, or
                // without a layout manager, RecyclerView decides alone.
                if (getScrollState() != SCROLL_STATE_DRAGGING && getLayoutManager() != null) {
                    boolean canH = getLayoutManager().canScrollHorizontally();
                    boolean canV = getLayoutManager().canScrollVertically();
                    boolean start = false;
                    // Example for a list that only scrolls vertically inside a horizontal pager,
                    // slop 8: a move of dx 30, dy 10 fails because dy is below dx, so the swipe
                    // stays with the pager, while dx 5, dy 20 starts the scroll. When both axes
                    // scroll, passing the slop on either is enough.
                    if (canH && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canV)) {
                        start = true;
                    }
                    if (canV && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canH)) {
                        start = true;
                    }
                    // Even when the check passes, RecyclerView still has the final say.
                    return start && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}

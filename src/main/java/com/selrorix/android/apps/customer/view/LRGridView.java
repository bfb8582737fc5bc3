package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that expands to its full content height and reports touches released over empty
 * space.
 */
public class LRGridView extends GridView {
    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public LRGridView(Context context) {
        super(context);
    }

    public LRGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Same expanded measure as the pull-to-refresh list: all rows are laid out, and the parent
        // does the scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchInvalidPositionListener != null) {
            if (!isEnabled()) {
                // Matches View's rule that a disabled view still consumes a touch if it is
                // clickable.
                return isClickable() || isLongClickable();
            } else {
                boolean handled;
                int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                // super still receives the UP, so the gesture ends normally, and the listener's
                // result becomes the return value.
                if (ev.getAction() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
                    super.onTouchEvent(ev);
                    handled = onTouchInvalidPositionListener.onInvalidPositionTouch(motionPosition);
                } else {
                    handled = super.onTouchEvent(ev);
                }
                return handled;
            }
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * When a touch event has occurred that is not directly on a list item, call the specified
     * {@link OnTouchInvalidPositionListener}.
     *
     * @param listener The listener to call on an invalid position touch.
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        onTouchInvalidPositionListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * Called when a touch is released where it is not directly on any list item (e.g. in the
         * background).
         *
         * @param position The touched position, always {@link android.widget.AdapterView#INVALID_POSITION}.
         * @return true if the event is handled. false otherwise.
         */
        public boolean onInvalidPositionTouch(int position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch asks the parent not to intercept, so an enclosing scroll view does not take
        // over drags that start on the grid.
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }

}

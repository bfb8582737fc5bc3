/*
 * Extends HorizontalScrollView to show or hide two sibling arrow views as the content scrolls. The
 * arrows are looked up by id in the parent on the first measure, and the left arrow starts hidden.
 * Each scroll change compares the scroll offset with the width of the first item. It also compares
 * the last item's on-screen rectangle with this view's width, using separate rules for scrolling
 * right and left.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.selrorix.android.apps.customer_lite.R;

/*
 *  Right marker:
 *  android:id="@id/scroller_arrow_right"
 *
 *  Left marker:
 *  android:id="@id/scroller_arrow_left"
 */
public class HorizontalScrollViewX
    extends
        HorizontalScrollView
{


    /**
     * Sibling arrow views found through the parent; both must exist before any scroll callback
     * runs.
     */
    private View leftArrow;
    private View rightArrow;

    public HorizontalScrollViewX(final Context context){
        super(context);
    }

    public HorizontalScrollViewX(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public HorizontalScrollViewX(
        final Context context,
        final AttributeSet attrs,
        final int defStyle) { super(context, attrs, defStyle);}

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
        // The lookup happens once, on the first measure, when the parent is known.
        if (this.leftArrow == null){
            View parent = (View)this.getParent();
            this.leftArrow  = (View)parent.findViewById(R.id.scroller_arrow_left);
            this.rightArrow = (View)parent.findViewById(R.id.scroller_arrow_right);
            // At the start position nothing lies to the left, so the left arrow begins hidden.
            leftArrow.setVisibility(View.INVISIBLE);
        }
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    protected void onScrollChanged(
        final int left,
        final int top,
        final int oldLeft,
        final int oldTop)
    {
        boolean isDeltaScrollRight;

        // Expects a single ViewGroup child with at least one item; the first and last items are
        // its end items.
        ViewGroup content = (ViewGroup)this.getChildAt(0);

        final View leftmostChild  = content.getChildAt(0);
        final View rightmostChild = content.getChildAt(content.getChildCount()-1);

        Rect rectLeft  = new Rect();
        Rect rectRight = new Rect();

        // The rectangles are in global window coordinates and are compared below with this view's
        // local width.
        leftmostChild.getGlobalVisibleRect(rectLeft);
        rightmostChild.getGlobalVisibleRect(rectRight);

        // The new offset is larger than the old one when scrolling right.
        if ((isDeltaScrollRight = left > oldLeft)){
            boolean scrolledP, notRightmostP;

            // Example: with a first item 120 px wide, an offset of 150 counts as scrolled past it,
            // while an offset of 100 keeps the left arrow hidden.
            scrolledP     = left > leftmostChild.getWidth();
            notRightmostP = rectRight.right >= this.getWidth();

            if (!scrolledP){
                leftArrow.setVisibility(View.INVISIBLE);
            } else {
                // The left arrow is shown only once getScrollX also exceeds the first item's
                // width.
                if (this.getScrollX() > leftmostChild.getWidth())
                    leftArrow.setVisibility(View.VISIBLE);
            }

            // The right arrow stays visible while the last item's right edge is at or beyond this
            // view's width.
            if (notRightmostP){
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                rightArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            boolean scrolledP, scrolledRightP;

            scrolledP = left > leftmostChild.getWidth();

            // When scrolling left, the right arrow shows only when the last item starts beyond
            // this view's width.
            scrolledRightP = rectRight.left > this.getWidth();

            if (scrolledP)
                leftArrow.setVisibility(View.VISIBLE);
            else
                leftArrow.setVisibility(View.INVISIBLE);

            if (scrolledRightP)
                rightArrow.setVisibility(View.VISIBLE);
            else
                rightArrow.setVisibility(View.INVISIBLE);
        }

        // The superclass notification is sent after the arrows are updated.
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    private static final String TAG = HorizontalScrollViewX.class.getCanonicalName();
}

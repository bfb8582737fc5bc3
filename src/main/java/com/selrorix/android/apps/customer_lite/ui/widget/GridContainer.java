/*
 * Extends LinearLayout to draw a light grey cross over its children, made of a horizontal line at
 * half the height and a vertical line at half the width. This divides the area into four equal
 * quadrants, whatever the children are.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridContainer extends LinearLayout {
    public GridContainer(final Context context) {
        super(context);
    }

    public GridContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
    */
    @SuppressLint("DrawAllocation")
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children are drawn first so the cross lies on top of them.
        super.dispatchDraw(canvas);

        // A new Paint is made on each draw; the DrawAllocation annotation silences the lint
        // warning about that.
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setShader(null);
        borderPaint.setColor(0xFFDDDDDD);

        // horizontal divider
        int paddingLeft = 0;
        int paddingRight = this.getWidth();
        // For a 400 by 300 view, the horizontal line runs at y = 150 and the vertical one at x =
        // 200.
        int paddingMiddle = this.getHeight()/2;
        canvas.drawLine(
            paddingLeft,
            paddingMiddle,
            paddingRight,
            paddingMiddle,
            borderPaint);

        // vertical divider
        int paddingTop = 0;
        paddingMiddle  = this.getWidth()/2;
        int paddingBottom = this.getHeight();
        canvas.drawLine(
            paddingMiddle,
            paddingTop,
            paddingMiddle,
            paddingBottom,
            borderPaint);

        return;
    }
}

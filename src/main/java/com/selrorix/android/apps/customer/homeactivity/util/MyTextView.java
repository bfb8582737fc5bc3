/*
 * A text view that, on every draw, shrinks its font until the text's total width fits within the
 * view's width minus horizontal padding.
 */
package com.selrorix.android.apps.customer.homeactivity.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class MyTextView extends AppCompatTextView {

    private Paint testPaint;
    private float cTextSize;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            // Measures with a copy of the view's paint, so trial sizes do not touch the view until
            // the final setTextSize.
            testPaint = new Paint();
            testPaint.set(this.getPaint());
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float[] widths = new float[text.length()];
            Rect bounds = new Rect();
            testPaint.getTextBounds(text, 0, text.length(), bounds);
            // Starts from the bounds width at the current size; the loop below instead sums
            // per-character advances.
            float availTextWidth = bounds.width();
            cTextSize = this.getTextSize();
            // Shrink the text size while the text is wider than the available width
            while (availTextWidth > availableWidth && cTextSize > 0) {
                // Steps down one pixel at a time, e.g. 40px text measuring 230 against 200
                // available tries 39, then 38, until it fits or reaches 0.
                cTextSize--;
                testPaint.setTextSize(cTextSize);
                testPaint.getTextWidths(text, widths);
                availTextWidth = 0;
                for (float w : widths) {
                    availTextWidth += w;
                }
            }

            // Set in pixels because cTextSize came from getTextSize; the size is never raised
            // here, so shorter later text keeps the reduced size.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(this.getText().toString(), this.getWidth());

    }
}

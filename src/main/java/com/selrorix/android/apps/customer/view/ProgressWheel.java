/*
 * Draws a full ring in the rim colour and, while spinning, a quarter arc in the bar colour that
 * moves on every frame. startSpinning and stopSpinning only set state and request a redraw. onDraw
 * itself advances the angle and schedules the next frame, so the animation runs as long as
 * spinning stays true.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selrorix.android.apps.customer.R;

/**
 * 旋转的圆弧加载进度
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp, for example 9 px at density 3. Both paints use it, so the arc lies
        // exactly on the ring.
        float width = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(getResources().getColor(R.color.progress_wheel_rim));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(getResources().getColor(R.color.progress_wheel_bar));
    }

    public void startSpinning() {
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // Resetting the angle makes the next spin start again from the top.
        angle = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by a full stroke width inside the padding, so the centred stroke
        // cannot be clipped at the edges.
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // angle - 90 puts angle 0 at twelve o'clock, because Canvas measures 0 degrees at
            // three o'clock. The arc sweeps 90 degrees clockwise.
            canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
            // 6 degrees per frame at a 16 ms delay makes one turn take 60 frames, about 960 ms.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(16);
        }
    }
}

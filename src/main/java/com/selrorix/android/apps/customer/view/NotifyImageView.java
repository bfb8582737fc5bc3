/*
 * An ImageView that paints a filled circle in its top-right corner after notify(true). notify
 * stores the flag and invalidates, so onDraw picks up the change.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selrorix.android.apps.customer.R;

/**
 * 右上角可显示小红点的图标
 */
public class NotifyImageView extends ImageView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDot;

    public NotifyImageView(Context context) {
        this(context, null);
    }

    public NotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(getResources().getColor(R.color.notify_dot));
    }

    /**
     * 显示或隐藏小红点
     */
    public void notify(boolean visible) {
        showDot = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            // The radius is 4 dp, for example 12 px at density 3. The centre sits one radius in
            // from the right and top padding, so the dot stays inside the padded area.
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - getPaddingRight() - r, getPaddingTop() + r, r, dotPaint);
        }
    }
}

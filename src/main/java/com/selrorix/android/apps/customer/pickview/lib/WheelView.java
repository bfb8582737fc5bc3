/*
 * A vertical wheel that draws adapter items around a centre band and lets the user drag or fling
 * them. selectedItem is the settled index and offset is the pixel scroll away from it. Drags
 * change offset; on release an animation runs toward a whole number of rows, and only when it ends
 * does selectedItem move and the item listener fire. setCurrentItem cancels any animation and
 * never calls the listener.
 */
package com.selrorix.android.apps.customer.pickview.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.selrorix.android.apps.customer.pickview.adapter.ArrayWheelAdapter;
import com.selrorix.android.apps.customer.pickview.listener.OnItemSelectedListener;

/**
 * 滚轮选择控件: 上下拖动或甩动, 停下时对齐到最近的一项并通知选中项
 */
public class WheelView extends View {
    /**
     * Rows in the measured height; drawing adds one extra row above and below so partly scrolled
     * rows are not cut off.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * The row height is 2.2 times the text size, both in scaled pixels, so font scaling enlarges
     * the rows too.
     */
    private final float itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int selectedItem;
    /** 相对选中项的滚动偏移(像素), 向上拖为正 */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity includes the user's font scale; at 2.0, the 17 sp text is 34 px and a row
        // is about 74.8 px.
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(17 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        itemHeight = 17 * density * 2.2f;
    }

    /**
     * Every adapter swap puts the wheel back on the first item, so callers set the current item
     * afterwards.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        selectedItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Cancelling first matters: the settle animation's end handler checks a cancelled flag, so an
     * interrupted fling never overwrites the index set here.
     */
    public void setCurrentItem(int currentItem) {
        if (animator != null) {
            animator.cancel();
        }
        selectedItem = normalize(currentItem);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * No adapter or an empty one counts as zero items, which stops drawing of items and all touch
     * handling.
     */
    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Java's % keeps the sign, so adding count and taking % again maps negatives into range: -1
     * with 12 items gives 11. Non-cyclic clamps to [0, count-1]; zero items always gives 0.
     */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly five rows plus padding; resolveSize lets an exact or smaller parent
        // spec win.
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        // shift counts whole rows scrolled, and rest is the remainder within half a row. With 75
        // px rows and offset 200, shift is 3 (2.67 rounded), rest is -25, and every row is drawn
        // 25 px below its slot.
        int shift = Math.round(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        // half is 3, so seven rows (i from -3 to 3) are drawn, covering the rows entering and
        // leaving at the edges.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedItem + shift + i;
            // Non-cyclic wheels leave blank space past either end instead of wrapping.
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            index = normalize(index);
            float y = centerY + i * itemHeight - rest;
            // distance is measured in rows from the centre. Under half a row the dark colour is
            // used; alpha falls by a quarter per row with a floor of 30%. setAlpha must follow
            // setColor, which resets the alpha.
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#a8a8a8"));
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance / (half + 1))));
            String text = String.valueOf(adapter.getItem(index));
            // Subtracting half of ascent plus descent centres the glyphs vertically on y rather
            // than resting them on it as a baseline.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view declines the gesture, so it goes to the parents.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers event Y, so offset grows, matching the field's sign.
                offset += lastY - event.getY();
                lastY = event.getY();
                if (!cyclic) {
                    // Keeps a non-cyclic drag inside the list: min centres item 0 and max centres
                    // the last item.
                    float min = -selectedItem * itemHeight;
                    float max = (count() - 1 - selectedItem) * itemHeight;
                    offset = Math.max(min, Math.min(max, offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second. An upward fling is negative, so
                // subtracting velocity*0.3 carries the target further in the fling direction:
                // offset 20 and velocity -1000 give target 320, which is 4 steps with 75 px rows.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // 甩动时多滚一段(按 0.3 秒的速度), 再对齐
                float target = offset - velocity * 0.3f;
                int steps = Math.round(target / itemHeight);
                if (!cyclic) {
                    steps = Math.max(-selectedItem, Math.min(count() - 1 - selectedItem, steps));
                }
                settle(steps);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Animates offset from its current value to exactly steps rows, then commits. selectedItem
     * moves by steps, wrapped or clamped, and offset returns to 0 in the same frame, so the drawn
     * row does not jump. Duration is 150 ms plus 40 ms per row, capped at 600 ms; for example, 4
     * steps take 310 ms.
     */
    private void settle(final int steps) {
        animator = ValueAnimator.ofFloat(offset, steps * itemHeight);
        animator.setDuration(Math.min(600, 150 + Math.abs(steps) * 40));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator still calls onAnimationEnd after cancel, so this flag keeps a
            // cancelled settle (new touch or setCurrentItem) from committing its steps.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                selectedItem = normalize(selectedItem + steps);
                offset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    // Fires after every settle, including zero steps, so a listener can receive
                    // the same index again.
                    onItemSelectedListener.onItemSelected(selectedItem);
                }
            }
        });
        animator.start();
    }
}

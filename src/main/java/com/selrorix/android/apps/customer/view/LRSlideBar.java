/*
 * Draws the letters A to Z in equal vertical slots and maps each touch back to a slot index. Touch
 * down and move highlight the slot under the finger and report it once per change. Lifting or
 * cancelling clears the highlight and reports the letter at the final position with isTouched
 * false. touchedIndex is shared by both paths and drives the highlight colour in onDraw.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条, 按住或滑过字母时通知监听者
 */
public class LRSlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener listener;
    /**
     * -1 means no letter is highlighted; up and cancel reset it to this value.
     */
    private int touchedIndex = -1;

    public LRSlideBar(Context context) {
        this(context, null);
    }

    public LRSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is 12 scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#e5383b") : Color.parseColor("#666666"));
            // Each row is getHeight()/26 tall. Subtracting half of ascent plus descent centres the
            // glyph vertically in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps Y to a slot. With a 520 px bar, Y=130 gives 130/520*26 = 6.5, which truncates to 6,
        // the letter G. The clamp keeps touches above or below the view within 0..25.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of slot notifies and redraws, so dragging within one letter sends
                // no repeated callbacks.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchLetterChange(true, LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    // Reports the letter under the release point, which can differ from the last
                    // letter reported during the move.
                    listener.onTouchLetterChange(false, LETTERS[index]);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchLetterChangeListener {
        void onTouchLetterChange(boolean isTouched, String s);
    }
}

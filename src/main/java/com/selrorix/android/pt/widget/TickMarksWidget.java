/*
 * Draws a row of count marks and highlights the one at selectedIndex, either as painted circles or
 * squares or as two alternating drawables. The constructors call initShape, which prepares the
 * paint, radius and shape; loadDrawables prepares the drawable mode instead. onMeasure sizes the
 * row from count, mark size and spacing, and onDraw lays the marks out left to right with the same
 * arithmetic, centring painted marks vertically. setCount and setSelectedIndex trigger a relayout
 * or a redraw.
 */
package com.selrorix.android.pt.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TickMarksWidget extends View {
    /**
     * Default only; the paint path replaces it with the tick_mark_radius dimension and copies it
     * into spacing.
     */
    private float radius = 6;
    private float spacing = radius;
    private int count = 3;
    private int selectedIndex = 0;
    private Paint paint;
    private TickMarkShape shape;
    private boolean circleShape;

    public Drawable activeDrawable, inactiveDrawable;
    /**
     * initShape runs from the constructors while this is still false, so construction always takes
     * the paint path; when it is set later, both drawables have to be loaded before measure and
     * draw, which dereference them.
     */
    public boolean useDrawables = false;
    public int activeResId = Drawables.tick_mark_active, inactiveResId = Drawables.tick_mark_inactive;
    /**
     * Wider of the two drawables' intrinsic widths; used as the per-mark step in onDraw.
     */
    private int drawableWidth;

    private static final TickMarkShape DEFAULT_SHAPE = TickMarkShape.CIRCLE;

    public TickMarksWidget(Context context) {
        this(context, DEFAULT_SHAPE);
    }

    public TickMarksWidget(Context context, TickMarkShape shape) {
        super(context);
        initShape(shape);
    }

    public TickMarksWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initShape(DEFAULT_SHAPE);
    }

    private void initShape(TickMarkShape shape) {
        if (useDrawables) {
            loadDrawables();
        } else {
            radius = getResources().getDimensionPixelOffset(Dimens.tick_mark_radius);
            spacing = this.radius;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Style.FILL);
            paint.setAntiAlias(true);
            paint.setDither(true);

            this.shape = shape;
            // Only CIRCLE selects circles; any other shape draws squares.
            this.circleShape = (TickMarkShape.CIRCLE == shape) ? true : false;
        }
    }

    /**
     * Loads only the drawables that are still null, sizes each to its intrinsic bounds and
     * recomputes drawableWidth.
     */
    public final void loadDrawables() {
        if (null == activeDrawable) {
            activeDrawable = getResources().getDrawable(activeResId);
            activeDrawable.setBounds(0, 0, activeDrawable.getIntrinsicWidth(), activeDrawable.getIntrinsicHeight());
        }
        if (null == inactiveDrawable) {
            inactiveDrawable = getResources().getDrawable(inactiveResId);
            inactiveDrawable.setBounds(0, 0, inactiveDrawable.getIntrinsicWidth(), inactiveDrawable.getIntrinsicHeight());
        }

        drawableWidth = Math.max(activeDrawable.getIntrinsicWidth(), inactiveDrawable.getIntrinsicWidth());
    }

    public final void setCount(int newSize) {
        // Zero is accepted; only negative counts throw.
        if (newSize < 0)
            throw new IllegalArgumentException("newSize can not be 0 or less the it(" + newSize + ")");

        int oldSize = count;
        count = newSize;

        // Width depends on count, so layout is requested only when the count changes.
        if (oldSize != newSize) {
            requestLayout();
        }
    }

    public final boolean setSelectedIndex(int newIndex) {
        int oldIndex = selectedIndex;

        // Stores any index other than -1 up to and including count; with count 3, index 3 is
        // stored but matches no mark, so none is highlighted. The result only compares the
        // requested index with the old one.
        if (-1 != newIndex && count >= newIndex) {
            selectedIndex = newIndex;
            invalidate();
        }

        return (oldIndex != newIndex);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (useDrawables) {
            int h = getHeight();
            int left = getPaddingLeft();
            int right = getPaddingRight();

            int distance = (int) spacing;
            for (int index = 0; count > index; index++) {
                Drawable d = (index == selectedIndex ? activeDrawable : inactiveDrawable);
                canvas.save();
                // Each mark shifts by drawableWidth plus spacing: a width of 12 and spacing of 6
                // put index 2 at left + 36; marks are drawn at y 0.
                canvas.translate(left + distance * index + index * drawableWidth, 0);
                d.draw(canvas);
                canvas.restore();
            }
        } else {
            int offsetHeight = getMeasuredHeight();
            boolean circle = circleShape;

            // Centres the marks vertically: with height 24 and radius 6, circles shift down 6 and
            // their centres at top (paddingTop + radius) land at 12 when paddingTop is 0; squares
            // shift 0 and span 6 to 18.
            if (circle)
                canvas.translate(0, offsetHeight / 2 - radius);
            else
                canvas.translate(0, offsetHeight / 2 - radius - radius);

            float left = getPaddingLeft();
            float top = getPaddingTop() + radius;
            Rect rect = null;
            float oX = 0;

            if (circle)
                oX = left + 0 + radius + spacing * 0;
            else {
                rect = new Rect();
                int rectHeight = (int) (2 * radius);
                rect.left = (int) (left + 0 + (spacing * 0) + (rectHeight * 0) - oX);
                rect.top = (int) radius;
                rect.right = rect.left + rectHeight;
                rect.bottom = rect.top + rectHeight;
            }

            for (int index = 0; count > index; index++) {
                // Circle centres start at left + radius and step by two radii plus spacing: with
                // left 0, radius 6 and spacing 6 they are at 6, 24 and 42.
                if (circle) {
                    if (0 == index) {
                        oX = left + 0 + radius + spacing * 0;
                    } else
                        oX = oX + radius + spacing + radius;
                } else {
                    // oX stays 0 for squares, so the first square starts at left and each next one
                    // starts spacing after the previous right edge: 0-12, 18-30, 36-48.
                    if (0 == index) {
                        int rectHeight = (int) (2 * radius);
                        rect.left = (int) (left + 0 + (spacing * 0) + (rectHeight * 0) - oX);
                    } else {
                        rect.left = (int) (rect.right + spacing + oX);
                    }
                    rect.right = rect.left + (int) (2 * radius);
                }

                // The selected mark uses its own colour, then white is restored for the marks that
                // follow.
                if (index == selectedIndex) {
                    paint.setColor(0xffc9161d);
                    paint.setStyle(Style.FILL_AND_STROKE);
                    if (circle)
                        canvas.drawCircle(oX, top, radius, paint);
                    else
                        canvas.drawRect(rect, paint);

                    paint.setColor(Color.WHITE);
                    paint.setStyle(Style.FILL_AND_STROKE);
                } else {
                    if (circle)
                        canvas.drawCircle(oX, top, radius, paint);
                    else
                        canvas.drawRect(rect, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 3 circles of radius 6 with spacing 6 want 36 + 12 = 48 px plus padding; AT_MOST
        // caps this at the offered size and UNSPECIFIED uses it as is. The compound assignment
        // truncates the float sum to int.
        if (widthMode != MeasureSpec.EXACTLY) {
            int paddingL = getPaddingLeft();
            int paddingR = getPaddingRight();
            int desired = 0;

            if (useDrawables) {
                desired += Math.max(activeDrawable.getIntrinsicWidth(), inactiveDrawable.getIntrinsicWidth()) * count + spacing * (count - 1);
            } else {
                if (circleShape) {
                    float inset = 0;
                    desired += radius * 2 * count + spacing * (count - 1) + inset;
                } else {
                    float inset = 0;
                    desired += ((int) (radius * 2)) * count + (count - 1) * spacing + inset;
                }
            }

            int padding = paddingL + paddingR;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(desired + padding, width);
            } else {
                width = desired + padding;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                // AT_MOST takes the parent's current measured height rather than the offered size.
                ViewGroup group = (ViewGroup) getParent();
                height = group.getMeasuredHeight();
            } else {
                height = 0;
            }
        }
        
        // In drawable mode the tallest drawable sets the height even for an EXACTLY spec;
        // otherwise a zero height falls back to four radii, which is 24 px for radius 6.
        if (useDrawables) {
            height = Math.max(activeDrawable.getIntrinsicHeight(), inactiveDrawable.getIntrinsicHeight());
        } else if (height == 0) {
            height = (int) (radius * 4);
        }
        
        setMeasuredDimension(width, height);
    }
}

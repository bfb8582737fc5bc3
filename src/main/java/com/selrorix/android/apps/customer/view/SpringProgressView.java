/*
 * Draws a horizontal progress bar as three stacked rounded rectangles: an outer fill the size of
 * the view, a background inset by 4px, and a progress fill whose right edge scales with
 * currentCount divided by maxCount. onMeasure stores the size that onDraw uses. setMaxCount should
 * come before setCurrentCount, because the current value is clamped against the max at the time it
 * is set.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {

	private float maxCount;
	private float currentCount;
	private Paint paint;
	private static final int[] gradientColors = { 0xFFFFFF00, 0xFFFFFF00, 0xFFFFFF00 };
	private int measuredWidth;
	private int measuredHeight;

	public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SpringProgressView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);

		// Half the height, so the ends of the outer and background shapes are semicircles.
		int radius = measuredHeight / 2;

		System.out.println("max=" + maxCount + "  current=" + currentCount);

		// 外球
		paint.setColor(0xFFFFFF00);
		RectF outArea = new RectF(0, 0, measuredWidth, measuredHeight);
		canvas.drawRoundRect(outArea, radius, radius, paint);

		// 画背景
		paint.setColor(0xFFBC151C);
		RectF backArea = new RectF(4, 4, measuredWidth - 4, measuredHeight - 4);
		canvas.drawRoundRect(backArea, radius, radius, paint);

		// 进度球
		int radius1 = (int) (measuredHeight / 2.5);
		float ratio = currentCount / maxCount;
		RectF currentArea = new RectF(3, 3, (measuredWidth - 3) * ratio, measuredHeight - 3);
		// Up to one third the fill is a single color, and at exactly zero it is transparent, so no
		// fill shows.
		if (ratio <= 0.33333334f) {
			if (ratio != 0f) {
				paint.setColor(gradientColors[0]);
			} else {
				paint.setColor(Color.TRANSPARENT);
			}
		} else {

			int[] finalColor = null;
			int length = 0;
			// Above one third, the first two gradient colors are used up to two thirds and all
			// three beyond that.
			if (ratio <= 0.6666667f) {
				length = 2;
			} else {
				length = 3;
			}
			finalColor = new int[length];
			System.arraycopy(gradientColors, 0, finalColor, 0, length);
			float[] position = new float[finalColor.length];
			if (length == 2) {
				position[0] = 0f;
				position[1] = 1 - position[0];
			} else {
				position[0] = 0f;
				position[1] = (float) (maxCount / 3) / currentCount;
				position[2] = 1 - position[0] * 2;
			}

			position[position.length - 1] = 1f;
			// The gradient spans only the filled area, so it stretches as progress grows.
			Shader shader = new LinearGradient(3, 3, (measuredWidth - 3) * ratio, measuredHeight - 3, finalColor, null, Shader.TileMode.MIRROR);
			paint.setShader(shader);
		}
		canvas.drawRoundRect(currentArea, radius1, radius1, paint);
	}

	/**
	 * dp转px
	 */
	private int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero; at density 3, 15dp gives 45.5 and becomes 45.
		return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
	}

	public void setMaxCount(float max) {
		this.maxCount = max;
	}

	public void setCurrentCount(float current) {
		// Values above the max are clamped: with max 100, setting 150 stores 100.
		this.currentCount = current > maxCount ? maxCount : current;
		invalidate();
	}

	public float getMaxCount() {
		return maxCount;
	}

	public float getCurrentCount() {
		return currentCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ww = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hh = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		// 设置进度条宽度
		if (ww == MeasureSpec.EXACTLY || ww == MeasureSpec.AT_MOST) {
			// EXACTLY and AT_MOST both take the full offered width; UNSPECIFIED gives 0, so the
			// bar has no width to draw in.
			measuredWidth = wSize;
		} else {
			measuredWidth = 0;
		}
		// 设置进度条高度
		if (hh == MeasureSpec.AT_MOST || hh == MeasureSpec.UNSPECIFIED) {
			// AT_MOST and UNSPECIFIED heights become a fixed 15dp, and only EXACTLY uses the
			// offered size.
			measuredHeight = dpToPx(15);
		} else {
			measuredHeight = hSize;
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}

/*
 * Rounds two corners of a LinearLayout by drawing the whole view into an offscreen bitmap, cutting
 * the corner areas out of it, and then copying the bitmap onto the real canvas. onSizeChanged
 * records the size that draw uses for both the bitmap and the corner paths. upAndDown picks the
 * two top corners when true and the two bottom corners when false, and angleSize is the corner
 * radius in pixels.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.util.DensityUtils;

import java.lang.ref.SoftReference;

/**
 * 带圆角的LinearLayout
 */
public class RoundAngLinnerLayout extends LinearLayout {

	private int viewWidth;
	private int viewHeight;
	private int angleSize;
	private Paint maskPaint;// 圆角画笔
	private Paint bitmapPaint;// Bitmap画笔
	/**
	 * Soft reference, so the cached bitmap can be reclaimed under memory pressure; draw rebuilds
	 * it when that happens.
	 */
	private SoftReference<Bitmap> cacheBitmap;
	private boolean upAndDown;

	public RoundAngLinnerLayout(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngLinnerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(Color.WHITE);
		maskPaint.setAntiAlias(true);
		// DST_OUT makes every pixel the opaque mask covers transparent in the target, whatever the
		// mask color.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setXfermode(null);

		// Default radius of 10dp, kept when the attribute is absent.
		angleSize = DensityUtils.dipToPx(context, 10.0F);

		if (null != attrs) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.round_angle);
			angleSize = a.getDimensionPixelSize(0, angleSize);
			// With no attributes, as in the one-argument constructor, upAndDown stays false, so
			// the bottom corners are rounded.
			upAndDown = a.getBoolean(1, true);
			a.recycle();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap offscreenBitmap = null;
		if (cacheBitmap != null)
			offscreenBitmap = cacheBitmap.get();
		// A new bitmap is made when none is cached, the old one was cleared or recycled, or its
		// size no longer matches the view.
		if (offscreenBitmap == null || offscreenBitmap.isRecycled() || offscreenBitmap.getWidth() != viewWidth
				|| offscreenBitmap.getHeight() != viewHeight) {
			if (null != offscreenBitmap) {
				offscreenBitmap.recycle();
			}
			offscreenBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			cacheBitmap = new SoftReference<Bitmap>(offscreenBitmap);
		} else {
			// A reused bitmap still holds the last frame, so it is cleared to transparent before
			// the children draw again.
			offscreenBitmap.eraseColor(0);
		}

		Canvas offscreenCanvas = new Canvas(offscreenBitmap);
		super.draw(offscreenCanvas);// 绘制部分
		if (upAndDown) {
			drawTopLeftCorner(offscreenCanvas);
			drawTopRightCorner(offscreenCanvas);
		} else {
			drawBottomLeftCorner(offscreenCanvas);
			drawBottomRightCorner(offscreenCanvas);
		}
		// bitmapPaint has no transfer mode, so the cut-out corners stay transparent and show
		// whatever lies behind the view.
		canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
	}

	/**
	 * The path bounds the area between the square corner and the quarter circle. With angleSize 20
	 * it runs from (0,20) to the corner (0,0), across to (20,0), then along the arc of the 40 by
	 * 40 oval at the origin back to (0,20).
	 */
	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, angleSize);
		path.lineTo(0, 0);
		path.lineTo(angleSize, 0);
		RectF f = new RectF(0, 0, angleSize * 2, angleSize * 2);
		// -90 degrees is the top of the oval; sweeping -90 turns counterclockwise to its left
		// edge.
		path.arcTo(f, -90, -90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, viewHeight - angleSize);
		path.lineTo(0, viewHeight);
		path.lineTo(angleSize, viewHeight);
		RectF f = new RectF(0, viewHeight - angleSize * 2, 0 + angleSize * 2, getHeight());
		path.arcTo(f, 90, 90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(viewWidth - angleSize, viewHeight);
		path.lineTo(viewWidth, viewHeight);
		path.lineTo(viewWidth, viewHeight - angleSize);
		RectF f = new RectF(viewWidth - angleSize * 2, viewHeight - angleSize * 2, viewWidth, viewHeight);
		path.arcTo(f, 0, 90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(viewWidth, angleSize);
		path.lineTo(viewWidth, 0);
		path.lineTo(viewWidth - angleSize, 0);
		RectF f = new RectF(viewWidth - angleSize * 2, 0, viewWidth, 0 + angleSize * 2);
		path.arcTo(f, -90, 90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	public int getAngleSize() {
		return angleSize;
	}

	public void setAngleSize(int angleSize) {
		// The new radius takes effect on the next draw.
		this.angleSize = angleSize;
	}

	public boolean isUpAndDown() {
		return upAndDown;
	}

	public void setUpAndDown(boolean upAndDown) {
		this.upAndDown = upAndDown;
		invalidate();
	}

}

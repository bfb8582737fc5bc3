/*
 * A ScrollView that reports every scroll change to one registered listener and leaves mostly
 * horizontal drags to its children instead of intercepting them.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MainObservableScrollView extends ScrollView {
	/**
	 * 得到ScrollView的属性，执行对应的操作
	 */
	public interface ScrollListener {
		public void onScrollChanged(MainObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollListener scrollListener = null;

	public MainObservableScrollView(Context context) {
		super(context);
	}

	public MainObservableScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);

	}

	public MainObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollListener scrollViewListener) {
		scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * Path lengths along each axis since the last ACTION_DOWN, summed from absolute steps, so
	 * back-and-forth motion still adds up.
	 */
	private float totalDx = 0;
	private float totalDy = 0;
	private float lastX;
	private float lastY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: { // 手指按在屏幕上
				totalDx = 0;
				totalDy = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float currentX = ev.getX();
				float currentY = ev.getY();
				totalDx = totalDx + Math.abs(currentX - lastX);
				totalDy = totalDy + Math.abs(currentY - lastY);
				lastX = currentX;
				lastY = currentY;
				// 以横向为主的滑动不拦截，交给子控件处理
				if(totalDx>totalDy){
					return false;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

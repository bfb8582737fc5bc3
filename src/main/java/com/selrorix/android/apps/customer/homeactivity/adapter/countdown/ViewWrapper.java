/*
 * Holds a view through a weak reference, so a pending countdown does not keep it from garbage
 * collection, and gives a hash key for it.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter.countdown;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 可倒计时的View封装，对View进行弱引用封装
 *
 *
 *
 * 封装一个View对象，不影响其的GC，当其同时只会有2种可能：<ul>
 * <li>1.其内封装的View被回收，那么当它的getView方法返回null
 * <li>2.其内封装的View未被回收，其返回正确的View
 * </ul>
 *
 *
 *
 * @see CountDownTask2
 */
class ViewWrapper{

	private static final String TAG = "ViewAware";
	protected Reference<View> viewRef;

	public ViewWrapper(View view) {
		if (view == null) throw new IllegalArgumentException("view must not be null");

		this.viewRef = new WeakReference<View>(view);
	}

	/** Returns wrapped view */
    public View getView() {
        return viewRef.get();
    }

	public boolean isCleared(){
		return getView() == null;
	}

	/**
	 * Uses the view's hashCode while it is alive; once it is collected, falls back to this
	 * wrapper's own hash, which is unrelated to the earlier key.
	 */
	public int identityHash() {
		View view = viewRef.get();
		return view == null ? super.hashCode() : view.hashCode();
	}
}

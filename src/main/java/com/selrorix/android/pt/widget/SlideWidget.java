/*
 * ViewPager that moves one page at a time on a timer, bounces back at the first and last pages,
 * and pauses while touched. A SlideHandler on the main looper runs the timer: message 1 moves a
 * page and reschedules itself, while integer codes sent from the attach, detach, focus, visibility
 * and touch callbacks start, cancel or delay it. onPageScrolled records the scroll direction and
 * the internal page listener records the selected page; calculateScrollDirection combines both to
 * pick the next page. setOnPageChangeListener always registers the internal listener with the
 * pager and keeps the caller's listener for forwarding.
 */
package com.selrorix.android.pt.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import android.support.v4.view.PagerAdapter;

@SuppressLint("ClickableViewAccessibility")
public class SlideWidget extends ViewPager {

    public long intervalMs = 5 * 1000;
    /**
     * Computed once from intervalMs's initial value when the object is built, so it stays 6000 ms
     * even if intervalMs is changed later.
     */
    final long resumeDelayMs = (intervalMs + 1000);

    private float downX;
    private boolean swipeEnabled = true;
    /**
     * Written by onPageScrolled and read by calculateScrollDirection to decide whether the next
     * automatic move goes forward or back.
     */
    private boolean scrollingRight = false;
    private int lastPosition = -1;
    private boolean autoScroll = true;
    public boolean touching = false;
    /**
     * Page the next automatic move starts from; updated by InternalPageListener on each selection
     * and by calculateScrollDirection.
     */
    int position = 0;
    /**
     * Exists only while attached to a window; it is null before attach and after detach, and
     * sendHandlerMessage then does nothing.
     */
    private Handler handler = null;

    private ViewPager.OnPageChangeListener internalPageListener = new InternalPageListener(this);
    /**
     * Caller's listener, to which the internal listener forwards every callback; it may be null.
     */
    ViewPager.OnPageChangeListener pageListener;

    static boolean debug = false;

    /**
     * Unlike the two-argument constructor, this one leaves pageListener null; the internal
     * listener is first registered with the pager on attach.
     */
    public SlideWidget(Context context) {
        super(context);
    }

    public SlideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Goes through the overridden setter, so the internal listener is registered and
        // SlidePageListener becomes the forwarding target.
        setOnPageChangeListener(new SlidePageListener(this));
    }

    final void sendHandlerMessage(int msg) {
        if (null != handler) {
            handler.sendEmptyMessage(msg);
        }
    }

    /**
     * The finally block clears touching even if sending the resume message throws.
     */
    private void stopTouch() {
        try {
            sendHandlerMessage(4);
        } finally {
            touching = false;
        }
    }

    final synchronized boolean isTouching() {
        return touching;
    }

    /**
     * Bounces between the ends: with 4 pages, position 3 while scrolling right moves to 2, and
     * position 0 while scrolling left moves to 1; otherwise it steps one page in the current
     * direction. Nothing changes without an adapter.
     */
    final synchronized void calculateScrollDirection() {
        do {
            PagerAdapter adapter = getAdapter();
            if (null == adapter) {
                break;
            }

            int pages = adapter.getCount();
            int position = this.position;
            if (this.scrollingRight) {
                if (pages - 1 > position) {
                    this.position = ++position;
                } else {
                    this.position = --position;
                }
            } else {
                if (position <= 0) {
                    this.position = ++position;
                } else {
                    this.position = --position;
                }
            }
        } while (false);
    }

    @Override
    protected final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        do {
            // True only when the reported position exceeds the previous report; equal or smaller
            // reports set it false. Starting from -1, a first report of 0 makes it true.
            this.scrollingRight = (position > this.lastPosition);
            this.lastPosition = position;
        } while (false);
    }

    @Override
    public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The pager always gets the internal listener, which keeps position in sync; the argument
        // is only stored for forwarding.
        super.setOnPageChangeListener(internalPageListener);

        this.pageListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        do {
            if (swipeEnabled) {
                // Requested on every event while swiping is enabled, so an enclosing parent does
                // not take over horizontal drags; with swiping disabled nothing is dispatched and
                // false is returned.
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }
        } while (false);
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new handler is created on every attach, and it has to exist before the start code 32
        // is sent, or sendHandlerMessage would drop it.
        handler = new SlideHandler(this);

        // Registers the internal listener again on each attach, which also covers the one-argument
        // constructor.
        super.setOnPageChangeListener(internalPageListener);
        sendHandlerMessage(32);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        do {
            if (null == handler) {
                break;
            }

            sendHandlerMessage(16);
            // Clears every queued message, including pending page advances; nulling the handler
            // turns later sends into no-ops until the next attach.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } while (false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent ev) {

        do {
            float x = ev.getX();
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                // Only the first down of a touch sequence pauses the timer; touching stays true
                // until up or cancel.
                if (!touching) {
                    try {
                        sendHandlerMessage(2);
                    } finally {
                        touching = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both clear touching and schedule the next move after
                // resumeDelayMs.
                stopTouch();
                break;
            }

            if (swipeEnabled) {
                return super.onTouchEvent(ev);
            }
        } while (false);
        return false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        do {
            // Hidden states stop the timer, and becoming visible restarts it with a full interval.
            if (View.GONE == visibility || View.INVISIBLE == visibility) {
                sendHandlerMessage(16);
                break;
            }

            if (View.VISIBLE == visibility) {
                sendHandlerMessage(32);
                break;
            }
        } while (false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        do {
            // Regaining window focus restarts the timer; losing it stops it.
            if (hasWindowFocus) {
                sendHandlerMessage(32);
                break;
            }

            sendHandlerMessage(16);
        } while (false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        do {
            // Same start and stop rule as onVisibilityChanged, applied to the window's visibility.
            if (View.GONE == visibility || View.INVISIBLE == visibility) {
                sendHandlerMessage(16);
                break;
            }

            if (View.VISIBLE == visibility) {
                sendHandlerMessage(32);
                break;
            }
        } while (false);
    }

    /**
     * 自动翻页：32 开始，16 停止，2 按下时暂停，4 抬起后延迟 resumeDelayMs 继续
     */
    static final class SlideHandler extends Handler {
        private static final int MSG_NEXT_PAGE = 1;

        private final WeakReference<SlideWidget> widgetRef;

        SlideHandler(SlideWidget widget) {
            // Bound to the main looper so setCurrentItem runs on the UI thread, whichever thread
            // posts the message.
            super(Looper.getMainLooper());
            // Holds the widget weakly so delayed messages do not keep it alive; once it is
            // collected, messages are ignored.
            widgetRef = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideWidget widget = widgetRef.get();
            if (widget == null) {
                return;
            }
            switch (msg.what) {
                case MSG_NEXT_PAGE:
                    // While touched, the move is skipped but the next tick is still scheduled, so
                    // the loop keeps running.
                    if (!widget.isTouching()) {
                        widget.calculateScrollDirection();
                        widget.setCurrentItem(widget.position, true);
                    }
                    sendEmptyMessageDelayed(MSG_NEXT_PAGE, widget.intervalMs);
                    break;
                case 32:
                    // Pending ticks are removed first, so repeated starts from attach, focus and
                    // visibility events do not run several loops at once.
                    removeMessages(MSG_NEXT_PAGE);
                    if (widget.autoScroll) {
                        sendEmptyMessageDelayed(MSG_NEXT_PAGE, widget.intervalMs);
                    }
                    break;
                case 4:
                    removeMessages(MSG_NEXT_PAGE);
                    if (widget.autoScroll) {
                        // With the defaults, the first move after a release comes 6000 ms later
                        // instead of 5000.
                        sendEmptyMessageDelayed(MSG_NEXT_PAGE, widget.resumeDelayMs);
                    }
                    break;
                case 2:
                case 16:
                    // These codes only cancel; nothing resumes until a 32 or 4 message arrives.
                    removeMessages(MSG_NEXT_PAGE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册在翻页器上的监听：记下当前页，再转给调用者的监听
     */
    static final class InternalPageListener implements ViewPager.OnPageChangeListener {
        private final SlideWidget widget;

        InternalPageListener(SlideWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (widget.pageListener != null) {
                widget.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps position at the page the user landed on, so the next automatic move starts
            // from it.
            widget.position = position;
            if (widget.pageListener != null) {
                widget.pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (widget.pageListener != null) {
                widget.pageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * 调用者没有设置监听时的默认监听，什么也不做
     */
    static final class SlidePageListener extends ViewPager.SimpleOnPageChangeListener {
        SlidePageListener(SlideWidget widget) {
        }
    }
}

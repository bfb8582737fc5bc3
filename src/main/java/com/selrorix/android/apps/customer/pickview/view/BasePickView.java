/*
 * A bottom popup that lives inside the Activity's content frame rather than in its own window. The
 * constructor inflates a full-screen root holding a content container, subclasses inflate their
 * views into that container, show() attaches the root and slides the content in, and dismiss()
 * slides it out and then detaches it. Whether the root has a parent is the only record of whether
 * it is showing.
 */
package com.selrorix.android.apps.customer.pickview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.pickview.utils.PickViewAnimHelper;

/**
 * 从底部弹出的选择框的基类: 子类把内容放进 contentContainer, show() 时加到 Activity 的内容区上
 */
public class BasePickView {
    /**
     * Full width, as tall as its content, with bottom gravity.
     */
    private final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    protected Context context;
    protected ViewGroup contentContainer;
    private final ViewGroup parent;
    private final ViewGroup rootView;
    private final Animation inAnim;
    private final Animation outAnim;
    private boolean dismissing;

    public BasePickView(Context context) {
        this.context = context;
        // The context must be an Activity; any other context fails this cast during construction.
        parent = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with the parent for its layout params but not attached; show() attaches it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, parent, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentParams);
        // 内容区的点击不传到外层(外层点击可关闭)
        contentContainer.setClickable(true);
        // Both lookups pass BOTTOM, so this base always uses the slide animations.
        inAnim = AnimationUtils.loadAnimation(context, PickViewAnimHelper.getAnimResId(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PickViewAnimHelper.getAnimResId(Gravity.BOTTOM, false));
    }

    public void show() {
        // Repeated calls do nothing while attached, so the root is never added a second time,
        // which addView would reject.
        if (isShowing()) {
            return;
        }
        parent.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public boolean isShowing() {
        // True from show() until the removal posted by dismiss() runs, including the whole exit
        // animation.
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // The dismissing flag blocks a second dismiss during the exit animation, since isShowing
        // stays true until removal.
        if (!isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted, so it runs after the animation end callback returns rather
                // than inside it.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(rootView);
                        // Cleared only after removal, so show() works again once the root is
                        // detached.
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnim);
    }

    /**
     * 点击选择框外部是否关闭
     */
    public void setCancelable(boolean cancelable) {
        // No outside-touch listener is set in the constructor, so outside touches do not close the
        // popup until this is called with true.
        View outmost = rootView.findViewById(R.id.outmost_container);
        if (cancelable) {
            outmost.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dismisses on the first touch-down outside; returning false leaves the event
                    // unconsumed, so it goes on to normal handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return false;
                }
            });
        } else {
            outmost.setOnTouchListener(null);
        }
    }
}

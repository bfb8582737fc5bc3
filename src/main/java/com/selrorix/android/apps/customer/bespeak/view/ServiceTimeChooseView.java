/*
 * A bottom picker overlay that is not itself a View. It inflates a full-size container, adds it to
 * the caller's parent on show, and removes it after the hide animation. The constructor inflates
 * and binds the views, loads show and hide animations for the bottom gravity, then calls the
 * onInit hook. Callers fill the wheel with setDualData or setMapData and then call show. Confirm
 * passes the wheel's two selected indices to OnConfirmListener before dismissing, and cancel just
 * dismisses. dismiss plays the hide animation and then posts onDismissed, which removes the
 * overlay, resets the flags and notifies the dismiss listener.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.pickview.listener.OnPickViewDismissListener;
import com.selrorix.android.apps.customer.pickview.utils.PickViewAnimHelper;

import java.util.List;
import java.util.Map;

public class ServiceTimeChooseView {

    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.wheel_view)
    ServiceTimeChooseWheelView wheelView;
    @Bind(R.id.title)
    TextView title;

    /**
     * Anchors the content at the bottom of the overlay, at full width and content height.
     */
    private final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    protected ViewGroup contentContainer;
    private ViewGroup pickerView;

    private Animation showAnimation, hideAnimation;
    private ViewGroup parent;
    private Context context;

    private OnPickViewDismissListener dismissListener;

    /**
     * isShowing is set before the overlay is added. isDismissing blocks a second dismiss while the
     * hide animation runs. onDismissed clears both.
     */
    private boolean isShowing;
    private boolean isDismissing;
    /**
     * Read only by createInAnimation and createOutAnimation, which run once from the constructor,
     * so the animations always match Gravity.BOTTOM.
     */
    private int gravity = Gravity.BOTTOM;//默认布局位置在底部

    OnConfirmListener listener;

    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dismisses on the first touch-down and returns false, so the touch is not consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };


    /**
     * 创建一个带选项的选择视图
     *
     * @param context 上下文
     */
    public ServiceTimeChooseView(Context context, ViewGroup parent) {
        this.parent = parent;
        this.context = context;

        initView();
        initAnimations();
        onInit();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is passed only to resolve layout params; the overlay is attached later in
        // addAndShow.
        pickerView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, parent, false);
        pickerView.setLayoutParams(new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) pickerView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentParams);

        // Inflating with a root attaches the layout and returns that root, so view is
        // contentContainer itself. Making it clickable lets it consume taps inside the content.
        View view = inflater.inflate(R.layout.service_time_choose_view, contentContainer);
        view.setClickable(true);
        ButterKnife.bind(this,view);
    }

    /**
     * Needs the views bound in the constructor. It returns this so show can be chained.
     */
    public ServiceTimeChooseView setDualData(String title, List<String> options1Items, List<String> options2Items, OnConfirmListener listener){
        this.title.setText(title);
        this.listener = listener;
        wheelView.setItems(options1Items,options2Items);
        return this;
    }

    public ServiceTimeChooseView setMapData(String title, List<Map<String, Object>> options1Items,
                     OnConfirmListener listener){
        this.title.setText(title);
        this.listener = listener;
        wheelView.setData(options1Items);
        return this;
    }

    protected void initAnimations() {
        showAnimation = createInAnimation();
        hideAnimation = createOutAnimation();
    }

    protected void onInit() {
    }

    private void addAndShow(View view) {
        parent.addView(view);
        contentContainer.startAnimation(showAnimation);

    }

    public void show() {
        if (isShowing()) return;
        isShowing = true;
        addAndShow(pickerView);
    }

    public boolean isShowing() {
        // Counts as showing while attached or while flagged, which also blocks a second show
        // before onDismissed has removed the view.
        return pickerView.getParent() != null || isShowing;
    }

    public void dismiss() {
        if (isDismissing) return;

        isDismissing = true;
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后移除视图
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        onDismissed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(hideAnimation);

    }

    public void onDismissed() {
        parent.removeView(pickerView);
        isShowing = false;
        isDismissing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    public Animation createInAnimation() {
        int res = PickViewAnimHelper.getAnimationRes(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation createOutAnimation() {
        int res = PickViewAnimHelper.getAnimationRes(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public ServiceTimeChooseView setDismissListener(OnPickViewDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public ServiceTimeChooseView setOutsideTouchable(boolean outsideTouchable) {
        // outsideTouchListener is attached to the outermost container. Passing false removes it,
        // so outside taps no longer dismiss.
        View view = pickerView.findViewById(R.id.outmost_container);
        if (outsideTouchable) {
            view.setOnTouchListener(outsideTouchListener);
        } else {
            view.setOnTouchListener(null);
        }
        return this;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (listener != null) {
                    // The indices are read from the wheel at the moment of confirmation, and the
                    // overlay is dismissed whether or not a listener is set.
                    listener.onConfirm(wheelView.selectedIndex1,wheelView.selectedIndex2);
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }


    public interface OnConfirmListener {
        void onConfirm(int position1, int position2);
    }

}

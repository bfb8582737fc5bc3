/*
 * A FrameLayout that shows one of four children (content, error, empty or loading) and hides the
 * rest. The constructor builds the error, empty and loading views from layouts, adds them and
 * switches to loading. Any other child added later, such as one from XML, is caught by the addView
 * overrides and becomes the content view. setViewState records the state and updateViewVisibility
 * applies it, stopping the progress wheel each time and starting it only for loading; the error
 * view's retry button reports through StatusListener.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.util.DensityUtil2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MultiStateView extends FrameLayout {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_CONTENT, STATE_ERROR, STATE_EMPTY, STATE_LOADING})
    public @interface ViewState {
    }

    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View loadingView;
    private View emptyView;
    private LayoutInflater inflater;
    private LayoutParams layoutParams;
    /**
     * Starts as content, so the showLoading call in init counts as a change and applies
     * visibility.
     */
    private int viewState = STATE_CONTENT;
    private ProgressWheel progressWheel;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The three state views must exist before showLoading, because applying visibility calls
     * progressWheel.
     */
    private void init(AttributeSet attrs) {
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        inflater = LayoutInflater.from(getContext());
        setBackgroundColor(getResources().getColor(R.color.app_bg));

        createEmptyView();
        createErrorView();
        createLoadingView();

        showLoading();
    }

    public void createEmptyView() {

        // The field is set before addView, so the addView override sees a state view here and not
        // content.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.state_empty, null);
        addView(emptyView, layoutParams);
    }

    public void createErrorView() {

        errorView = LayoutInflater.from(getContext()).inflate(R.layout.state_error, null);
        errorView.findViewById(R.id.load_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusListener != null) {
                    statusListener.setOnErrorClick();
                }
            }
        });
        addView(errorView, layoutParams);
    }

    public void createLoadingView() {
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.state_loading, null);
        progressWheel = (ProgressWheel) loadingView.findViewById(R.id.progressWheel);
        ViewGroup.LayoutParams params = progressWheel.getLayoutParams();
        // Forces the wheel to 160 dp square, whatever its layout file says.
        params.width = params.height = DensityUtil2.getInstance(getContext()).dpToPx(160);
        addView(loadingView, layoutParams);

    }

    /**
     * Each addView and addViewInLayout variant records the child as content when isContentView
     * accepts it, so content is noticed however it gets added.
     */
    @Override
    public void addView(View child) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isContentView(child)) {
            contentView = child;
            super.addView(child, 0);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            contentView = child;
            super.addView(child, 0, params);
        } else {
            super.addView(child, index, params);
        }

    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isContentView(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentView(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isContentView(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Nullable
    public View getView(@ViewState int state) {
        switch (state) {
            case STATE_CONTENT:
                return contentView;
            case STATE_ERROR:
                return errorView;
            case STATE_EMPTY:
                return emptyView;
            case STATE_LOADING:
                return loadingView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        setViewState(STATE_CONTENT);
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        setViewState(STATE_LOADING);
    }

    /**
     * 显示错误
     */
    public void showError() {
        setViewState(STATE_ERROR);
    }

    /**
     * 显示空白界面
     */
    public void showEmpty() {
        setViewState(STATE_EMPTY);
    }

    /**
     * 设置View状态
     *
     * @param state 状态
     */
    public void setViewState(@ViewState int state) {

        // A repeated state is ignored, so visibility is reapplied only on a change.
        if (state == viewState) {
            return;
        }
        viewState = state;
        updateViewVisibility();
    }

    /**
     * 更新视图状态
     */
    private void updateViewVisibility() {
        progressWheel.stopSpinning();
        switch (viewState) {
            case STATE_ERROR:
                if (errorView == null) {
                    throw new NullPointerException("Error View");
                } else {
                    errorView.setVisibility(VISIBLE);

                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }
                    if (contentView != null) {
                        contentView.setVisibility(GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                    }
                }
                break;
            case STATE_EMPTY:
                if (emptyView == null) {
                    throw new NullPointerException("Empty View");
                } else {
                    emptyView.setVisibility(VISIBLE);
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                    if (contentView != null) {
                        contentView.setVisibility(GONE);
                    }
                }
                break;
            case STATE_LOADING:
                if (loadingView == null) {
                    throw new NullPointerException("Loading View");
                } else {
                    progressWheel.startSpinning();
                    loadingView.setVisibility(VISIBLE);
                    if (contentView != null) {
                        contentView.setVisibility(GONE);
                    }
                    if (errorView != null) {
                        errorView.setVisibility(GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                    }
                }
                break;
            case STATE_CONTENT:
            default:
                if (contentView != null) {
                    contentView.setVisibility(VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * 判断当前状态是否可以设置新的视图
     *
     * @param view 新视图
     * @return 当前判断是否可以设置成功
     */
    private boolean isContentView(View view) {

        // True only when no content is recorded yet, or view is the recorded one, and view is none
        // of the three state views. The first other child added therefore wins, and a later
        // unrelated child neither becomes content nor is hidden by state changes.
        return !(contentView != null && contentView != view) && (view != loadingView && view != errorView && view != emptyView);
    }

    /**
     * 设置新的View
     *
     * @param view       新的View节点
     * @param state      View所对应的状态
     * @param switchNow  是否需要变换到当前显示
     */

    public void setView(View view, @ViewState int state, boolean switchNow) {
        // The old view for the state is removed and the field replaced before addView, so the
        // overrides classify the new view correctly. Without switchNow the current state is left
        // alone.
        switch (state) {
            case STATE_CONTENT:
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = view;
                addView(contentView);
                break;
            case STATE_ERROR:
                if (errorView != null) {
                    removeView(errorView);
                }
                errorView = view;
                addView(errorView);
                break;
            case STATE_EMPTY:
                if (emptyView != null) {
                    removeView(emptyView);
                }
                emptyView = view;
                addView(emptyView);
                break;
            case STATE_LOADING:
                if (loadingView != null) {
                    removeView(loadingView);
                }
                loadingView = view;
                addView(loadingView);
                break;
        }
        if (switchNow) {
            setViewState(state);
        }
    }

    public void setView(View view, @ViewState int state) {
        setView(view, state, false);

    }

    public void setViewFromLayout(@LayoutRes int layoutResId, @ViewState int state, boolean switchNow) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflating with this as parent but without attaching gives the XML root FrameLayout
        // layout params before setView adds it.
        View view = inflater.inflate(layoutResId, this, false);
        setView(view, state, switchNow);
    }

    public void setViewFromLayout(@LayoutRes int layoutResId, @ViewState int state) {
        setViewFromLayout(layoutResId, state, false);
    }

    /**
     * Implemented by the host to retry after the error view's load_again button is tapped.
     */
    public interface StatusListener {
        void setOnErrorClick();
    }

    private StatusListener statusListener;

    public void setOnStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}

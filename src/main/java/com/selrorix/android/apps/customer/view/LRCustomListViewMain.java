/*
 * A ListView that adds pull-to-refresh through a header row, bottom-of-list load-more through a
 * footer, swipe-up notifications, and scroll-driven alpha values for outside title views. The
 * constructors inflate the header, measure it and hide it with a negative top padding equal to its
 * height. Touch moves drive a small header state machine that updates the header views and calls
 * the refresh listener. Scroll callbacks record visible positions, push alpha values to a
 * StateCallback and detect upward swipes. The end-of-list check when scrolling stops drives the
 * footer. Callers report completion through onRefreshComplete and onLoadComplete.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 1、列表滚动时动态透明度
 * 2、手柄上移下拉刷新，滚动加载更多
 */
public class LRCustomListViewMain extends ListView implements AbsListView.OnScrollListener {
    /**
     * Only stores the flag; the footer is shown, loaded or removed later by onScrollStateChanged
     * and updateFooterState, which both read it.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore && this.getFooterViewsCount() == 0) {
        }

    }

    public boolean isCanLoadMore() {
        return this.canLoadMore;
    }

    /**
     * Set true automatically by setOnRefreshListener with a non-null listener; false makes
     * onTouchEvent skip all pull handling.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isCanRefresh() {
        return this.canRefresh;
    }

    /**
     * When true, reaching the end starts loading at once; when false, the footer only switches to
     * its click-to-load text.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean isAutoLoadMore() {
        return this.autoLoadMore;
    }

    /**
     * Read by onRefreshComplete, which then scrolls back to position 0.
     */
    public void setMoveToFirstItemAfterRefresh(boolean move) {
        this.moveToFirstItemAfterRefresh = move;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return this.moveToFirstItemAfterRefresh;
    }

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public StateCallback getStateCallback() {
        return stateCallback;
    }

    /**
     * 状态码 *
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_LOADING = 4;

    /**
     * 文字历史日期格式化 *
     */
    private static final String DATE_FORMAT = "yyyy年MM月dd日 HH:mm";

    /**
     * 初始滚动位置 *
     */
    private int firstVisibleItem;
    /**
     * Set in onScroll with the same minus-two offset as lastItemIndex, so the two are equal
     * exactly when the last row is on screen.
     */
    private int lastVisibleItem;
    private int lastItemIndex;
    private boolean canScroll;
    private boolean isPulling;
    /**
     * Y of the touch where the current pull began; every pull distance is measured from here.
     */
    private int startY;
    /**
     * One of the STATE_* codes; starts as STATE_DONE after the header is built.
     */
    private int headState;
    private int footerState;
    /**
     * 定义头部视图宽、高 *
     */
    private int headerWidth;
    /**
     * Measured once in initHeaderView; it is both the hidden offset and the pull distance, after
     * dividing by three, that arms a refresh.
     */
    private int headerHeight;
    /**
     * Set when the pull crosses into release-to-refresh, so that moving back to pull-to-refresh
     * plays the arrow's flip-down animation once.
     */
    private boolean isReadyToRefresh;

    /**
     * 设置滚动透明度改变最大临界 *
     */
    private int scrollAlphaThreshold = DensityUtils.dipToPx(15.0f);

    private boolean canLoadMore = false;
    private boolean canRefresh = false;
    private boolean autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh = false;
    private LayoutInflater layoutInflater;
    /*
     *@param headView 定义的头部linearLayout
     */
    private LinearLayout headView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private StateCallback stateCallback;

    /**
     * Position and top offset from the last onScroll call, used as the baseline for detecting
     * upward swipes.
     */
    private int lastFirstVisibleItem;
    private int lastFirstItemTop;
    /**
     * True once the current gesture is judged horizontal; onInterceptTouchEvent then stops
     * checking until the next down, up or cancel.
     */
    private boolean isIntercepting;
    private int touchSlop;
    private float downY;
    private float downX;

    public LRCustomListViewMain(Context context) {
        super(context);
        initView(context);
    }

    public LRCustomListViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LRCustomListViewMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors end here, so the header, the scroll listener and the arrow animations
     * exist before any adapter is set.
     */
    private void initView(Context context) {
        this.setCacheColorHint(context.getResources().getColor(
                R.color.transparent));
        layoutInflater = LayoutInflater.from(context);
        //最小滚动量
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeaderView();
        setOnScrollListener(this);
        // Zero falls back to the 250 ms default inside initAnimations.
        initAnimations(0);
    }


    private void initHeaderView() {
        // 加载头部对象
        headView = (LinearLayout) layoutInflater.inflate(R.layout.head, null);

        // 头部视图
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);

        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);


        // Must run before the padding is set, since the hidden offset is the measured height.
        measureView(headView);
        headerHeight = headView.getMeasuredHeight();
        headerWidth = headView.getMeasuredWidth();

        // Negative top padding equal to the full height pushes the header out of view;
        // updateHeaderState uses the same value for STATE_DONE.
        headView.setPadding(0, -1 * headerHeight, 0, 0);
        headView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        // Added as a non-selectable header with no data; since it is added in the constructor it
        // sits at adapter position 0, which onTouchEvent and onScroll rely on.
        addHeaderView(headView, null, false);
        headState = STATE_DONE;
    }

    /**
     * Builds the two arrow rotations around the view's centre; fill-after keeps the arrow at its
     * end angle until clearAnimation is called.
     */
    private void initAnimations(int duration) {

        // Any duration of zero or less becomes 250 ms.
        if (duration <= 0) {
            duration = 250;
        }

        LinearInterpolator lirInterpolator = new LinearInterpolator();

        // Turns the arrow from 0 to -180 degrees when the pull is far enough to release.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lirInterpolator);
        flipUpAnimation.setDuration(duration);
        flipUpAnimation.setFillAfter(true);

        // Reverses the flip, from -180 back to 0, when the pull drops below the threshold again.
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lirInterpolator);
        flipDownAnimation.setDuration(duration);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * “估计”headView的width以及height
     */
    private void measureView(View child) {
        // A freshly inflated view has no layout params, so default ones (match parent width, wrap
        // content height) are used.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Builds the width spec from a parent spec of 0 and the requested width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; match-parent, wrap-content or zero fall
        // through to an unspecified spec, so the content decides the height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * firstVisibleItem表示在现时屏幕第一个ListItem(部分也算)在整个ListView的位置
     * visibleItemCount表示在现时屏幕可以见到的ListItem(部分也算)总数
     * totalItemCount表示ListView的ListItem总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Both this and lastItemIndex subtract 2, so they match only when first plus visible count
        // equals total. Example: first 5, visible 6, total 11 gives 9 and 9, so the last row is on
        // screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        lastItemIndex = totalItemCount - 2;

        // Records whether there are more rows than fit on screen.
        if (totalItemCount > visibleItemCount) {
            canScroll = true;
        } else {
            canScroll = false;
        }

        if (stateCallback != null) {
            // Position 0 is the pull header, so the title stays clear and the position text fades
            // by how far child 1 has moved from the top.
            if (firstVisibleItem == 0) {
                stateCallback.refreshTitleAlpha(0);
                int scroolY = getScroolYTitle();
                stateCallback.refreshPostionTextAlpha(calculatePositionTextAlpha(scroolY));
            } else if (firstVisibleItem > 0 && firstVisibleItem <= 1) {
                stateCallback.refreshTitleAlpha(calculateTitleAlpha(getScroolY()));
                stateCallback.refreshPostionTextAlpha(0.99f);
            } else {
                stateCallback.refreshTitleAlpha(1);
                stateCallback.refreshPostionTextAlpha(1);
            }
        }
        // Swipe detection: a larger first position means content moved up; with the same first
        // row, a change in its top of more than scrollDeltaThreshold also counts.
        if (getChildAt(0) != null) {
            int top = getChildAt(0).getTop();
            if (firstVisibleItem != lastFirstVisibleItem) {
                if (firstVisibleItem > lastFirstVisibleItem) {
                    Log.i("cs", "--->down");
                    //上滑事件
                    if (swipUpListener != null)
                        swipUpListener.onSwipUp();
                } else {
                    //向下滑动
                    Log.i("cs", "--->up");
                }
                // A new first row has a new baseline top, so the delta check below restarts from
                // here.
                lastFirstItemTop = top;
            } else {
                // The baseline moves only when the threshold is passed, so small moves add up.
                // Example: baseline -10, top -35 gives 25 > 20, top is smaller, so onSwipUp fires
                // and the baseline becomes -35.
                if (Math.abs(top - lastFirstItemTop) > scrollDeltaThreshold) {
                    if (top > lastFirstItemTop) {
                        Log.i("cs", "equals--->up");
                    } else if (top < lastFirstItemTop) {
                        Log.i("cs", "equals--->down");
                        if (swipUpListener != null)
                            swipUpListener.onSwipUp();
                    }
                    lastFirstItemTop = top;
                }
            }
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    /**
     * 滚动停止且到达底部时触发加载更多
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when more loading is allowed, the last row is visible, scrolling has
        // stopped and no load is running.
        if (canLoadMore) {
            if (lastVisibleItem == lastItemIndex) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (footerState != FOOTER_STATE_LOADING) {
                        if (autoLoadMore) {
                            // While the header is refreshing, an automatic load is held back so
                            // the two requests do not overlap.
                            if (canRefresh) {
                                if (headState != STATE_REFRESHING) {
                                    footerState = FOOTER_STATE_LOADING;
                                    callOnLoadMore();
                                    updateFooterState();
                                }
                            } else {
                                footerState = FOOTER_STATE_LOADING;
                                callOnLoadMore();
                                updateFooterState();
                            }
                        } else {
                            // Manual mode: only the footer text changes, and no listener is
                            // called.
                            footerState = FOOTER_STATE_CLICK_TO_LOAD;
                            updateFooterState();
                        }
                    }
                }
            }
        } else {
            // With loading disabled, a visible footer is hidden and detached from the list.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                System.out.println("this.removeFooterView(endRootView);...");

                footerView.setVisibility(View.GONE);
                this.removeFooterView(footerView);
            }
        }

    }

    /**
     * Footer state codes stored in footerState, chosen by onScrollStateChanged and onLoadComplete.
     */
    private static final int FOOTER_STATE_LOADING = 1;
    private static final int FOOTER_STATE_CLICK_TO_LOAD = 2;
    private static final int FOOTER_STATE_END_LOAD = 3;
    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;

    @SuppressWarnings("deprecation")
    private void updateFooterState() {
        if (canLoadMore) {
            switch (footerState) {
                case FOOTER_STATE_LOADING:
                    // Compares the displayed text with a resource id.
                    if (!footerTextView.getText().equals(
                            R.string.p2refresh_doing_end_refresh)) {
                        footerTextView
                                .setText(R.string.p2refresh_doing_end_refresh);
                        footerTextView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOTER_STATE_CLICK_TO_LOAD:
                    footerTextView
                            .setText(R.string.p2refresh_end_click_load_more);
                    footerTextView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                // Set by onLoadComplete in auto mode, showing the end-of-load text with no
                // spinner.
                case FOOTER_STATE_END_LOAD:
                    footerTextView.setText(R.string.p2refresh_end_load_more);
                    footerTextView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;

            }
        }

    }

    /**
     * 下拉刷新的触摸处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pull handling runs only when refresh is enabled, and is skipped while a footer load is
        // running; every path still passes the event to ListView so normal scrolling continues.
        if (canRefresh) {
            if (canLoadMore && footerState == FOOTER_STATE_LOADING) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can only start when the header row is the first visible position.
                    if (firstVisibleItem == 0 && !isPulling) {
                        isPulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release: a pull short of the threshold snaps back to done; a pull past it
                    // starts refreshing and calls the listener. The checks run in order, so a
                    // state set by one does not trigger the next.
                    if (headState != STATE_REFRESHING && headState != STATE_LOADING) {
                        if (headState == STATE_DONE) {
                        }
                        if (headState == STATE_PULL_TO_REFRESH) {
                            headState = STATE_DONE;
                            updateHeaderState();
                        }
                        if (headState == STATE_RELEASE_TO_REFRESH) {
                            headState = STATE_REFRESHING;
                            updateHeaderState();
                            //调用刷新，里面执行的是异步调用数据,进入onRefresh
                            callOnRefresh();
                        }
                    }
                    // Cleared on every release so the next gesture starts a new pull.
                    isPulling = false;
                    isReadyToRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curY = (int) event.getY();
                    // Catches pulls that begin mid-gesture, such as after scrolling back up to the
                    // top without a new down event.
                    if (!isPulling && firstVisibleItem == 0) {
                        isPulling = true;
                        startY = curY;
                    }
                    // The ifs below run in sequence inside one move, so one event can go from done
                    // to pull and also update the padding in that same pass.
                    if (headState != STATE_REFRESHING && isPulling && headState != STATE_LOADING) {
                        if (headState == STATE_RELEASE_TO_REFRESH) {
                            // Keeps the list pinned to the top while the header is being pulled.
                            setSelection(0);
                            // Pull distance is divided by three for a resistance effect. Example:
                            // header 60 px, a 150 px drag gives 50 < 60, so the state drops back
                            // to pull-to-refresh.
                            if (((curY - startY) / 3 < headerHeight)
                                    && (curY - startY) > 0) {
                                headState = STATE_PULL_TO_REFRESH;
                                updateHeaderState();
                            } else if ((curY - startY) <= 0) {
                                headState = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        if (headState == STATE_PULL_TO_REFRESH) {
                            setSelection(0);
                            /*当前Y-原始Y>headerHeight时，headState = STATE_RELEASE_TO_REFRESH;
                              isReadyToRefresh=true;
                              刷新updateHeaderState()------>显示松开即刷新*/
                            if ((curY - startY) / 3 >= headerHeight) {
                                headState = STATE_RELEASE_TO_REFRESH;
                                isReadyToRefresh = true;
                                updateHeaderState();
                            } else if ((curY - startY) <= 0) {
                                headState = STATE_DONE;
                                updateHeaderState();
                            }
                        }

                        if (headState == STATE_DONE) {
                            /*注意isReadyToRefresh不是一成不变的，当上拉和它的方向互逆时变为false，
                             * 上一个判断headState == STATE_ReleaseToRefresh片段内已有提示*/
                            if ((curY - startY) > 0) {
                                headState = STATE_PULL_TO_REFRESH;
                                updateHeaderState();
                            }

                        }
                        // Padding grows from -headerHeight toward zero as the drag lengthens.
                        // Example: header 60 px, a 150 px drag gives -60 + 50 = -10.
                        if (headState == STATE_PULL_TO_REFRESH) {
							/*实现上拉关闭头部视图的效果*/
                            headView.setPadding(0, -1 * headerHeight + ((curY - startY) / 3), 0, 0);
                        }
						/*实现下拉显示头部视图的效果*/
                        if (headState == STATE_RELEASE_TO_REFRESH) {
                            // Past the threshold the padding becomes positive, so the header moves
                            // further down with extra space above it.
                            headView.setPadding(0, ((curY - startY) / 3) - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Applies the current headState to the header views, its padding and the arrow animation; it
     * is called after every state change.
     */
    private void updateHeaderState() {
        switch (headState) {
            case STATE_RELEASE_TO_REFRESH:
                /*显示隐藏的箭头，隐藏进度条，显示两个TextView*/

                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                // clearAnimation first so the flip always starts from 0 degrees instead of
                // wherever a previous flip left the arrow.
                arrowImageView.startAnimation(flipUpAnimation);
                tipsTextView.setText(R.string.p2refresh_release_refresh);
                break;
            case STATE_PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                /* isReadyToRefresh在if (headState == STATE_ReleaseToRefresh) 以及if (headState == STATE_PullToRefresh ) 状态转化时变化*/
                if (isReadyToRefresh) {
                    isReadyToRefresh = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(flipDownAnimation);
                    tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case STATE_REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_DONE:
                // Done returns the header to its hidden offset and resets the arrow image.
                headView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.mipmap.arrow);
                tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null listener is ignored, so this cannot turn refresh off; use setCanRefresh(false) for
     * that.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    /**
     * A non-null listener also turns on load-more; null is ignored.
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
            canLoadMore = true;
            if (canLoadMore && this.getFooterViewsCount() == 0) {
            }
        }
    }

    /**
     * 异步调用，触发
     */
    private void callOnRefresh() {
        // Runs synchronously on the touch thread; the listener must call onRefreshComplete itself
        // when its work ends.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 刷新完毕
     */
    public void onRefreshComplete() {
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
        headState = STATE_DONE;
        lastUpdatedTextView
                .setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
                        + new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date()));
        updateHeaderState();
    }

    /**
     * Footer text and spinner are set before the listener is called, and only when a listener
     * exists.
     */
    private void callOnLoadMore() {
        if (loadListener != null) {
            footerTextView.setText(R.string.p2refresh_doing_end_refresh);
            footerTextView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            loadListener.onLoadMore();
        }
    }

    /**
     * Called by the owner once a load finishes; auto mode shows the end text, manual mode returns
     * to click-to-load.
     */
    public void onLoadComplete() {
        if (autoLoadMore) {
            footerState = FOOTER_STATE_END_LOAD;
        } else {
            footerState = FOOTER_STATE_CLICK_TO_LOAD;
        }
        updateFooterState();
    }

    /**
     * This overloads, and does not override, ListView.setAdapter(ListAdapter), so the timestamp is
     * set only when the argument's static type is BaseAdapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        lastUpdatedTextView
                .setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
                        + new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date()));
        super.setAdapter(adapter);
    }

    /**
     * 透明度计算方法
     *
     * @param offsetY y轴滑动总距离
     * @return 透明度
     */
    public float calculateTitleAlpha(int offsetY) {
        // Alpha rises linearly from 0 at offset 0 to 1 at fadeDistance, then stays at 1. Example:
        // offset a quarter of fadeDistance gives 0.25.
        int fadeDistance = DisplayUtils.width352;
        float calculateTemp = 0;
        if (offsetY == 0) {
            calculateTemp = 0;
        } else if (offsetY < fadeDistance) {
            calculateTemp = (float) ((1.0 / fadeDistance) * offsetY);
        } else {
            calculateTemp = 1;
        }
        return calculateTemp;
    }

    /**
     * The reverse ramp: 1 at offset 0, falling to 0 at scrollAlphaThreshold. Example: threshold 30
     * px, offset 10 gives (30 - 10) / 30 = 0.667.
     */
    public float calculatePositionTextAlpha(int offsetY) {
        int fadeDistance = scrollAlphaThreshold;
        float calculateTemp = 0;
        if (offsetY == 0) {
            calculateTemp = 1;
        } else if (offsetY < fadeDistance) {
            calculateTemp = (float) ((1.0 / fadeDistance) * (fadeDistance - offsetY));
        } else {
            calculateTemp = 0;
        }
        return calculateTemp;
    }

    /**
     * Absolute top of the first on-screen child, so any offset is positive; 0 when there are no
     * children.
     */
    public int getScroolY() {
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        return Math.abs(c.getTop());
    }

    /**
     * Same as getScroolY but for the second on-screen child; used when the header is position 0,
     * so it measures the first row under it.
     */
    public int getScroolYTitle() {
        View c = getChildAt(1);
        if (c == null) {
            return 0;
        }
        return Math.abs(c.getTop());
    }

    /**
     * 获取第一个cell或者headView滑动的距离
     *
     * @return
     */
    private int gettop() {
        // Signed top of the first child, unlike getScroolY, which takes the absolute value.
        View c = getChildAt(0);
        if (c == null) {
            return 0;
        }
        return c.getTop();
    }


    /**
     * 上下滑动监听
     */
    public interface OnSwipUpListener {
        void onSwipUp();
    }

    public OnSwipUpListener getSwipUpsetistener() {
        return swipUpListener;
    }

    public void setSwipUpsetistener(OnSwipUpListener swipUp) {
        this.swipUpListener = swipUp;
    }


    /**
     * Pixel change in the first row's top that onScroll needs before it treats a move as a swipe.
     */
    private int scrollDeltaThreshold = 20;
    OnSwipUpListener swipUpListener;

    /**
     * Receives alpha values between 0 and 1 from onScroll on every scroll callback.
     */
    public interface StateCallback {
        public void refreshTitleAlpha(float alpha);

        public void refreshPostionTextAlpha(float alpha);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                // Each new gesture starts unclassified.
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isIntercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动时不拦截，交给子视图处理
                if (isIntercepting) {
                    return false;
                }
                float moveY = ev.getY();
                float x = ev.getX() - downX;
                float y = moveY - downY;
                x = Math.abs(x);
                y = Math.abs(y);
                // A drag wider than the touch slop and wider than it is tall counts as horizontal.
                // Example: slop 8, dx 20, dy 5 qualifies; dx 20, dy 25 does not.
                if (x > touchSlop && x > y) {
                    isIntercepting = true;
                    return false;
                }
                break;
        }
        // Any other case, vertical drags included, uses ListView's own interception so the list
        // can scroll.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Called from callOnRefresh once a release arms a refresh.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Called from callOnLoadMore when the end of the list triggers a load.
     */
    public interface OnLoadListener {
        public void onLoadMore();
    }

}

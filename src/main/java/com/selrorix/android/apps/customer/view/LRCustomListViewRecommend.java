/*
 * A ListView whose hidden header can be pulled down to trigger a refresh listener, and whose
 * footer state machine triggers a load listener when scrolling stops at the last row. Touch events
 * move headerState from DONE to PULL to RELEASE, and a release in RELEASE moves it to REFRESHING.
 * The caller then ends the refresh with onRefreshComplete. onScroll records the visible range that
 * onScrollStateChanged uses for load-more, and onLoadComplete resets the footer afterwards.
 * onScroll also sends fade values to a StateCallback and calls an OnSwipeUpListener when the list
 * moves toward later rows.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * 下拉刷新Listview(添加滑动监听)
 */
public class LRCustomListViewRecommend extends ListView implements
        AbsListView.OnScrollListener {


    /**
     * 用于显示更新时间的格式化
     */
    private final static String DATE_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * 松开执行刷新
     */
    private final static int STATE_RELEASE = 0;
    /**
     * 下拉刷新
     */
    private final static int STATE_PULL = 1;
    /**
     * 正在刷新
     */
    private final static int STATE_REFRESHING = 2;
    /**
     * 刷新完成或未刷新
     */
    private final static int STATE_DONE = 3;
    /**
     * 锁定状态
     */
    private final static int STATE_LOCKED = 4;

    /**
     * 加载中
     */
    private final static int FOOTER_STATE_LOADING = 1;
    /**
     * 加载完成或未加载
     */
    private final static int FOOTER_STATE_CLICK_LOAD = 2;

    /**
     * Footer state that onLoadComplete sets when autoLoadMore is true; updateFooterState shows the
     * end-of-loading text with the progress bar hidden.
     */
    private final static int FOOTER_STATE_END = 3;
    /**
     * 实现下拉刷新的箭头效果
     */
    private RotateAnimation flipUpAnimation;

    /**
     * 实现下拉刷新的箭头效果
     */
    private RotateAnimation flipDownAnimation;

    /**
     * 状态变量，拉动标志。
     */
    private boolean pullStarted;

    /**
     * 头部布局
     */
    private LinearLayout headerView;
    /**
     * 头部的箭头
     */
    private ImageView arrowImageView;
    /**
     * 头部的加载中progressbar
     */
    private ProgressBar headerProgressBar;
    /**
     * 头部提示信息
     */
    private TextView tipsTextView;
    /**
     * 更新时间TextView
     */
    private TextView lastUpdatedTextView;


    //底部区域
    private View footerView;
    /**
     * updateFooterState and startLoadMore write text and visibility into these footer widgets.
     */
    private ProgressBar footerProgressBar;
    private TextView footerTextView;

    /**
     * 当前头部的状态
     */
    private int headerState;


    /**
     * 当前底部加载状态
     */
    private int footerState;


    /**
     * 箭头是否需要翻转回来
     */
    private boolean flipBackPending;

    /**
     * 头部的高度
     */
    private int headerHeight;

    /**
     * 头部的宽度
     */
    private int headerWidth;

    /**
     * ListView显示的第一个item
     */
    private int firstVisibleItem;

    /**
     * ListView显示全部item后的最后一个item
     */
    private int lastVisibleItem;

    /**
     * 最后一个item的索引
     */
    private int lastItemIndex;

    /**
     * 用来记录滑动的Y坐标
     */
    private int startY;

    /**
     * 控件能否滑动
     */
    private boolean canScroll;

    /**
     * 是否加载更多
     */
    private boolean canLoadMore = false;

    /**
     * 是否可以刷新
     */
    private boolean canRefresh = false;

    /**
     * 是否自动加载下一页, 默认true
     */
    private boolean autoLoadMore = true;


    /**
     * 刷新结束后是否自动滚到第一个item, 默认否
     */
    private boolean moveToFirstItemAfterRefresh = false;

    /**
     * 刷新监听
     */
    private OnRefreshListener refreshListener;

    /**
     * 加载更多监听
     */
    private OnLoadListener loadListener;

    /**
     * 滚动监听
     */
    private StateCallback stateCallback;


    /**
     * init sets this before calling initHeaderView, which needs it to inflate the header layout.
     */
    private LayoutInflater inflater;

    /**
     * 淡入效果的上滑距离
     */
    private int fadeDistance = DensityUtils.dipToPx(15.0f);


    /**
     * Each constructor runs init after the super constructor, so the header and
     * lastUpdatedTextView exist before setAdapter can be called.
     */
    public LRCustomListViewRecommend(Context context) {
        super(context);
        init(context);
    }

    public LRCustomListViewRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LRCustomListViewRecommend(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public boolean getCanLoadMore() {
        return canLoadMore;
    }

    /**
     * When true, onScrollStateChanged runs its bottom-load check. When false, the next
     * scroll-state change hides and removes a visible footer.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore) {
            if (getFooterViewsCount() == 0) {
            }
        }
    }

    public boolean getCanRefresh() {
        return canRefresh;
    }

    /**
     * This flag gates all header handling in onTouchEvent; setOnRefreshListener also sets it to
     * true.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean getAutoLoadMore() {
        return autoLoadMore;
    }

    /**
     * Decides whether reaching the end calls startLoadMore or only shows the click-to-load footer,
     * and which footer state onLoadComplete restores.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean getMoveToFirstItemAfterRefresh() {
        return moveToFirstItemAfterRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public StateCallback getStateCallback() {
        return stateCallback;
    }

    /**
     * With a null callback, onScroll skips all alpha reporting.
     */
    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }


    /**
     * 给ListView添加头部
     */
    private void init(Context context) {
        // A transparent cache color hint stops the list from filling its background with a solid
        // color while it scrolls.
        this.setCacheColorHint(context.getResources().getColor(R.color.transparent));

        inflater = LayoutInflater.from(context);
        // 添加头部视图
        initHeaderView();
        // The view is its own scroll listener. Replacing it through setOnScrollListener would stop
        // load-more detection, alpha callbacks and swipe detection.
        setOnScrollListener(this);
        // 设置旋转动画事件
        initAnimations(0);
    }

    /**
     * 添加头部视图,初始化头部视图控件
     */
    private void initHeaderView() {
        // Inflated with a null parent, so the header has no layout params and measureView uses its
        // FILL_PARENT / WRAP_CONTENT fallback.
        headerView = (LinearLayout) inflater.inflate(R.layout.head, null);
        arrowImageView = (ImageView) headerView
                .findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        headerProgressBar = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView
                .findViewById(R.id.head_lastUpdatedTextView);

        // The header must be measured before it is attached, because its height is needed below to
        // hide it.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A negative top padding equal to the header's own height moves its content above the
        // visible area. For example, an 80 px header gets padding -80. onTouchEvent later raises
        // this padding as the user pulls.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        // The header is added as a non-selectable item, so it occupies adapter position 0 and is
        // child 0 while the list is at the top.
        addHeaderView(headerView, null, false);
        // Starts in DONE, which is the idle state that a downward drag turns into PULL.
        headerState = STATE_DONE;
    }

    /**
     * 设置箭头反转动画
     */
    private void initAnimations(int animationDuration) {

        // A zero or negative duration falls back to 250 ms; init passes 0, so that value is used.
        if (animationDuration <= 0) {
            animationDuration = 250;
        }
        LinearInterpolator lin = new LinearInterpolator();

        // Rotates the arrow half a turn about its centre. setFillAfter keeps it in the end
        // position after the animation finishes, instead of snapping back.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lin);
        flipUpAnimation.setDuration(animationDuration);
        flipUpAnimation.setFillAfter(true);// 保持最后状态
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lin);
        flipDownAnimation.setDuration(animationDuration);
        flipDownAnimation.setFillAfter(true);// 保持最后状态
    }

    /**
     * 调用此方法测量一个view大小
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so a match-parent width becomes an
        // unconstrained spec and the view measures to its content width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. Wrap or match heights, which are negative
        // constants, are measured unconstrained so the content decides.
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
     * 监听滑动处理
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Both values subtract 2, so they are equal exactly when firstVisibleItem +
        // visibleItemCount == totalItemCount, i.e. the last row is on screen. Example: first 5,
        // visible 6, total 11 gives 9 == 9.
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastItemIndex = totalItemCount - 2;
        // True only when some rows do not fit on screen.
        if (totalItemCount > visibleItemCount) {
            canScroll = true;
        } else {
            canScroll = false;
        }


        if (stateCallback != null) {
            // Position 0 is the header. The title fades with the offset of child 1 and the
            // background stays clear. At position 1 the background fades in with child 0's offset.
            // Past that, both are fully opaque.
            if (firstVisibleItem == 0) {
                stateCallback.setTitleAlpha(this.calcTitleAlpha(getScroolYTitle()));
                stateCallback.setBackgroundAlpha(0);
            } else if (firstVisibleItem > 0 && firstVisibleItem <= 1)
            {
                stateCallback.setBackgroundAlpha(this.calcBackgroundAlpha(getScroolY()));
                stateCallback.setTitleAlpha(1);
            } else {
                stateCallback.setBackgroundAlpha(1);
                stateCallback.setTitleAlpha(1);
            }
        }

        // Detects upward movement. A higher first visible position means the list moved toward
        // later rows. Within the same row, the top of child 0 must change by more than
        // scrollThreshold. Example: lastTop 0 and newTop -25 differ by 25 > 20, and the lower top
        // triggers onSwipeUp.
        if (null != getChildAt(0)) {
            int newTop = getChildAt(0).getTop();
            if (firstVisibleItem != lastFirstVisible) {
                if (firstVisibleItem > lastFirstVisible) {
                    Log.i("cs", "--->down");
                    if (swipeUpListener != null) {
                        swipeUpListener.onSwipeUp();
                    }
                } else {
                    Log.i("cs", "--->up");
                }
                // When the first row changes, the baseline is reset to the new row's top, so the
                // threshold is measured within that row.
                lastTop = newTop;
            } else {
                if (Math.abs(newTop - lastTop) > scrollThreshold) {
                    if (newTop > lastTop) {
                        Log.i("cs", "equals--->up");
                    } else if (newTop < lastTop) {

                        Log.i("cs", "equals--->down");

                        if (swipeUpListener != null) {
                            swipeUpListener.onSwipeUp();
                        }

                    }
                    // lastTop only moves once the threshold is passed, so several small moves
                    // within the same row add up until one comparison exceeds 20 px.
                    lastTop = newTop;
                }
            }
            lastFirstVisible = firstVisibleItem;
        }


    }

    private int lastFirstVisible;
    /**
     * Pixel distance the first child's top must move before a change in direction within the same
     * row counts.
     */
    private int scrollThreshold = 20;
    private int lastTop ;
    OnSwipeUpListener swipeUpListener ;

    /**
     * 监听底部状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loading is considered only when scrolling becomes idle with the last row visible. A
        // footer already in LOADING blocks repeated triggers until onLoadComplete, and an active
        // header refresh blocks loading when pull-to-refresh is enabled.
        if (canLoadMore) {
            if (lastVisibleItem == lastItemIndex) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (footerState != FOOTER_STATE_LOADING) {
                        if (autoLoadMore) {
                            if (canRefresh) {
                                if (headerState != STATE_REFRESHING) {
                                    // footerState is set to LOADING before the listener runs, so
                                    // the footer is already marked as loading if onLoad calls back
                                    // synchronously.
                                    footerState = FOOTER_STATE_LOADING;
                                    startLoadMore();
                                    updateFooterState();
                                }
                            } else {
                                footerState = FOOTER_STATE_LOADING;
                                startLoadMore();
                                updateFooterState();
                            }
                        } else {
                            footerState = FOOTER_STATE_CLICK_LOAD;
                            updateFooterState();
                        }
                    }
                }


            }
        } else {
            // With load-more off, a visible footer is hidden and detached from the list.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                System.out.println("this.removeFooterView(endRootView);...");
                footerView.setVisibility(View.GONE);
                this.removeFooterView(footerView);
            }
        }
    }


    /**
     * Does nothing while canLoadMore is false. CLICK_LOAD and END both hide the progress bar and
     * differ only in their text.
     */
    private void updateFooterState() {
        if (canLoadMore) {
            switch (footerState) {
                case FOOTER_STATE_LOADING: {
                    if (!footerTextView.getText().equals(R.string.p2refresh_doing_end_refresh)) {
                        footerTextView.setText(R.string.p2refresh_doing_end_refresh);
                        footerTextView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case FOOTER_STATE_CLICK_LOAD: {
                    footerTextView.setText(R.string.p2refresh_end_click_load_more);
                    footerTextView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                }
                break;
                case FOOTER_STATE_END: {
                    footerTextView.setText(R.string.p2refresh_end_load_more);
                    footerTextView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }


    /**
     * 监听触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs only when refresh is enabled and no load-more is in progress. The
        // event is always passed to super, so normal scrolling still works.
        if (canRefresh) {
            if (!(canLoadMore && footerState == FOOTER_STATE_LOADING))//有下一页且处于加载状态中时,屏蔽下拉事件
            {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A pull can only start while the header row is the first visible item.
                        // startY is the reference point for every later drag distance.
                        if (firstVisibleItem == 0) {
                            if (!pullStarted) {
                                pullStarted = true;
                                startY = (int) ev.getY();
                            }
                        }
                        break;
                    // Releasing in PULL snaps the header back to DONE. Releasing in RELEASE starts
                    // the refresh. REFRESHING and LOCKED are left unchanged. The checks run in
                    // sequence, so a PULL that becomes DONE does not also hit the RELEASE branch.
                    case MotionEvent.ACTION_UP:
                        if (headerState != STATE_REFRESHING && headerState != STATE_LOCKED) {
                            if (headerState == STATE_DONE) {

                            }
                            if (headerState == STATE_PULL) {
                                headerState = STATE_DONE;
                                updateHeaderState();
                            }
                            if (headerState == STATE_RELEASE) {
                                headerState = STATE_REFRESHING;
                                updateHeaderState();
                                notifyRefresh();
                            }

                        }
                        pullStarted = false;
                        flipBackPending = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int curY = (int) ev.getY();
                        // The pull can also start in the middle of a move, once the list reaches
                        // the header while the finger is still down.
                        if (!pullStarted && firstVisibleItem == 0) {
                            pullStarted = true;
                            startY = curY;
                        }

                        if (headerState != STATE_REFRESHING && pullStarted && headerState != STATE_LOCKED) {
                            // A drag of one third of its distance equal to headerHeight is the
                            // release threshold. For an 80 px header, that is 240 px. Dropping
                            // below it returns to PULL, and moving at or above startY returns to
                            // DONE.
                            if (headerState == STATE_RELEASE) {
                                // Keeps the list pinned at the header while pulling, so the drag
                                // moves the header padding instead of the rows.
                                setSelection(0);
                                if (((curY - startY) / 3 < headerHeight)
                                        && (curY - startY) > 0) {
                                    headerState = STATE_PULL;
                                    updateHeaderState();
                                } else if (curY - startY <= 0) {
                                    headerState = STATE_DONE;
                                    updateHeaderState();
                                }
                            }
                            if (headerState == STATE_PULL) {
                                setSelection(0);
                                if ((curY - startY) / 3 >= headerHeight) {
                                    headerState = STATE_RELEASE;
                                    // Marks that the arrow was flipped up, so a later return to
                                    // PULL plays the flip-down animation.
                                    flipBackPending = true;
                                    updateHeaderState();
                                } else if (curY - startY <= 0) {
                                    headerState = STATE_DONE;
                                    updateHeaderState();
                                }
                            }
                            // The same move event then reaches the padding update below, so the
                            // header starts showing right away.
                            if (headerState == STATE_DONE) {
                                if (curY - startY > 0) {
                                    headerState = STATE_PULL;
                                    updateHeaderState();
                                }
                            }

                            // Padding follows one third of the drag. For an 80 px header, a 150 px
                            // drag gives -80 + 50 = -30.
                            if (headerState == STATE_PULL) {
                                headerView.setPadding(0, -1 * headerHeight
                                        + (curY - startY) / 3, 0, 0);
                            }
                            // Past the threshold, the padding becomes positive and leaves extra
                            // space. A 300 px drag on an 80 px header gives 100 - 80 = 20.
                            if (headerState == STATE_RELEASE) {
                                headerView.setPadding(0, (curY - startY) / 3 - headerHeight, 0, 0);
                            }
                        }
                        break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }


    /**
     * 更新头部状态
     */
    private void updateHeaderState() {
        // Makes the header views match headerState. Only REFRESHING and DONE set the padding
        // themselves; PULL and RELEASE leave it to onTouchEvent.
        switch (headerState) {
            case STATE_RELEASE:
                arrowImageView.setVisibility(VISIBLE);
                headerProgressBar.setVisibility(GONE);
                tipsTextView.setVisibility(VISIBLE);
                lastUpdatedTextView.setVisibility(VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipUpAnimation);
                tipsTextView.setText(R.string.p2refresh_release_refresh);
                break;
            case STATE_PULL:
                headerProgressBar.setVisibility(GONE);
                tipsTextView.setVisibility(VISIBLE);
                lastUpdatedTextView.setVisibility(VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // Only a return from RELEASE plays the flip-down animation; otherwise the arrow is
                // reset without animating.
                if (flipBackPending) {
                    flipBackPending = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(flipDownAnimation);
                    tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case STATE_REFRESHING:
                // Zero padding shows the header at its natural height for the whole refresh,
                // however far it was dragged.
                headerView.setPadding(0, 0, 0, 0);
                headerProgressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_DONE:
                // Hides the header again and restores the arrow image for the next pull.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.mipmap.arrow);
                tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 下拉刷新监听接口
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 加载更多接口
     */
    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * 设置下拉刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // A null listener is ignored, which leaves both the previous listener and canRefresh
        // unchanged.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    /**
     * 设置加载更多监听
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        // A null listener is ignored. A non-null one enables load-more, so onScrollStateChanged
        // starts checking for the last row.
        if (loadListener != null) {
            this.loadListener = loadListener;
            canLoadMore = true;
            if (canLoadMore) {
                if (getFooterViewsCount() == 0) {
                }
            }
        }
    }

    /**
     * 通知刷新监听
     */
    private void notifyRefresh() {
        // Called after the header has switched to REFRESHING, so the spinner is showing before the
        // listener runs.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // The caller must call this to end a refresh. Until then the header stays in REFRESHING
        // and drags are ignored. It also stamps the update time using DATE_FORMAT with
        // Locale.CHINA.
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
        headerState = STATE_DONE;
        lastUpdatedTextView.setText(
                getResources().getString(R.string.p2refresh_refresh_lasttime) +
                        new SimpleDateFormat(DATE_FORMAT, Locale.CHINA)
                                .format(new Date()));
        updateHeaderState();
    }

    /**
     * 开始加载更多
     */
    private void startLoadMore() {
        // Without a listener nothing happens, and footerState stays LOADING as set by the caller.
        if (loadListener != null) {
            footerTextView.setText(R.string.p2refresh_doing_end_refresh);
            footerTextView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }


    /**
     * 加载完成
     */
    public void onLoadComplete() {
        // Clears LOADING, so the next idle stop at the last row can trigger loading again.
        if (autoLoadMore) {
            footerState = FOOTER_STATE_END;
        } else {
            footerState = FOOTER_STATE_CLICK_LOAD;
        }
        updateFooterState();
    }

    /**
     * 设置适配器时更新刷新时间
     */
    public void setAdapter(BaseAdapter adapter) {
        // This overloads rather than overrides setAdapter. Only calls whose argument is statically
        // typed BaseAdapter refresh the timestamp here.
        lastUpdatedTextView.setText(
                getResources().getString(R.string.p2refresh_refresh_lasttime) +
                        new SimpleDateFormat(DATE_FORMAT, Locale.CHINA)
                                .format(new Date()));
        super.setAdapter(adapter);
    }

    /**
     * 计算背景色透明度
     *
     * @return {float} 0-1
     */
    public float calcBackgroundAlpha(int scrooly) {
        // Background opacity rises linearly from 0 to 1 over DisplayUtils.width352 pixels of
        // scroll. A scroll of a quarter of that height gives 0.25.
        int height = DisplayUtils.width352;
        float alpha = (float) 0;
        if (scrooly == 0) {
            alpha = 0;
        } else if (scrooly < height) {
            alpha = (float) (((double) 1 / height) * scrooly);
        } else {
            alpha = 1;
        }
        return alpha;
    }

    /**
     * Title opacity falls linearly from 1 to 0 over fadeDistance. With a fadeDistance of 30 px, a
     * scroll of 10 gives (30 - 10) / 30 ≈ 0.67.
     */
    public float calcTitleAlpha(int scrooly) {
        int height = fadeDistance;
        float alpha = (float) 0;
        if (scrooly == 0) {
            alpha = 1;
        } else if (scrooly < height) {
            alpha = (float) (((double) 1 / height) * (height - scrooly));
        } else {
            alpha = 0;
        }
        return alpha;
    }

    /**
     * Returns how far child 0 has moved above the list's top edge, or 0 when the list has no
     * children.
     */
    public int getScroolY() {
        View sc = this.getChildAt(0);
        if (null != sc) {
            return Math.abs(sc.getTop());

        }

        return 0;
    }

    /**
     * Uses child 1, the row below the header while the header is first visible, and returns 0 when
     * fewer than two children exist.
     */
    public int getScroolYTitle() {
        View sc = this.getChildAt(1);
        if (null == sc) {
            return 0;

        }
        return Math.abs(sc.getTop());

    }

    /**
     * Returns the signed top of child 0, which is negative once it has scrolled above the edge.
     */
    private int gettop() {
        View sc = this.getChildAt(0);
        if (null != sc) {
            return sc.getTop();

        }

        return 0;
    }

    /**
     * onScroll passes values from 0 to 1.
     */
    public interface StateCallback {

        public void setBackgroundAlpha(float alpha);

        public void setTitleAlpha(float alpha);
    }


    public OnSwipeUpListener getSwipUpsetistener() {
        return swipeUpListener;
    }

    public void setSwipUpsetistener(OnSwipeUpListener swipeUpListener) {
        this.swipeUpListener = swipeUpListener;
    }


    /**
     * onScroll calls this when the list moves toward later rows.
     */
    public interface OnSwipeUpListener {
        void onSwipeUp();
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec. With AT_MOST, the
     * list measures to the full height of all its rows instead of a bounded height.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

}

/*
 * Adds pull-to-refresh and load-more to a ListView. A hidden header, pushed up by a negative top
 * padding, is pulled into view in step with the finger in onTouchEvent, which moves headerState
 * through done, pull, release and refreshing, and a release in the release state calls the refresh
 * listener. A footer driven by footerState starts a load when scrolling stops at the last row, or
 * on a tap when auto-loading is off, and calls the load listener. Callers must end each cycle with
 * onRefreshComplete or onLoadComplete, since the list stays refreshing or loading until then; a
 * load never starts during a refresh, and pulls are ignored while a load runs.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class LRCustomListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Pattern for the last-updated time, formatted with Locale.CHINA.
     */
    private final static String DATE_FORMAT = "yyyy年MM月dd日 HH:mm";

    /**
     * 头部状态: 松开刷新 / 下拉刷新 / 正在刷新 / 完成
     */
    private final static int STATE_RELEASE = 0;
    private final static int STATE_PULL = 1;
    private final static int STATE_REFRESHING = 2;
    private final static int STATE_DONE = 3;

    /**
     * 底部状态: 加载中 / 点击加载 / 空闲 / 已全部加载 / 无数据
     */
    private final static int FOOTER_STATE_LOADING = 1;
    private final static int FOOTER_STATE_CLICK_LOAD = 2;
    private final static int FOOTER_STATE_END = 3;
    private final static int FOOTER_STATE_ALL = 4;
    private final static int FOOTER_STATE_EMPTY = 5;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private LinearLayout headerView;
    private ImageView arrowImageView;
    private ProgressBar headerProgressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;

    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;

    /**
     * Starts in done: header hidden, arrow at rest.
     */
    private int headerState = STATE_DONE;
    /**
     * Starts idle, so the first time the bottom is reached a load can begin.
     */
    private int footerState = FOOTER_STATE_END;
    /**
     * True once a gesture has a starting Y taken while the header row is visible; the pull
     * distance is measured from that point.
     */
    private boolean pullStarted;
    /**
     * Set when the pull crosses into release, so that falling back to pull plays the arrow's
     * flip-down animation once.
     */
    private boolean flipBackPending;
    /**
     * Measured header height in pixels; a top padding of minus this value hides the header.
     */
    private int headerHeight;
    private int startY;
    /**
     * Set by onScroll; these indexes count the header and footer rows, so lastItemIndex is the
     * footer whenever it is attached.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int lastItemIndex;

    /**
     * Load-more is off until setCanLoadMore or setOnLoadListener turns it on, and the footer is
     * attached only then.
     */
    private boolean canLoadMore = false;
    /**
     * Refresh is off until setCanRefresh or setOnRefreshListener turns it on.
     */
    private boolean canRefresh = false;
    /**
     * true starts a load on reaching the bottom; false shows a tap-to-load footer instead.
     */
    private boolean autoLoadMore = true;

    /**
     * 只在加载中显示底部(LRCustomListViewHideFoot)
     */
    protected boolean hideFooterWhenIdle = false;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    public LRCustomListView(Context context) {
        super(context);
        init(context);
    }

    public LRCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LRCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the header and footer once, registers this view as its own scroll listener and
     * prepares the two arrow animations; every constructor runs it.
     */
    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.head, null);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        // The header has no parent and has not been laid out, so it is measured by hand to learn
        // its height before hiding it.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // 负的上边距把头部藏在列表上方
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        // Added as a header that cannot be selected and carries no data object.
        addHeaderView(headerView, null, false);

        // The footer is built now but added only when load-more is enabled or a footer state is
        // shown.
        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_textView);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts a load only in the tap-to-load state and never during a refresh, so
                // more taps while loading do nothing.
                if (canLoadMore && footerState == FOOTER_STATE_CLICK_LOAD && headerState != STATE_REFRESHING) {
                    footerState = FOOTER_STATE_LOADING;
                    updateFooterState();
                    notifyLoad();
                }
            }
        });

        // The list listens to its own scrolling; a caller's setOnScrollListener would replace this
        // listener and stop load-more from triggering.
        setOnScrollListener(this);

        LinearInterpolator lin = new LinearInterpolator();
        // The arrow turns 180 degrees about its centre in 250 ms, and fillAfter keeps it turned
        // once the animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lin);
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        // Reverse turn, played when the pull goes back from release to pull.
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lin);
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * Measures a view that has no parent yet, treating missing layout params as match-parent width
     * and wrap-content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent size of 0 and no padding, match-parent and wrap-content widths are
        // measured without a limit, while an exact width in the params is kept.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        // Height is exact only for a fixed positive height; otherwise it is unlimited, so the view
        // reports its natural height.
        int childHeightSpec = p.height > 0
                ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The footer is attached the first time load-more is enabled; turning load-more off does
        // not detach it here but at the next scroll state change.
        if (canLoadMore && getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
            updateFooterState();
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // A null listener is ignored and leaves any earlier one in place; a non-null one also
        // turns refresh on.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        // A non-null listener also turns load-more on and attaches the footer.
        if (loadListener != null) {
            this.loadListener = loadListener;
            setCanLoadMore(true);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every new adapter stamps the current time as the last update.
        setLastUpdated();
        super.setAdapter(adapter);
    }

    private void setLastUpdated() {
        lastUpdatedTextView.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date()));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // lastVisibleItem equals lastItemIndex exactly when the last row, the footer when
        // attached, is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        this.lastItemIndex = totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (canLoadMore) {
            // A load starts only when scrolling comes to rest with the last row visible, the
            // footer idle or waiting for a tap, and no refresh running; a fling that stops
            // elsewhere does nothing.
            if (lastVisibleItem == lastItemIndex && scrollState == SCROLL_STATE_IDLE
                    && (footerState == FOOTER_STATE_END || footerState == FOOTER_STATE_CLICK_LOAD)
                    && headerState != STATE_REFRESHING) {
                if (autoLoadMore) {
                    footerState = FOOTER_STATE_LOADING;
                    updateFooterState();
                    notifyLoad();
                } else {
                    // With auto-loading off, reaching the bottom only switches the footer to
                    // tap-to-load; the footer's click handler then starts the load.
                    footerState = FOOTER_STATE_CLICK_LOAD;
                    updateFooterState();
                }
            }
        } else if (getFooterViewsCount() > 0) {
            // 不能加载更多时移除底部
            removeFooterView(footerView);
        }
    }

    private void updateFooterState() {
        // Made visible first so every state is shown, then hidden again below for the states other
        // than loading when hideFooterWhenIdle is set.
        footerView.setVisibility(View.VISIBLE);
        switch (footerState) {
            case FOOTER_STATE_LOADING:
                footerTextView.setText(R.string.p2refresh_doing_end_refresh);
                footerProgressBar.setVisibility(View.VISIBLE);
                break;
            case FOOTER_STATE_CLICK_LOAD:
                footerTextView.setText(R.string.p2refresh_end_click_load_more);
                footerProgressBar.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_END:
                footerTextView.setText(R.string.p2refresh_end_load_more);
                footerProgressBar.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_ALL:
                footerTextView.setText(R.string.p2refresh_load_all);
                footerProgressBar.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_EMPTY:
                footerTextView.setText(R.string.p2refresh_search_empty);
                footerProgressBar.setVisibility(View.GONE);
                break;
        }
        if (hideFooterWhenIdle && footerState != FOOTER_STATE_LOADING) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a load runs, the whole pull handling is skipped so refresh and load never overlap;
        // the event still reaches ListView below.
        if (canRefresh && !(canLoadMore && footerState == FOOTER_STATE_LOADING)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only when the header row is the first visible row, that is
                    // when the list is at its top.
                    if (firstVisibleItem == 0 && !pullStarted) {
                        pullStarted = true;
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release a short pull hides the header again, and a pull past the
                    // threshold starts the refresh.
                    if (headerState == STATE_PULL) {
                        headerState = STATE_DONE;
                        updateHeaderState();
                    } else if (headerState == STATE_RELEASE) {
                        headerState = STATE_REFRESHING;
                        updateHeaderState();
                        notifyRefresh();
                    }
                    // Reset for the next gesture, which takes its origin afresh.
                    pullStarted = false;
                    flipBackPending = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curY = (int) ev.getY();
                    // Tracking can also start during a move, when the list reaches its top within
                    // the same gesture; the current Y becomes the origin so the header does not
                    // jump.
                    if (!pullStarted && firstVisibleItem == 0) {
                        pullStarted = true;
                        startY = curY;
                    }
                    if (headerState != STATE_REFRESHING && pullStarted) {
                        // 拉动距离按1/3计算
                        int pull = (curY - startY) / 3;
                        if (headerState == STATE_RELEASE) {
                            // setSelection(0) keeps the list pinned to its top while the header is
                            // pulled, so the rows do not scroll instead.
                            setSelection(0);
                            // Moving back under the threshold returns to pull; moving up to or
                            // above the origin hides the header.
                            if (pull < headerHeight && curY - startY > 0) {
                                headerState = STATE_PULL;
                                updateHeaderState();
                            } else if (curY - startY <= 0) {
                                headerState = STATE_DONE;
                                updateHeaderState();
                            }
                        } else if (headerState == STATE_PULL) {
                            setSelection(0);
                            // With a 60 px header the finger must move 180 px: 180 / 3 = 60
                            // reaches the header height and the state becomes release.
                            if (pull >= headerHeight) {
                                headerState = STATE_RELEASE;
                                // Marks that the arrow is now turned, so a return to pull turns it
                                // back.
                                flipBackPending = true;
                                updateHeaderState();
                            } else if (curY - startY <= 0) {
                                headerState = STATE_DONE;
                                updateHeaderState();
                            }
                        } else if (headerState == STATE_DONE && curY - startY > 0) {
                            headerState = STATE_PULL;
                            updateHeaderState();
                        }
                        if (headerState == STATE_PULL || headerState == STATE_RELEASE) {
                            // The top padding follows the finger: with a 60 px header, a move of
                            // 90 gives pull 30 and padding -30, half the header shown; at 180 the
                            // padding is 0 and it shows fully, and it keeps growing beyond that.
                            headerView.setPadding(0, pull - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        // ListView always receives the event as well, so normal scrolling carries on alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Applies headerState to the header's arrow, spinner, text and padding; callers set the state
     * before calling.
     */
    private void updateHeaderState() {
        switch (headerState) {
            case STATE_RELEASE:
                arrowImageView.setVisibility(VISIBLE);
                headerProgressBar.setVisibility(GONE);
                // The previous animation is cleared so the turn starts from the arrow's rest
                // position.
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipUpAnimation);
                tipsTextView.setText(R.string.p2refresh_release_refresh);
                break;
            case STATE_PULL:
                headerProgressBar.setVisibility(GONE);
                arrowImageView.setVisibility(VISIBLE);
                arrowImageView.clearAnimation();
                // The flip-down plays only after coming back from release; the first entry into
                // pull shows the arrow at rest.
                if (flipBackPending) {
                    flipBackPending = false;
                    arrowImageView.startAnimation(flipDownAnimation);
                }
                tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                break;
            case STATE_REFRESHING:
                // Zero padding holds the header fully in view while refreshing.
                headerView.setPadding(0, 0, 0, 0);
                headerProgressBar.setVisibility(VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(GONE);
                tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
                break;
            case STATE_DONE:
                // Done hides the header again with the negative padding.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgressBar.setVisibility(GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.mipmap.arrow);
                tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
                break;
        }
    }

    private void notifyRefresh() {
        // Without a listener nothing is called, so the header stays in refreshing until
        // onRefreshComplete is called.
        if (refreshListener != null) {
            // 刷新后可以重新加载更多
            if (footerState == FOOTER_STATE_ALL || footerState == FOOTER_STATE_EMPTY) {
                // An all-loaded or empty footer returns to idle so the refreshed list can load
                // more again; the footer view is updated only when load-more is on.
                footerState = FOOTER_STATE_END;
                if (canLoadMore) {
                    updateFooterState();
                }
            }
            refreshListener.onRefresh();
        }
    }

    private void notifyLoad() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Hides the header and stamps the update time; finishRefresh, refreshComplete and
        // stopRefresh below do the same.
        headerState = STATE_DONE;
        setLastUpdated();
        updateHeaderState();
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        // Returns the footer to idle, or to tap-to-load when auto-loading is off, so the next time
        // the bottom is reached a load can start; calling it after setNoMoreData makes loading
        // possible again.
        footerState = autoLoadMore ? FOOTER_STATE_END : FOOTER_STATE_CLICK_LOAD;
        if (canLoadMore) {
            updateFooterState();
        }
    }

    public void onLoadMoreComplete() {
        onLoadComplete();
    }

    public void finishLoadMore() {
        onLoadComplete();
    }

    public void loadMoreComplete() {
        onLoadComplete();
    }

    public void stopLoadMore() {
        onLoadComplete();
    }

    /**
     * 已加载全部: 底部显示没有更多, 不再触发加载
     */
    public void setNoMoreData() {
        // The all-loaded state fails the idle check in onScrollStateChanged and the footer's tap
        // check, so no load starts until a refresh resets the footer.
        showFooterState(FOOTER_STATE_ALL);
    }

    public void onLoadAllComplete() {
        setNoMoreData();
    }

    public void onLoadAll() {
        setNoMoreData();
    }

    public void onNoMoreData() {
        setNoMoreData();
    }

    public void showNoMoreData() {
        setNoMoreData();
    }

    public void setLoadAll() {
        setNoMoreData();
    }

    public void noMoreData() {
        setNoMoreData();
    }

    /**
     * 搜索无结果: 底部显示暂无数据
     */
    public void showSearchEmpty() {
        // Like the all-loaded state, this stops further loads until a refresh resets the footer.
        showFooterState(FOOTER_STATE_EMPTY);
    }

    private void showFooterState(int state) {
        footerState = state;
        // Attaches the footer even when load-more is off, so the message can show; if load-more
        // stays off, the next scroll state change removes it again.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        updateFooterState();
    }

    /**
     * 下拉刷新监听接口
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载更多接口, 调用方实现 onLoad 或 onLoadMore 之一
     */
    public interface OnLoadListener {
        /**
         * The default onLoad calls onLoadMore, so implementing either is enough; implementing
         * neither makes a load do nothing and leaves the footer loading until onLoadComplete.
         */
        default void onLoad() {
            onLoadMore();
        }

        default void onLoadMore() {
        }
    }
}

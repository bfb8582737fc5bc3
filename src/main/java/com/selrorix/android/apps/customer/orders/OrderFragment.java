/*
 * Shows the signed-in user's orders in two tabbed lists, ongoing and history, each paged from
 * /v5plus/orders with its own page counter. getData requests a page and dealResult parses it with
 * Gson. Page 1 replaces a list's contents, later pages append, and the counter advances when the
 * server reports another page. For ongoing orders, each order's remaining count is set from the
 * server clock, and a one-second Handler ticker runs while any order maps to status index 0.
 * Pull-to-refresh, row actions, type-0 OrderEvents and qualifying resumes reload from page 1.
 */
package com.selrorix.android.apps.customer.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.event.AccountChangedEvent;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.activity.HelpAndFeedBackActivity;
import com.selrorix.android.apps.customer.orders.actions.OrderActions;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.orders.actions.OrderStatus;
import com.selrorix.android.apps.customer.orders.adapter.OrderUpcomingAdapter;
import com.selrorix.android.apps.customer.orders.bean.OrderListBean;
import com.selrorix.android.apps.customer.orders.bean.OrdersBean;
import com.selrorix.android.apps.customer.util.ActivityUtils;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCustomListView;
import com.selrorix.android.apps.customer.view.indicatorlan.CommonTabLayout;
import com.selrorix.android.apps.customer.view.indicatorlan.CustomTabEntity;
import com.selrorix.android.apps.customer.view.indicatorlan.OnTabSelectListener;
import com.selrorix.android.apps.customer.view.indicatorlan.TabEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class OrderFragment extends Fragment implements OnTabSelectListener {

    /**
     * Sent as the type query parameter. dealResult compares case-insensitively against UPCOMING,
     * so any other type is handled as history.
     */
    public static final String UPCOMING = "UPCOMING";
    public static final String PAST = "PAST";


    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.iv_message)
    View ivMessage;
    @Bind(R.id.indicator_my_order)
    CommonTabLayout indicatorMyOrder;
    @Bind(R.id.lv_orders)
    LRCustomListView lvOrders;
    @Bind(R.id.lv_orders_past)
    LRCustomListView lvOrdersPast;
    @Bind(R.id.tv_tip_no_order)
    TextView tvTipNoOrder;

    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Both lists use OrderUpcomingAdapter, each over its own backing list, which dealResult clears
     * or appends in place before notifyDataSetChanged.
     */
    private OrderUpcomingAdapter adapter_upcoming;
    private OrderUpcomingAdapter adapter_past;
    private final String[] mTitles = {"订单记录", "历史记录"};
    List<OrdersBean> orders_upcoming;
    List<OrdersBean> orders_past;
    Context context;
    /**
     * Holds the next page to request for each list. dealResult increments it only when
     * has_next_page is true. Example: page 1 with a next page moves it to 2; page 2 without one
     * leaves it at 2.
     */
    int upComingIndex = 1, pastIndex = 1;//正在进行订单页数  历史订单页数
    /**
     * Login state at the last load; onResume compares it with the current state to spot a fresh
     * sign-in.
     */
    boolean login;
    /**
     * Read in onCreateView; onResume reloads when the stored zip code differs from this value.
     */
    String zipcode;
    String cityName;

    int showPosition = 0;
    /**
     * Public static switch; onResume reloads when it is true and then clears it.
     */
    public static boolean canRefresh = false;// 是否刷新


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Fills the @Bind fields; every view access below depends on this running first.
        ButterKnife.bind(this, view);
        context = getActivity();

        //初始化顶部导航栏
        mTabEntities = new ArrayList<>();
        // One tab entity per title, so the tab layout gets two tabs, indexed 0 and 1 to match
        // initContent.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        indicatorMyOrder.setTabData(mTabEntities);
        indicatorMyOrder.setCurrentTab(0);
        DisplayUtils.setStatusBarPadding(topStatusBar);


        //判断登陆状态
        login = getIsLogin();
        // This may already call getData before zipcode is read below. getData reads the zip code
        // from AppPrefs itself, so the request does not depend on the field.
        initListView();
        // The registration stays in place until onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        zipcode = AppPrefs.getInstance(context).getZipCode();
        cityName = AppPrefs.getInstance(context).getCityName();
        return view;
    }

    /**
     * Creates both backing lists and adapters and wires refresh and load-more on each list. It
     * loads first pages only when signed in.
     */
    private void initListView() {//初始化订单列表
        orders_upcoming = new ArrayList<>();
        orders_past = new ArrayList<>();

        // A completed row action reloads this list from page 1.
        adapter_upcoming = new OrderUpcomingAdapter(getActivity(), orders_upcoming, CHomeActivity.llbg, new OrderActions.ActionListener() {
            @Override
            public void onActionDone(int code) {
                upComingIndex = 1;
                getData(UPCOMING, upComingIndex);
            }
        });

        adapter_past = new OrderUpcomingAdapter(getActivity(), orders_past, CHomeActivity.llbg, new OrderActions.ActionListener() {
            @Override
            public void onActionDone(int code) {
                pastIndex = 1;
                getData(PAST, pastIndex);
            }
        });
        lvOrders.setAdapter(adapter_upcoming);
        lvOrdersPast.setAdapter(adapter_past);
        // Load-more starts off; dealResult switches it on once a page reports has_next_page.
        lvOrders.setCanLoadMore(false);
        lvOrders.setCanRefresh(true);
        lvOrdersPast.setCanLoadMore(false);
        lvOrdersPast.setCanRefresh(true);

        //未完成订单列表刷新
        lvOrders.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                upComingIndex = 1;
                getData(UPCOMING, upComingIndex);
            }
        });

        lvOrders.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Requests upComingIndex as is, since dealResult already advanced it past the last
                // loaded page.
                getData(UPCOMING, upComingIndex);
            }
        });

        lvOrdersPast.setOnRefreshListener(new LRCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pastIndex = 1;
                getData(PAST, pastIndex);
            }
        });


        lvOrdersPast.setOnLoadListener(new LRCustomListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                getData(PAST, pastIndex);
            }
        });
        if (login) {
            initPageDate();
        }
    }

    /**
     * Resets both counters, then loads ongoing page 1 at once and history page 1 300 ms later on
     * this thread's Handler.
     */
    private void initPageDate() {
        upComingIndex = pastIndex = 1;
        getData(UPCOMING, upComingIndex);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(PAST, 1);
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending tick and clears TMStart so a rebuilt view can start a new ticker.
        mHandler.removeCallbacksAndMessages(null);
        TMStart = false;
        // After unbind the bound fields are null, which the null checks in getData and onFinished
        // rely on.
        ButterKnife.unbind(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set after onCreateView's setCurrentTab(0), so no listener is registered
        // when that call happens.
        indicatorMyOrder.setOnTabSelectListener(this);
    }


    /**
     * Created with the constructing thread's Looper; removeCallbacksAndMessages(null) on it
     * cancels the ticker.
     */
    Handler mHandler = new Handler();// 计数 handler
    /**
     * True while a ticker loop is scheduled; dealResult starts a new one only when this is false.
     */
    boolean TMStart = false;
    /**
     * dealResult resets this to false just before starting a ticker.
     */
    boolean close = false;

    /**
     * Ticks each upcoming order's countdown down by one per second and stops at zero. TMStart is
     * cleared whenever the ticker is stopped, so only one loop runs at a time; close only stops the next repost.
     */
    private void startCountTime() {// 开始计时，每秒刷新一次倒计时
        TMStart = true;
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Every ongoing order is decremented, not only those at status index 0, and counts
                // are clamped at 0, e.g. 2 → 1 → 0 → 0.
                for (int i = 0; i < orders_upcoming.size(); i++) {
                    OrdersBean ordersBean = orders_upcoming.get(i);
                    long count = ordersBean.getCount();
                    count = count - 1;
                    if (count <= 0) {
                        count = 0;
                    }
                    ordersBean.setCount(count);
                    // Only rows still above zero are redrawn, through updateView, rather than
                    // notifying the whole adapter.
                    if (count > 0) {
                        updateView(i);
                    }
                }
                if (!close) {
                    mHandler.postDelayed(this, 1000L);
                }
            }
        };
            // The first tick runs one second after start; each tick then reposts itself while
            // close is false.
            mHandler.postDelayed(mRunnable, 1000L);
    }

    private void updateView(int i) {// 增强休验的方式：只更新屏幕上显示的list item
        int visiblePosition = lvOrders.getFirstVisiblePosition();
        // Orders above the first visible position are skipped. Example: first visible 3 and order
        // 5 give child index 5 − 3 + 1 = 3.
        if (i - visiblePosition >= 0) {
            // The +1 skips a child at index 0, taken to be a header row of LRCustomListView. getChildAt
            // returns null for rows that are off screen.
            View view = lvOrders.getChildAt(i - visiblePosition + 1);
            adapter_upcoming.updatePayCount(view, i);
        }
    }

    private void getData(String type, int index) {//获取订单列表
        // tvTipNoOrder is null once ButterKnife.unbind has run, so calls after the view is gone
        // return immediately.
        if (tvTipNoOrder == null) {
            return;
        }
        tvTipNoOrder.setVisibility(View.GONE);
        // Example: UPCOMING, page 2 builds /v5plus/orders?type=UPCOMING&page_no=2&zipCode=
        // followed by the currently stored zip code.
        String url2 = "/v5plus/orders?type=" + type + "&page_no=" + index + "&zipCode=" + AppPrefs.getInstance(context).getZipCode();
        HttpClient2.get(url2, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                String resultStr = (String) result;
                handleResponse(resultStr);
            }

            public void handleResponse(String response) {
                LogUtil.log("hx", response);
                // type is captured from the enclosing call, so each reply is merged into the list
                // it was requested for.
                dealResult(type, response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Only HTTP 400 shows a message: the body's msg field, or the raw body when
                // parsing that fails. Other HTTP codes show nothing, and non-HTTP failures show a
                // generic network toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject response = new JSONObject(httpEx.getResult());
                            String msg = response.getString("msg");
                            ToastUtil.show(context, msg);
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(context, "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // lvOrders is null after unbind, so this skips all view work once the view is
                // gone.
                if (lvOrders == null) {
                    return;
                }
                // This runs after either request type, so the empty tip reflects the visible list,
                // not necessarily the one just loaded.
                if (lvOrders.getVisibility() == View.VISIBLE) {
                    if (orders_upcoming.size() == 0) {
                        tvTipNoOrder.setVisibility(View.VISIBLE);
                        tvTipNoOrder.setText("暂无订单记录");
                    } else {
                        tvTipNoOrder.setVisibility(View.GONE);
                    }
                }

                if (lvOrdersPast.getVisibility() == View.VISIBLE) {
                    if (orders_past.size() == 0) {
                        tvTipNoOrder.setVisibility(View.VISIBLE);
                        tvTipNoOrder.setText("暂无历史记录");
                    } else {
                        tvTipNoOrder.setVisibility(View.GONE);
                    }
                }
                // onFinished comes after onSuccess or onError, so these calls follow dealResult's
                // list updates. Both lists get them whichever request finished.
                lvOrders.refreshComplete();
                lvOrdersPast.refreshComplete();
                lvOrders.noMoreData();
                lvOrdersPast.noMoreData();
            }
        });
    }

    /**
     * Parses one page and merges it into the list named by type. Any exception is printed, and the
     * lists keep whatever state they had reached.
     */
    private void dealResult(String type, String result) {
        try {
            Gson gson = new Gson();
            OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
            if (orderListBean != null) {

                if (UPCOMING.equalsIgnoreCase(type)) {

                    if (upComingIndex == 1) {//进行中订单 去第一页，比较变化再清空已有数据
                        // The status snapshot is compared before clearing, and only on page 1, so
                        // it covers just the first page's orders.
                        compareOrderListData(orderListBean);
                        orders_upcoming.clear();
                    }
                    // Example: upComingIndex 1 with a next page turns load-more on and moves the
                    // index to 2 for the next onLoadMore.
                    if (orderListBean.isHas_next_page()) {// hasNextPage 更新
                        lvOrders.setCanLoadMore(true);
                        upComingIndex++;
                    } else {
                        lvOrders.noMoreData();
                        lvOrders.setCanLoadMore(false);
                    }
                    orders_upcoming.addAll(orderListBean.getOrders());
                    boolean isStartCount = false;
                    // The loop covers the whole accumulated list, so counts from earlier pages are
                    // recomputed against this page's server_time too.
                    for (OrdersBean ordersBean : orders_upcoming) {
                        ordersBean.setIs_all(true);//可以处理订单
                        long millis_left = orderListBean.getServer_time();// 服务器时间
                        long expire;
                        expire = OrderNumberUtil.parseTime(ordersBean.getStatus_data().getExpire());
                        // The count is the parsed expiry minus server_time. For example, 1,000,600
                        // and 1,000,000 give 600. A past expiry gives a negative count, which the
                        // first tick clamps to 0.
                        expire = expire - millis_left;
                        ordersBean.setCount(expire);
                        // One order whose status maps to index 0 through OrderStatus.statusToIndex
                        // is enough to start the ticker.
                        if (OrderStatus.statusToIndex(ordersBean.getStatus().getString_code()) == 0) {
                            isStartCount = true;
                        }
                    }
                    adapter_upcoming.notifyDataSetChanged();

                    if (isStartCount && !TMStart) {//如果有待支付的 开始计数器
                        close = false;
                        startCountTime(); // 开始计时
                    }

                    // With no pending order, the ticker is stopped and TMStart is cleared, so a
                    // later pending order starts the ticker again.
                    if (!isStartCount) {
                        close = true;  // 关闭计数器
                        mHandler.removeCallbacksAndMessages(null);
                        TMStart = false;
                    }

                } else {

                    // History has no ticker or status comparison; page 1 clears, later pages
                    // append.
                    if (pastIndex == 1) {//历史订单
                        orders_past.clear();
                    }
                    if (orderListBean.isHas_next_page()) {// hasNextPage 更新
                        lvOrdersPast.setCanLoadMore(true);
                        pastIndex++;
                    } else {
                        lvOrdersPast.noMoreData();
                        lvOrdersPast.setCanLoadMore(false);
                    }
                    orders_past.addAll(orderListBean.getOrders());
                    adapter_past.notifyDataSetChanged();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the page's status string codes with "|" into a snapshot and compares it with the
     * stored one. Codes A and B give "A|B|". Any difference in order, count or value saves the new
     * snapshot and posts AccountChangedEvent(1, true).
     */
    public void compareOrderListData(OrderListBean orderListBean) {//比较进来的orderList有没有状态变化
        StringBuilder s = new StringBuilder();
        for (OrdersBean orders : orderListBean.getOrders()) {
            String string_code = orders.getStatus().getString_code();
            s.append(string_code + "|");
        }
        boolean isOverChanged = false;//订单是否完成状态发生变化
        if (!AppPrefs.getInstance(context).getCompareOrders().equals(s.toString())) {//订单任一状态变化
            isOverChanged = true;
            AppPrefs.getInstance(context).setCompareOrders(s.toString());
            EventBus.getDefault().post(new AccountChangedEvent(1, isOverChanged));
            LogUtil.log("hx", " 订单红点亮起 ");
        }
    }

    @Override
    public void onTabSelect(int position) {
        showPosition = position;
        initContent(showPosition);
    }

    /**
     * Shows only the chosen list and shows the empty tip when that list's backing data is empty;
     * positions other than 0 and 1 change nothing.
     */
    private void initContent(int position) {
        switch (position) {
            case 0:
                tvTipNoOrder.setVisibility(View.GONE);
                lvOrders.setVisibility(View.VISIBLE);
                lvOrdersPast.setVisibility(View.GONE);
                if (orders_upcoming.size() == 0) {
                    tvTipNoOrder.setVisibility(View.VISIBLE);
                    tvTipNoOrder.setText("暂无订单记录");
                }
                break;
            case 1:
                tvTipNoOrder.setVisibility(View.GONE);
                lvOrders.setVisibility(View.GONE);
                lvOrdersPast.setVisibility(View.VISIBLE);
                if (orders_past.size() == 0) {
                    tvTipNoOrder.setVisibility(View.VISIBLE);
                    tvTipNoOrder.setText("暂无历史记录");
                }
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {//刷新方法 每次切换到当前fragment会调用
        super.onHiddenChanged(hidden);
        if (!hidden) {//fragment显示
            // Only the shown case calls ActivityUtils.update; orders are not reloaded here.
            ActivityUtils.update(getActivity());
        }
    }

    @Override
    public void onResume() {//刷新方法  切换到other Activity 会调用
        super.onResume();
        boolean isLogin = getIsLogin();
        if (isLogin) {
            // Reloads on a fresh sign-in, a stored zip code that differs from the field, or
            // canRefresh. A fragment created while signed out has login false, so signing in and
            // returning here triggers a load.
            if (login != isLogin || !zipcode.equals(AppPrefs.getInstance(context).getZipCode()) || canRefresh) {//登陆后 再次登陆刷新
                initPageDate();
                cityName = AppPrefs.getInstance(context).getCityName();
                // canRefresh is consumed here, so one request to refresh causes one reload.
                canRefresh = false;
                login = isLogin;
            }
        } else {
            login = false;
            // When signed out, both backing lists are cleared in place and the adapters are
            // notified, so no earlier orders stay on screen.
            tvTipNoOrder.setText("您还未登录，无法查看订单");//未登录清空页面 清空数据
            orders_past.clear();
            orders_upcoming.clear();
            adapter_upcoming.notifyDataSetChanged();
            adapter_past.notifyDataSetChanged();
        }
    }

    public boolean getIsLogin() {
        boolean loggedIn = AppPrefs.getInstance(getActivity()).isLoggedIn(false);
        return loggedIn;
    }

    @OnClick(R.id.iv_message)
    public void onViewClicked() {
        // Called through the debounced click listener set up by the view binder; it records an
        // analytics event, then opens the help screen.
        MobclickAgent.onEvent(context, "click34");
        startActivity(new Intent(getContext(), HelpAndFeedBackActivity.class));
    }


    /**
     * EventBus delivers this on the main thread because of the method name. Type 0 reloads page 1
     * of each visible list, hidden lists keep their data, and other types do nothing.
     */
    public void onEventMainThread(OrderEvent orderEvent) {
        if (orderEvent.getType() == 0) {
            if (lvOrdersPast.getVisibility() == View.VISIBLE) {
                pastIndex = 1;
                getData(PAST, pastIndex);
            }
            if (lvOrders.getVisibility() == View.VISIBLE) {
                upComingIndex = 1;
                getData(UPCOMING, upComingIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

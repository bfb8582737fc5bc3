/*
 * Shows one order's details, fetched by the id, orderStatus and isCart intent extras, and lays the
 * page out according to the order's status. findViews creates an OrderActions helper; its
 * completion callback either closes the page (codes 129 and 130) or calls getData again. initData
 * makes the first call to getData. The success callback parses the JSON into orderDetailBean,
 * fills the bound views from the first order and binds the action buttons for that status. For
 * unpaid orders, a loop on mHandler counts count_time down once a second until payment expires.
 * The back key removes views stacked over the content frame before it finishes the page.
 */
package com.selrorix.android.apps.customer.orders.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.orders.OrderEvent;
import com.selrorix.android.apps.customer.orders.OrderFragment;
import com.selrorix.android.apps.customer.orders.actions.OrderActions;
import com.selrorix.android.apps.customer.orders.actions.OrderDateUtils;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.orders.actions.OrderStatus;
import com.selrorix.android.apps.customer.orders.bean.OrderDetailBean;
import com.selrorix.android.apps.customer.orders.bean.OrdersBean;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.LRCircleImageView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Builds on FKBaseActivity, whose builder and setFullScreen it uses and whose setup hooks it
 * overrides.
 */
public class OrdinaryOrderDetailActivity extends FKBaseActivity {

    @Bind(R.id.topbar)
    View topbar;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.backAll)
    LinearLayout backAll;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.order_status)
    TextView orderStatus;
    @Bind(R.id.order_pay_count)
    TextView orderPayCount;
    @Bind(R.id.order_head_content)
    LinearLayout orderHeadContent;
    @Bind(R.id.order_head_layout)
    LinearLayout orderHeadLayout;
    @Bind(R.id.order_phone_layout)
    LinearLayout orderPhoneLayout;
    @Bind(R.id.order_phone_content_layout)
    LinearLayout orderPhoneContentLayout;
    @Bind(R.id.ll_service_object)
    TextView llServiceObject;
    @Bind(R.id.ll_service_numb)
    TextView llServiceNumb;
    @Bind(R.id.ll_service_addrs)
    TextView llServiceAddrs;
    @Bind(R.id.ll_service_time)
    TextView llServiceTime;
    @Bind(R.id.ll_service_remark)
    TextView llServiceRemark;
    @Bind(R.id.ll_service_price)
    TextView llServicePrice;
    @Bind(R.id.ll_order_id)
    TextView llOrderId;
    @Bind(R.id.ll_service_id)
    TextView llServiceId;
    @Bind(R.id.ll_order_place_at_time)
    TextView llOrderPlaceAtTime;
    @Bind(R.id.button1)
    TextView button1;
    @Bind(R.id.button2)
    TextView button2;
    @Bind(R.id.button3)
    TextView button3;
    @Bind(R.id.order_actual_price)
    TextView orderActualPrice;
    @Bind(R.id.order_actual_price_layout)
    LinearLayout orderActualPriceLayout;
    @Bind(R.id.bottom_layout1)
    LinearLayout bottomLayout1;
    @Bind(R.id.bottom_layout2)
    LinearLayout bottomLayout2;
    @Bind(R.id.bottom_layout3)
    LinearLayout bottomLayout3;
    @Bind(R.id.bottom_layout4)
    LinearLayout bottomLayout4;
    @Bind(R.id.ll_order_place_at_time_title)
    TextView llOrderPlaceAtTimeTitle;
    @Bind(R.id.ll_order_pay_time_title)
    TextView llOrderPayTimeTitle;
    @Bind(R.id.ll_service_price_refound_layout)
    LinearLayout llServicePriceRefoundLayout;
    @Bind(R.id.ll_service_price_refound)
    TextView llServicePriceRefound;
    @Bind(R.id.warn_layout)
    LinearLayout warnLayout;
    @Bind(R.id.bottom_buttons_layout)
    LinearLayout bottomButtonsLayout;
    @Bind(R.id.ll_bg)
    LinearLayout llBg;
    @Bind(R.id.ll_order_pay_time)
    TextView llOrderPayTime;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.ll_total_price)
    TextView llTotalPrice;
    @Bind(R.id.ll_total_price_layout)
    LinearLayout llTotalPriceLayout;
    /**
     * Created in findViews and used by bindOrderDetail for every button and phone row, so
     * findViews has to run before any order data arrives.
     */
    OrderActions orderClickUtils;
    /**
     * The activity itself, set once in dealLogicBeforeFindView. The anonymous callbacks use it for
     * inflating rows, reading colours and showing toasts.
     */
    Context context;
    /**
     * Holds the most recently parsed response. It is replaced on each load whose JSON parses, even
     * when that response's order list turns out to be empty.
     */
    OrderDetailBean orderDetailBean;

    @Override
    public void dealLogicBeforeFindView() {
        // The layout is set before ButterKnife.bind because binding looks views up in the inflated
        // layout. In the reverse order, the required lookups would fail.
        setFullScreen(false);
        setContentView(R.layout.activity_ordinary_order_detail);
        ButterKnife.bind(this);
        context = this;
    }

    @Override
    public void findViews() {
        // builder comes from the base class. This call shows the back button and sets the title
        // text.
        builder.showBack(true).setTitle("订单详情").build();
        // OrderActions receives the ll_bg container, the same view that is also bound to llBg.
        orderClickUtils = new OrderActions((LinearLayout) findViewById(R.id.ll_bg), this);
        orderClickUtils.setActionListener(new OrderActions.ActionListener() {
            @Override
            public void onActionDone(int status) {
                // cancelling (129) or completing (130) closes the page; any other action reloads it
                if (status == 129 || status == 130) {
                    // Posts OrderEvent(0) to the default EventBus so subscribers hear of the
                    // action before this page closes, because after these two codes the page does
                    // not reload.
                    EventBus.getDefault().post(new OrderEvent(0));
                    finish();
                } else {
                    // Reloading rebinds the labels, click codes and visibility to match whatever
                    // status the order has after the action.
                    getData();
                }
            }
        });
        // The window's content frame. onKeyDown treats its first child as this page's layout and
        // removes any later children on a back press.
        decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void initData() {
        // This is the first load. Later loads come only from the action listener.
        getData();
    }

    /**
     * Click handling is attached in bindOrderDetail through orderClickUtils, so nothing is
     * registered here.
     */
    @Override
    public void setListeners() {

    }

    private void getData() {
        // The query string is built from intent extras. id and orderStatus are read as strings,
        // and isCart defaults to false. A missing string extra is concatenated as the text null.
        // For example, id 42 with no other extras requests
        // /v5plus/order/detail?id=42&orderStatus=null&isCart=false.
        HttpClient2.get("/v5plus/order/detail?" + "id=" + getIntent().getStringExtra("id") + "&orderStatus=" + getIntent().getStringExtra("orderStatus") + "&isCart=" + getIntent().getBooleanExtra("isCart", false), new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                // Passing null clears every callback and message on mHandler, not just the
                // countdown, so anything else posted to mHandler is dropped as well.
                mHandler.removeCallbacksAndMessages(null);
                // The result is cast to String: the raw response body, which bindOrderDetail
                // parses with Gson.
                bindOrderDetail((String) result);
            }

            // Only the first order in the response is shown. Any exception while parsing or
            // binding, including a null order list, is printed and swallowed, and the views keep
            // what they showed before.
            private void bindOrderDetail(String result) {
                LogUtil.log("获取数据", result);
                try {
                    orderDetailBean = new Gson().fromJson(result, OrderDetailBean.class);
                    // A null bean or an empty order list takes the else branch: a toast, then the
                    // page finishes two seconds later.
                    if (orderDetailBean != null && orderDetailBean.getOrders().size() != 0) {
                        // The scroll view and the button bar become visible only once an order is
                        // present.
                        scrollView.setVisibility(View.VISIBLE);
                        bottomButtonsLayout.setVisibility(View.VISIBLE);
                        OrdersBean ordersBean = orderDetailBean.getOrders().get(0);
                        // The bean is marked before it is passed to OrderActions in the button
                        // bindings below.
                        ordersBean.setIS_ORDER_DETAIL_ACTIVITY(true);
                        if (ordersBean.getProfessionals() != null && ordersBean.getProfessionals().size() != 0) {
                            orderHeadLayout.setVisibility(View.VISIBLE);
                            // The list is cleared before rows are added, so a reload does not
                            // duplicate the technician heads.
                            orderHeadContent.removeAllViews();
                            for (OrdersBean.ProfessionalsBean professionalsBean : ordersBean.getProfessionals()) {
                                // Each professional gets a freshly inflated row showing name and
                                // avatar. With a null parent, the row's root XML layout attributes
                                // are not applied.
                                View headView = LayoutInflater.from(context).inflate(R.layout.order_item_head_layout, null, false);
                                ((TextView) headView.findViewById(R.id.name)).setText(professionalsBean.getName());
                                FKApplication.mImageLoader.displayImage(professionalsBean.getAvatar(), (LRCircleImageView) headView.findViewById(R.id.logo));
                                orderHeadContent.addView(headView);
                            }
                            // Phone numbers are shown while serving, or while awaiting service
                            // when visit_time minus server_time is at most 2 * 60 * 60 = 7200
                            // seconds. For example, visit 10000 and server 3000 give 7000, which
                            // shows the numbers. Server 2000 gives 8000, which hides them. A visit
                            // already past gives a negative difference and also shows them.
                            if (((OrderNumberUtil.toLong(ordersBean.getVisit_time())
                                    - OrderNumberUtil.toLong(orderDetailBean.getServer_time()) <= (2 * 60 * 60) && OrderStatus.statusToIndex(ordersBean.getStatus().getString_code()) == OrderStatus.STATUS_AWAITING_SERVICE)
                                    || OrderStatus.statusToIndex(ordersBean.getStatus().getString_code()) == OrderStatus.STATUS_SERVING)) {
                                orderPhoneLayout.setVisibility(View.VISIBLE);
                                // Cleared on reload like the head list. Each phone row is wired
                                // through bindPhoneCall to its professional's number.
                                orderPhoneContentLayout.removeAllViews();
                                for (OrdersBean.ProfessionalsBean professionalsBean : ordersBean.getProfessionals()) {
                                    View headView = LayoutInflater.from(context).inflate(R.layout.order_item_phone_layout, null, false);
                                    ((TextView) headView.findViewById(R.id.name)).setText(professionalsBean.getMobile());
                                    orderClickUtils.bindPhoneCall(headView, professionalsBean.getMobile());
                                    orderPhoneContentLayout.addView(headView);
                                }
                            } else {
                                orderPhoneLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // With no professionals, both the head section and the phone section
                            // are hidden.
                            orderHeadLayout.setVisibility(View.GONE);
                            orderPhoneLayout.setVisibility(View.GONE);
                        }

                        // Finished orders draw the status label in v6_black_33. Every other status
                        // uses v6_red.
                        if (OrderStatus.statusToIndex(ordersBean.getStatus().getString_code()) == OrderStatus.STATUS_FINISHED) {
                            orderStatus.setTextColor(context.getResources().getColor(R.color.v6_black_33));
                        } else {
                            orderStatus.setTextColor(context.getResources().getColor(R.color.v6_red));
                        }
                        orderStatus.setText(ordersBean.getStatus().getLabel());

                        llServiceObject.setText(ordersBean.getTitle());
                        llServiceNumb.setText(ordersBean.getService_description());
                        // The landmark and the address line are joined with no separator.
                        llServiceAddrs.setText(ordersBean.getAddress().getLand_mark() + ordersBean.getAddress().getLine());
                        // visit_time counts seconds. It is multiplied by 1000 to give milliseconds
                        // before formatting, so 1500000000 becomes 1500000000000.
                        llServiceTime.setText(OrderDateUtils.formatDateTime(OrderNumberUtil.toLong(ordersBean.getVisit_time()) * 1000));
                        llServiceRemark.setText(ordersBean.getRemark());
                        llServicePrice.setText(ordersBean.getTotal_amount() + "元");
                        llTotalPrice.setText(ordersBean.getGrand_total_amount() + "元");
                        llOrderId.setText(ordersBean.getTrans_no());
                        llServiceId.setText(ordersBean.getJob_no());
                        // SimpleDateFormat built with only a pattern uses the device's default
                        // locale and time zone. The same holds for the pay, cancel and other times
                        // below.
                        llOrderPlaceAtTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(OrderNumberUtil.toLong(ordersBean.getPlaced_at()) * 1000)));
                        orderActualPrice.setText("￥" + ordersBean.getGrand_total_amount());
                        // paid_at is read from the response root rather than from the order. The
                        // finished and cancelled cases below reuse this row for other text.
                        llOrderPayTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(OrderNumberUtil.toLong(orderDetailBean.getPaid_at()) * 1000)));
                        llServicePriceRefound.setText(ordersBean.getCancel_money() + "元");
                        // Each case sets the button labels, which buttons show, the OrderActions
                        // code each button triggers, and which info rows appear. A status index
                        // with no matching case leaves these views as the previous load left them.
                        switch (OrderStatus.statusToIndex(ordersBean.getStatus().getString_code())) {
                            case OrderStatus.STATUS_PENDING_PAYMENT: {
                                button2.setText("取消订单");
                                button3.setText("立即支付");

                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.VISIBLE);
                                button3.setVisibility(View.VISIBLE);

                                // In this state, button2 sends code 129 and button3 sends code 128
                                // to OrderActions.
                                orderClickUtils.bindActionClick(button2, ordersBean, 129);
                                orderClickUtils.bindActionClick(button3, ordersBean, 128);

                                bottomButtonsLayout.setVisibility(View.VISIBLE);

                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.GONE);
                                // Only this status shows the countdown and the actual-price row,
                                // and it hides the total.
                                orderPayCount.setVisibility(View.VISIBLE);
                                // Seconds left until expiry, measured against the server's clock
                                // rather than the device's. For example, expire 1000 and
                                // server_time 880 give 120. The first tick decrements this to 119
                                // and shows 119 / 60 = 1 minute and 119 % 60 = 59 seconds.
                                count_time = (OrderNumberUtil.toLong(ordersBean.getStatus_data().getExpire()) - OrderNumberUtil.toLong(orderDetailBean.getServer_time()));
                                startCountTime();

                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.GONE);
                                orderActualPriceLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                            // Paid orders and orders awaiting service get the same layout: a
                            // single button2 bound to code 129, with the total and bottom rows 1,
                            // 3 and 4 shown.
                            case OrderStatus.STATUS_PAID: {
                                button2.setText("取消订单");

                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.VISIBLE);
                                button3.setVisibility(View.GONE);

                                orderClickUtils.bindActionClick(button2, ordersBean, 129);

                                bottomButtonsLayout.setVisibility(View.VISIBLE);

                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.VISIBLE);
                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.VISIBLE);
                                orderActualPriceLayout.setVisibility(View.GONE);
                            }
                            break;
                            case OrderStatus.STATUS_AWAITING_SERVICE: {
                                button2.setText("取消订单");

                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.VISIBLE);
                                button3.setVisibility(View.GONE);

                                orderClickUtils.bindActionClick(button2, ordersBean, 129);

                                bottomButtonsLayout.setVisibility(View.VISIBLE);

                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.VISIBLE);
                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.VISIBLE);
                                orderActualPriceLayout.setVisibility(View.GONE);
                            }
                            break;
                            // While serving, the visible buttons are button2 with code 129 and
                            // button3 with code 130. These are the two codes after which the
                            // listener closes the page.
                            case OrderStatus.STATUS_SERVING: {
                                button1.setText("技师迟到");
                                button2.setText("取消订单");
                                button3.setText("服务完成");

                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.VISIBLE);
                                button3.setVisibility(View.VISIBLE);


                                orderClickUtils.bindActionClick(button1, ordersBean, 132);
                                orderClickUtils.bindActionClick(button2, ordersBean, 129);
                                orderClickUtils.bindActionClick(button3, ordersBean, 130);

                                bottomButtonsLayout.setVisibility(View.VISIBLE);

                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.VISIBLE);
                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.VISIBLE);
                                orderActualPriceLayout.setVisibility(View.GONE);
                            }
                            break;
                            // Only button3 is shown, and it triggers code 131.
                            case OrderStatus.STATUS_AWAITING_REVIEW: {
                                button3.setText("去评价");

                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.GONE);
                                button3.setVisibility(View.VISIBLE);

                                orderClickUtils.bindActionClick(button3, ordersBean, 131);

                                bottomButtonsLayout.setVisibility(View.VISIBLE);

                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.VISIBLE);
                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.VISIBLE);
                                orderActualPriceLayout.setVisibility(View.GONE);
                            }
                            break;
                            // There are no action buttons. The pay-time row is relabelled to show
                            // the review, and + "" turns a null review into the text null.
                            case OrderStatus.STATUS_FINISHED: {
                                bottomButtonsLayout.setVisibility(View.GONE);

                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.VISIBLE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.VISIBLE);
                                llOrderPayTimeTitle.setText("评价内容：");
                                llOrderPayTime.setText(ordersBean.getReview() + "");
                                orderActualPriceLayout.setVisibility(View.GONE);

                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                            // The place-time and pay-time rows are relabelled to show the cancel
                            // time and the reason, and the refund row takes the place of the
                            // total.
                            case OrderStatus.STATUS_CANCELLED: {
                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.VISIBLE);

                                bottomButtonsLayout.setVisibility(View.GONE);

                                llServicePriceRefoundLayout.setVisibility(View.VISIBLE);

                                llTotalPriceLayout.setVisibility(View.GONE);
                                llOrderPlaceAtTimeTitle.setText("取消时间：");
                                llOrderPlaceAtTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(OrderNumberUtil.toLong(ordersBean.getCancelled_at()) * 1000)));
                                llOrderPayTimeTitle.setText("取消原因：");
                                llOrderPayTime.setText(ordersBean.getReason_for_cancelled() + "");
                                orderActualPriceLayout.setVisibility(View.GONE);
                            }
                            break;
                            // Expired orders show no action bar, and bottom row 4 is hidden along
                            // with row 2.
                            case OrderStatus.STATUS_EXPIRED: {
                                button3.setText("再次购买");

                                button1.setVisibility(View.GONE);
                                button2.setVisibility(View.GONE);
                                button3.setVisibility(View.GONE);

                                orderClickUtils.bindActionClick(button3, ordersBean, 133);

                                bottomButtonsLayout.setVisibility(View.GONE);
                                llServicePriceRefoundLayout.setVisibility(View.GONE);

                                llTotalPriceLayout.setVisibility(View.VISIBLE);
                                bottomLayout1.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.GONE);
                                bottomLayout3.setVisibility(View.VISIBLE);
                                bottomLayout4.setVisibility(View.GONE);
                                orderActualPriceLayout.setVisibility(View.GONE);
                            }
                            break;
                        }
                        // The warning layout is made visible for every order that reaches this
                        // point, whatever its status.
                        warnLayout.setVisibility(View.VISIBLE);
                    } else {
                        // The delayed finish is posted to a new Handler rather than mHandler, so a
                        // later removeCallbacksAndMessages on mHandler does not cancel it.
                        ToastUtil.showToast(context, "无效的订单");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    // The failure is only printed. No toast is shown, and the page stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Among HTTP errors, only code 400 produces a message: the msg field of the JSON
                // body, or the raw body when parsing fails or msg is absent. Other HTTP codes show
                // nothing. Non-HTTP failures show a generic network error toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(httpEx.getResult());
                            ToastUtil.showError(context, jo.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showError(context, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(context, "网络异常");
                }
            }

            // Cancellation and completion need no handling. The views keep what the last
            // successful load left.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Created with the activity on the main thread, so the runnables it posts may update views.
     */
    Handler mHandler = new Handler();
    /**
     * Seconds remaining until payment expires. It is set only in the pending-payment case, and
     * changed by the countdown and by onDestroy.
     */
    long count_time;

    /**
     * Counts down once a second. At 0 or below it shows the overdue text and rebinds button2 and
     * button3 with a null order and code 0, then stops reposting. Each reload removes the previous
     * loop first, so only one loop decrements count_time.
     */
    private void startCountTime() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // Decrementing before display means the first tick, one second after the
                    // start, already shows one second less than the value set in bindOrderDetail.
                    count_time--;
                    // For example, count_time 125 shows 125 / 60 = 2 minutes and 125 % 60 = 5
                    // seconds, each passed through padTwoDigits.
                    orderPayCount.setText("剩余：" + OrderDateUtils.padTwoDigits(count_time / 60) + "分 " + OrderDateUtils.padTwoDigits(count_time % 60) + "秒");
                    if (count_time <= 0) {
                        orderPayCount.setText("订单支付逾期");
                        // These bindings run once, on the tick that reaches zero, because that
                        // tick does not post again.
                        orderClickUtils.bindActionClick(button3, null, 0);
                        orderClickUtils.bindActionClick(button2, null, 0);
                    } else {
                        mHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {

                }
            }
        };
        // startCountTime shows nothing itself, so orderPayCount keeps its earlier text during the
        // first second.
        mHandler.postDelayed(r, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This only defers to the base class. The layout and binding happen in
        // dealLogicBeforeFindView.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With count_time at 0, a tick still queued decrements it to -1, takes the expired branch
        // and does not repost. The loop therefore ends after the page is destroyed.
        count_time = 0;
    }

    /**
     * Set in findViews and read only by onKeyDown.
     */
    ViewGroup decorView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With more than one child, children are removed from the last one down to index 1,
            // leaving this page's layout at index 0, and the page stays open. For example, three
            // children lose indexes 2 and 1. With a single child, the back press finishes the
            // page.
            if (decorView.getChildCount() > 1) {
                for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
                    if (i != 0) {
                        decorView.removeViewAt(i);
                    } else {
                        break;
                    }
                }
            } else {
                finish();
            }
        }
        // Other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // OrderFragment.canRefresh is a static flag read on every resume. When it is true, this
        // page closes instead of reloading itself.
        if (OrderFragment.canRefresh) {
            finish();
        }
    }
}

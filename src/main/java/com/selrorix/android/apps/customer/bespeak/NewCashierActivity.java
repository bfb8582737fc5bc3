/*
 * Checkout screen for one order, found by the serialNo extra. On open it loads the order summary,
 * then asks for the best coupon. On pay it lets the user pick a method, submits the order for a
 * pay number, then hands the payload to that method's channel. The call chains are getCashierInfo
 * → cashierIntroJsonAnalytic → getCouponUrl, and submitCouponUrl → preOrderUnition → a
 * preSignORder* method or a direct success check. newCashierBean, couponId, currentPayMtn,
 * submitCashier and isShareSuccess are shared state read by later steps. Payment results come back
 * through mHandler, onActivityResult or EventBus events.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.bespeak.bean.NewCashierBean;
import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;
import com.selrorix.android.apps.customer.bespeak.view.PaymentPickView;
import com.selrorix.android.apps.customer.callback.StringHolder;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.activity.CouponActivity;
import com.selrorix.android.apps.customer.mine.activity.YWTPayActivity;
import com.selrorix.android.apps.customer.mine.bean.CouponSelect;
import com.selrorix.android.apps.customer.orders.OrderEvent;
import com.selrorix.android.apps.customer.orders.actions.OrderDateUtils;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;
import com.selrorix.android.apps.customer.shopcartactivity.bean.CouPonBeanCash;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PayResult;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.SubmitCashier;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.PhoneValidator;
import com.selrorix.android.apps.customer.util.TitleBar;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.ConfirmDialog;
import com.selrorix.android.apps.customer.view.SharePopup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;

public class NewCashierActivity extends FKBaseActivity {
    /**
     * Message.what tag that the Alipay worker thread in preSignORderAli sets on its result.
     * mHandler acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final String TAG = "AAA";
    /**
     * Bottom payment picker. It shows the payable amount, lists the methods from payList, runs a
     * countdown and reports the chosen method code through setPaymentCallback.
     */
    PaymentPickView cashierView;
    Context context;
    /**
     * Order summary parsed from the settle response. It stays null until getCashierInfo succeeds,
     * yet the coupon, coupon-removal and share handlers dereference it, so they rely on that load
     * having finished.
     */
    NewCashierBean newCashierBean;

    /**
     * Amount of the first benefit as text, set in cashierIntroJsonAnalytic; it stays empty when
     * the order has no benefit.
     */
    String share_minus_price = "";
    /**
     * 点击支付获取pay
     **/
    SubmitCashier submitCashier;
    private int startID;
    /**
     * Order serial number from the launching intent. getCashierInfo, getCouponUrl, submitCouponUrl
     * and settleServiceProduct all send it.
     */
    private String serialNo;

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
    @Bind(R.id.devide_line)
    View devideLine;
    @Bind(R.id.ll_order_numb)
    TextView llOrderNumb;
    @Bind(R.id.ll_order_time)
    TextView llOrderTime;
    @Bind(R.id.ll_service_object)
    TextView llServiceObject;
    @Bind(R.id.ll_service_numb)
    TextView llServiceNumb;
    @Bind(R.id.ll_service_numb_layout)
    LinearLayout llServiceNumbLayout;
    @Bind(R.id.ll_service_addrs)
    TextView llServiceAddrs;
    @Bind(R.id.ll_service_frequency)
    TextView llServiceFrequency;
    @Bind(R.id.ll_service_frequency_layout)
    LinearLayout llServiceFrequencyLayout;
    @Bind(R.id.ll_service_time_length)
    TextView llServiceTimeLength;
    @Bind(R.id.ll_service_time_length_layout)
    LinearLayout llServiceTimeLengthLayout;
    @Bind(R.id.ll_service_time_content)
    LinearLayout llServiceTimeContent;
    @Bind(R.id.ll_service_time_layout)
    LinearLayout llServiceTimeLayout;
    @Bind(R.id.ll_service_first_time)
    TextView llServiceFirstTime;
    @Bind(R.id.ll_service_first_time_layout)
    LinearLayout llServiceFirstTimeLayout;
    @Bind(R.id.img_share_icon)
    ImageView imgShareIcon;
    @Bind(R.id.tv_share_title)
    TextView tvShareTitle;
    @Bind(R.id.tv_share_content)
    TextView tvShareContent;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.tv_conpon_info)
    TextView tvConponInfo;
    @Bind(R.id.img_right_del)
    RelativeLayout imgRightDel;
    @Bind(R.id.img_right_arrow)
    ImageView imgRightArrow;
    @Bind(R.id.ll_select_coupon)
    LinearLayout llSelectCoupon;
    @Bind(R.id.et_userneed)
    EditText etUserneed;
    @Bind(R.id.tv_sum_should_pay)
    TextView tvSumShouldPay;
    @Bind(R.id.ll_other_info)
    LinearLayout llOtherInfo;
    @Bind(R.id.ll_cashInfo)
    LinearLayout llCashInfo;
    @Bind(R.id.bottom_buttons_divide_line)
    View bottomButtonsDivideLine;
    @Bind(R.id.tv_heji_jine)
    TextView tvHejiJine;
    @Bind(R.id.button_goto_pay)
    TextView buttonGotoPay;
    @Bind(R.id.tv_share_minus_text)
    TextView tvShareMinusText;
    @Bind(R.id.bottom_buttons)
    LinearLayout bottomButtons;
    @Bind(R.id.content_layout)
    RelativeLayout contentLayout;

    /**
     * 支付方式
     **/
    List<SupportedPaymentMethodsBean> payList = new ArrayList<>();
    /**
     * Id of the applied cash coupon as text. An empty value means no coupon, and submitCouponUrl
     * then leaves cashCouponId out of the form.
     */
    String couponId = "";
    private IWXAPI api;
    private TextView button_pay_syt;
    @Bind(R.id.ll_bg)
    LinearLayout llBg;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * 支付宝支付
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Handler() with no Looper argument binds to the thread that constructs the activity, the
        // main thread. That lets this method update the UI even though payV2 ran on a worker
        // thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the Map returned by PayTask.payV2; any other object would
                    // fail this cast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A successful payment opens the booking screen with isFinishOrder set to
                        // true. Every success path in this class sends the same intent.
                        Intent intent = new Intent(NewCashierActivity.this, OnlineBookingActivity.class);
                        intent.putExtra("isFinishOrder", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(NewCashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Code of the chosen payment method. It starts as BALANCE and the picker callback replaces it
     * just before submitCouponUrl runs. submitCouponUrl and both pay-request callbacks branch on
     * it, so it must not change between the submit and the pay response.
     */
    String currentPayMtn = "BALANCE";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        FKApplication.undesBuylist.add(this);
        // This registration pairs with unregister in onDestroy. The two onEventMainThread methods
        // receive CouponSelect and StringHolder events only while the activity is registered.
        EventBus.getDefault().register(this);
        context = this;
        // Resets the three shared static pay-result flags in ApiConfig to false each time this
        // screen is created.
        ApiConfig.payResultHandled = false;
        ApiConfig.payResultNotified = false;
        ApiConfig.payResultShown = false;
        Log.e(TAG, "onCreate: " + startID);
        // A missing extra leaves serialNo null. String concatenation then writes the text null
        // into the request URLs.
        serialNo = getIntent().getStringExtra("serialNo");
        // This line needs contentLayout to be bound already, so dealLogicBeforeFindView must have
        // run before it.
        cashierView = new PaymentPickView(context, contentLayout);
        cashierView.setOutsideTouchDismiss(true);
        // Starts the load chain. The coupon request is sent only after this request succeeds.
        getCashierInfo();
        llOtherInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void dealLogicBeforeFindView() {
        this.setFullScreen(false);
        setContentView(R.layout.activity_new_cash);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {
        // The title bar back button and the system back key (onBackPressed) both show the same
        // confirm dialog, and only its confirm button calls finish().
        builder.setBackVisible(true)
                .setTitle("收银台")
                .setOnBackClickListener(new TitleBar.OnBackClickListener() {
                    @Override
                    public void onBackClick() {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(NewCashierActivity.this, "您确定离开收银台吗?");
                        confirmDialog.setCancelButton("再想想", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setConfirmButton("狠心离开", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                })
                .build();
    }
    /**
     * super.onBackPressed is never called, so the back key can leave this screen only through the
     * dialog's confirm button.
     */
    @Override
    public void onBackPressed(){
        final ConfirmDialog confirmDialog = new ConfirmDialog(NewCashierActivity.this, "您确定离开收银台吗?");
        confirmDialog.setCancelButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmButton("狠心离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        llSelectCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCashierActivity.this, CouponActivity.class);
                intent.putExtra("startId", 2);
                // Passes the coupon data from getCouponUrl to CouponActivity as JSON. If that
                // request has not succeeded, couponBean is null and Gson writes the text null. The
                // chosen coupon comes back as a CouponSelect event.
                intent.putExtra("data", new Gson().toJson(couponBean));
                startActivity(intent);

            }
        });
        // Removing the coupon clears couponId and restores the full total from newCashierBean.
        // Example: a total of 100 shown as 70 with a 30 coupon goes back to 100.
        imgRightDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgRightDel.setVisibility(View.GONE);
                imgRightArrow.setVisibility(View.VISIBLE);
                couponId = "";
                tvConponInfo.setText("");
                double payable = newCashierBean.getTotal_amount();

                // A negative total is shown as 0, not as a negative price.
                payable = (payable < 0 ? 0 : payable);
                tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(payable));
                cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(payable));
            }

        });
        // Nothing is submitted from this click alone. The picker opens, and each method the user
        // picks overwrites currentPayMtn and starts submitCouponUrl.
        buttonGotoPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // currentPayMtn starts as BALANCE, so this prompt shows only if it has been set to
                // empty text.
                if (TextUtils.isEmpty(currentPayMtn)) {
                    ToastUtil.showShortToast(context, "请选择支付方式");
                } else {
                    cashierView.setPaymentCallback(new PaymentPickView.OnPaymentSelectedListener() {
                        @Override
                        public void onPaymentSelected(String mtn) {
                            currentPayMtn = mtn;
                            submitCouponUrl();
                        }

                    });
                    cashierView.show();
                }

            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();


            }
        });
    }

    /**
     * Maps a method code to its numeric id from payList. It takes the first entry whose code
     * matches and returns 1 when payList is empty or has no match. Example: with payList [{code
     * ALIPAY, id 4}], ALIPAY gives 4 and WXPAY gives 1. A null code throws NullPointerException
     * once payList has an entry.
     */
    public int getPayId(String code) {
        int paymentId = 1;
        for (int i = 0; i < payList.size(); i++) {
            if (code.equals(payList.get(i).getCode())) {
                paymentId = payList.get(i).getId();
                break;
            }
        }
        return paymentId;
    }

    /**
     * *************************************
     * 银联支付
     * **************************************
     */
    public void payUnionPay(String spData) {
        // Starts the UnionPay control with the tn that preSignORder read from the pay response.
        // The result returns through onActivityResult. Any exception here is only printed, so the
        // user stays on this screen with no message.
        try {
            UPPayAssistEx.startPayByJAR(NewCashierActivity.this, PayActivity.class, null, null, spData, "00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *************************************
     * 银联支付的回调
     * **************************************
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to UMShareAPI first, so share callbacks for shareToDirectPlatForm are
        // delivered even when the result has nothing to do with UnionPay.
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
        // A result with no data intent stops here and shows no message.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    /*************************************************
                     * 处理银联手机支付控件返回的支付结果
                     ************************************************/
                    case 10:
                        // msg stays empty on success, and also for any pay_result other than fail
                        // or cancel; the toast below is shown in every case.
                        String msg = "";
                        String result = data.getExtras().getString("pay_result");
                        if (result.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(NewCashierActivity.this, OnlineBookingActivity.class);
                            intent.putExtra("isFinishOrder", true);
                            startActivity(intent);
                        } else if (result.equalsIgnoreCase("fail")) {
                            msg = "支付失败！";
                        } else if (result.equalsIgnoreCase("cancel")) {
                            msg = "取消支付";
                        }
                        ToastUtil.showLongToast(this, msg);
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取收银台信息
     */
    void getCashierInfo() {
        // The query starts with "zipcode=", so CART_SETTLE_PLUS_PATH must already end in "?" or "&".
        String pathUrl = ApiConfig.CART_SETTLE_PLUS_PATH + "zipcode=" + AppPrefs.getInstance(NewCashierActivity.this).getZipCode();
        // The serial number goes in as serial_no here, while getCouponUrl and submitCouponUrl name
        // it serialNo.
        pathUrl += "&serial_no=" + serialNo;
        HttpClient2.get(pathUrl, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // Only HTTP 400 shows the server's msg field, or the raw body when that body is
                // not JSON with msg. Other HTTP codes show nothing, and failures that are not HTTP
                // errors show a network toast. The other requests in this class handle errors the
                // same way.
                if (t instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) t;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            ToastUtil.showLongToast(NewCashierActivity.this, object.getString("msg"));
                        } catch (Exception e) {
                            t.printStackTrace();
                            ToastUtil.showLongToast(NewCashierActivity.this, httpEx.getResult());
                        }

                    }
                } else {
                    ToastUtil.showLongToast(NewCashierActivity.this, "网络异常");
                }
                t.printStackTrace();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            void parseResponse(String result) {
                cashierIntroJsonAnalytic(result);
                // The coupon request runs even when cashierIntroJsonAnalytic caught a parse error,
                // because that method swallows its exceptions.
                getCouponUrl();
            }
        });
    }

    /**
     * Parses the order summary and fills the screen in order. Any exception, such as a missing
     * address or cycling table, is logged and skips every remaining step. The fields after the
     * failure then keep their layout values, and the payment methods and countdown are not set.
     */
    void cashierIntroJsonAnalytic(String result) {
        try {
            Gson gson = new Gson();
            newCashierBean = gson.fromJson(result, NewCashierBean.class);
            llOrderNumb.setText(newCashierBean.getSerial_no());
            // placed_at is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
            // Example: 90 becomes 90000.
            llOrderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newCashierBean.getPlaced_at() * 1000L)));
            llServiceObject.setText(newCashierBean.getTitle());
            llServiceAddrs.setText(newCashierBean.getAddress().getLand_mark() + newCashierBean.getAddress().getLine());
            // One LayoutParams object with an 8dp top margin is shared by every TextView added to
            // llServiceTimeContent below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtils.dipToPx(8), 0, 0);
            // Cycling orders show the frequency, length and first-visit rows and hide the count
            // row, adding one line per cycling-table entry. Other orders show the count and a
            // single visit-time line.
            if (newCashierBean.isCycling()) {// 周期性服务
                llServiceFrequencyLayout.setVisibility(View.VISIBLE);
                llServiceTimeLengthLayout.setVisibility(View.VISIBLE);
                llServiceFirstTimeLayout.setVisibility(View.VISIBLE);
                llServiceNumbLayout.setVisibility(View.GONE);
                List<NewCashierBean.CyclingTableBean> cyclingTable = newCashierBean.getCycling_table();
                for (int j = 0; j < cyclingTable.size(); j++) {
                    NewCashierBean.CyclingTableBean cyclingTime = cyclingTable.get(j);
                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(context.getResources().getColor(R.color.v6_black_33));
                    textView.setTextSize(14);
                    // Each line reads as every (weekday) time followed by the cycle label. The
                    // week number and frequency are parsed from text by OrderNumberUtil, and
                    // OrderDateUtils supplies the labels.
                    textView.setText("每 (" + OrderDateUtils.getWeekdayLabel(OrderNumberUtil.parseNumber(cyclingTime.getWeek())) + ") "
                            + OrderDateUtils.formatDateTime(OrderNumberUtil.toMillis(cyclingTime.getTime()))
                            + " " + OrderDateUtils.getCycleLabel(OrderNumberUtil.parseNumber(newCashierBean.getFrequency() + "")));
                    llServiceTimeContent.addView(textView, layoutParams);
                }
                llServiceFrequency.setText(OrderDateUtils.getCycleLabel(OrderNumberUtil.parseNumber(newCashierBean.getFrequency() + "")));
                llServiceTimeLength.setText(newCashierBean.getService_description());
                // Math.abs formats a negative visit_time as its positive value. Example: -60
                // seconds becomes 60000 ms.
                llServiceFirstTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Math.abs(newCashierBean.getVisit_time() * 1000L))));
            } else {
                llServiceNumb.setText(newCashierBean.getService_description() + "");

                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(context.getResources().getColor(R.color.v6_gray_82));
                textView.setTextSize(14);
                textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Math.abs(newCashierBean.getVisit_time() * 1000L))));
                llServiceTimeContent.addView(textView, layoutParams);
            }
            tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
            tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
            cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
            // The server list replaces payList, and getPayId reads it later. A missing list makes
            // size() throw, which ends the parse before the share row and the countdown.
            payList = newCashierBean.getSupported_payment_methods();
            cashierView.setPayMethods(payList.size(), payList);
            // Only the first benefit is used, here and in share, submitCouponUrl and
            // getShareCnifitUrl.
            if (newCashierBean.getBenefits() != null && newCashierBean.getBenefits().size() > 0) {
                llShare.setVisibility(View.VISIBLE);
                tvShareContent.setText(newCashierBean.getBenefits().get(0).getTip());
                share_minus_price = newCashierBean.getBenefits().get(0).getAmount() + "";
            } else {
                llShare.setVisibility(View.GONE);
            }
            // Hands server_time and placed_at to the picker's countdown. onDestroy later zeroes
            // the picker's remainingSeconds.
            cashierView.startCountDown(newCashierBean.getServer_time(), newCashierBean.getPlaced_at());
        } catch (Exception e) {
            LogUtil.logError("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * 付款,获取相应的数据
     */
    void preOrderUnition(int alipay) {
        // Asks for the channel payload for the pay number that submitCouponUrl stored. The alipay
        // argument is the method id from getPayId for whichever method was chosen. submitCashier
        // must be set, or reading its pay number throws.
        String pathUrl = ApiConfig.CART_PAY_PATH + "zipcode=" + AppPrefs.getInstance(NewCashierActivity.this).getZipCode();
        // getPhoneip may switch Wi-Fi on while this URL is being built.
        pathUrl += "&payNo=" + submitCashier.getPay_no() + "&payType=" + alipay + "&deviceType=android" + "&ip=" + getPhoneip();
        HttpClient2.get(pathUrl, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                if (t instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) t;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            ToastUtil.showLongToast(NewCashierActivity.this, object.getString("msg"));
                        } catch (Exception e) {
                            t.printStackTrace();
                            ToastUtil.showLongToast(NewCashierActivity.this, httpEx.getResult());
                        }

                    }
                } else {
                    ToastUtil.showLongToast(NewCashierActivity.this, "网络异常");
                }
                t.printStackTrace();
                // Re-enables the pay button that submitCouponUrl disabled.
                buttonGotoPay.setEnabled(true);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            void parseResponse(String result) {
                // The button is enabled and OrderEvent(0) is posted before the dispatch, so
                // listeners hear of the attempt whatever the channel does next.
                buttonGotoPay.setEnabled(true);
                EventBus.getDefault().post(new OrderEvent(0));
                LogUtil.logDebug("获取数据", result);
                // SDK-based methods get the raw response. BALANCE, WALLET and BYCARD are settled
                // by the server and answered with a success flag. Any code not listed here does
                // nothing more.
                if ("ALIPAY".equals(currentPayMtn)) {
                    preSignORderAli(result);
                } else if ("UNIONPAY".equals(currentPayMtn)) {
                    preSignORder(result);
                } else if ("WXPAY".equals(currentPayMtn)) {
                    preSignORderWx(result);
                } else if ("MERCHANTSPAY".equals(currentPayMtn)) {
                    preSignORderYWT(result);
                } else if ("BALANCE".equals(currentPayMtn) ||
                        "WALLET".equals(currentPayMtn) ||
                        "BYCARD".equals(currentPayMtn)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException when success is missing, so that case
                        // ends in the data-error toast below.
                        boolean isPaySuccess = jsonObject.getBoolean("success");
                        if (isPaySuccess) {
                            Intent intent = new Intent(NewCashierActivity.this, OnlineBookingActivity.class);
                            intent.putExtra("isFinishOrder", true);
                            startActivity(intent);
                        } else {
                            ToastUtil.showLongToast(NewCashierActivity.this, jsonObject.getString("msg"));
                            buttonGotoPay.setEnabled(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast(NewCashierActivity.this, "数据异常");
                        buttonGotoPay.setEnabled(true);
                    }
                }
            }

        });
    }

    /**
     * Sends the same request and runs the same dispatch as preOrderUnition, with three
     * differences. The pay number comes in as pay_no, the button is disabled here first, and no
     * OrderEvent is posted.
     */
    void preOrderUnitionBak(int alipay, String pay_no) {
        buttonGotoPay.setEnabled(false);
        String pathUrl = ApiConfig.CART_PAY_PATH + "zipcode=" + AppPrefs.getInstance(NewCashierActivity.this).getZipCode();
        pathUrl += "&payNo=" + pay_no + "&payType=" + alipay + "&deviceType=android" + "&ip=" + getPhoneip();
        HttpClient2.get(pathUrl, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                if (t instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) t;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            ToastUtil.showLongToast(NewCashierActivity.this, object.getString("msg"));
                        } catch (Exception e) {
                            t.printStackTrace();
                            ToastUtil.showLongToast(NewCashierActivity.this, httpEx.getResult());
                        }

                    }
                } else {
                    ToastUtil.showLongToast(NewCashierActivity.this, "网络异常");
                }
                t.printStackTrace();
                buttonGotoPay.setEnabled(true);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            void parseResponse(String result) {
                buttonGotoPay.setEnabled(true);
                LogUtil.logDebug("获取数据", result);
                if ("ALIPAY".equals(currentPayMtn)) {
                    preSignORderAli(result);
                } else if ("UNIONPAY".equals(currentPayMtn)) {
                    preSignORder(result);
                } else if ("WXPAY".equals(currentPayMtn)) {
                    preSignORderWx(result);
                } else if ("MERCHANTSPAY".equals(currentPayMtn)) {
                    preSignORderYWT(result);
                } else if ("BALANCE".equals(currentPayMtn) ||
                        "WALLET".equals(currentPayMtn) ||
                        "BYCARD".equals(currentPayMtn)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isPaySuccess = jsonObject.getBoolean("success");
                        if (isPaySuccess) {
                            Intent intent = new Intent(NewCashierActivity.this, OnlineBookingActivity.class);
                            intent.putExtra("isFinishOrder", true);
                            startActivity(intent);
                        } else {
                            ToastUtil.showLongToast(NewCashierActivity.this, jsonObject.getString("msg"));
                            buttonGotoPay.setEnabled(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast(NewCashierActivity.this, "数据异常");
                        buttonGotoPay.setEnabled(true);
                    }
                }
            }

        });
    }

    /**
     * Coupon data from getCouponUrl. It is null until that request succeeds, and setListeners
     * forwards it to CouponActivity.
     */
    CouPonBeanCash couponBean;

    /**
     * 获取最优优惠券
     */
    private void getCouponUrl() {
        // Asks the server for the best coupon for this serial number. parseResponse applies it to
        // the payable amount when the server selected one.
        String url = ApiConfig.CASH_BY_PAYNO_PATH + "zipcode=" + AppPrefs.getInstance(NewCashierActivity.this).getZipCode();
        url += "&serialNo=" + serialNo;
        HttpClient2.get(url, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                parseResponse(result);
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                if (t instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) t;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            ToastUtil.showLongToast(NewCashierActivity.this, object.getString("msg"));
                        } catch (Exception e) {
                            t.printStackTrace();
                            ToastUtil.showLongToast(NewCashierActivity.this, httpEx.getResult());                        }

                    }
                } else {
                    ToastUtil.showLongToast(NewCashierActivity.this, "网络异常");
                }
                t.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            void parseResponse(String result) {
                couponBean = new Gson().fromJson(result, CouPonBeanCash.class);
                CouPonBeanCash.SelectedBean selectedBean = couponBean.getSelected();
                if (selectedBean != null) {
                    couponId = selectedBean.getId() + "";
                    // The (int) cast truncates the shown discount, while payable below uses the
                    // full value. Example: 12.8 shows as a discount of 12.
                    tvConponInfo.setText("-" + "￥" + (int) selectedBean.getAmount());
                    imgRightDel.setVisibility(View.VISIBLE);
                    imgRightArrow.setVisibility(View.GONE);
                    // Example: a total of 100 with a 30 coupon gives 70. A total of 20 with a 30
                    // coupon gives -10, which is shown as 0.01. The CouponSelect path in
                    // onEventMainThread clamps to 0 instead.
                    double payable = newCashierBean.getTotal_amount() - selectedBean.getAmount();
                    payable = (payable <= 0 ? 0.01 : payable);
                    tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(payable));
                    cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(payable));
                } else {
                    tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
                    cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
                }
            }
        });
    }


    /**
     * 提交收银台数据,获取pay号，用于下单
     */
    void submitCouponUrl() {
        // The pay button stays disabled until preOrderUnition's callback or this request's onError
        // re-enables it. That blocks a second submit while this one is in flight.
        buttonGotoPay.setEnabled(false);
        String url = ApiConfig.CART_SUBMIT_PATH;
        // IdentityHashMap compares keys by reference, so each put adds its own entry; each key is
        // put at most once here.
        Map<String, String> mData = new IdentityHashMap<String, String>();
        mData.put(new String("serialNo"), serialNo);
        if (!TextUtils.isEmpty(couponId)) {
            mData.put("cashCouponId", couponId);
        }
        if (!TextUtils.isEmpty(etUserneed.getText().toString().trim())) {
            mData.put("extra_remark", etUserneed.getText().toString().trim());
        }
        // rule_id stays empty when there is no first benefit, because the exception from that
        // lookup is caught.
        String rule_id = "";
        try {
            rule_id = newCashierBean.getBenefits().get(0).getRule_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(rule_id)) {
            // The benefit rule is sent only after a share succeeded, since getShareCnifitUrl sets
            // isShareSuccess.
            if (isShareSuccess) {
                mData.put("rule_id", rule_id);
            }
        }
        if ("MAINTENANCE_CARD_PAYOUT".equals(getIntent().getStringExtra("cardType"))) {
            // Appends with "&", so CART_SUBMIT_PATH must already contain a query.
            url += "&flag=2";
        }
        HttpClient2.post(url, mData, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                if (t instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) t;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            ToastUtil.showLongToast(NewCashierActivity.this, object.getString("msg"));
                        } catch (Exception e) {
                            t.printStackTrace();
                            ToastUtil.showLongToast(NewCashierActivity.this, httpEx.getResult());
                        }

                    }
                } else {
                    ToastUtil.showLongToast(NewCashierActivity.this, "网络异常");
                }
                t.printStackTrace();
                buttonGotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {

            }

            void parseResponse(String result) {
                LogUtil.logDebug("获取数据fuck-subimit->", result);
                submitCashier = new Gson().fromJson(result, SubmitCashier.class);
                // From here on, the order-number field shows the pay number and the amount shows
                // the server's total. This replaces the estimate computed on the client.
                llOrderNumb.setText(submitCashier.getPay_no() + "");
                tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(submitCashier.getTotal_amount()));
                cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(submitCashier.getTotal_amount()));
                if (submitCashier == null) {
                    ToastUtil.showShortToast(NewCashierActivity.this, "网络异常");
                } else {
                    // Stores the pay number in the shared static ApiConfig.currentPayNo.
                    ApiConfig.currentPayNo = submitCashier.getPay_no();
                    // Each of the seven known codes makes the same preOrderUnition call with that
                    // code's id. Any other code sends no pay request, and the button stays
                    // disabled.
                    if ("BYCARD".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }
                    if ("BALANCE".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }
                    if ("WALLET".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }
                    if ("ALIPAY".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }
                    if ("UNIONPAY".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }
                    if ("WXPAY".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }
                    if ("MERCHANTSPAY".equals(currentPayMtn)) {
                        preOrderUnition(getPayId(currentPayMtn));
                    }


                }

            }
        });
    }

    /**
     * Last parsed pay payload; preSignORder and preSignORderAli each replace it.
     */
    PreOrderBean preOrderBean;

    /**
     * Reads the UnionPay tn from signResult and starts the control. Parse errors are only logged.
     */
    void preSignORder(String result) {
        try {
            preOrderBean = new Gson().fromJson(result, PreOrderBean.class);
            payUnionPay(preOrderBean.getSignResult().getTn());
        }
        catch (Exception e) {
            LogUtil.logError("数据解析失败", e.getMessage() + e.getCause());
        }

    }

    /**
     * 支付宝支付
     */
    void preSignORderAli(String result) {
        try {
            preOrderBean = new Gson().fromJson(result, PreOrderBean.class);
            // Builds the order string from the server's signResult as content, then &sign= with
            // the quoted sign, then &sign_type= with the quoted RSA.
            final String orderInfo = preOrderBean.getSignResult().getContent()
                    + "&sign=\""
                    + preOrderBean.getSignResult().getSign()
                    + "\"&sign_type=\"RSA\"";
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(NewCashierActivity.this);
                    System.out.println(orderInfo);
                    // payV2 returns only when the Alipay flow ends, so this worker thread waits
                    // here. The result map is then posted to mHandler under SDK_PAY_FLAG.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调起支付宝，结果交给mHandler处理
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtil.logError("数据解析失败", e.getMessage() + e.getCause());
        }

    }

    /**
     * 获取手机ip
     */
    public String getPhoneip() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * WifiInfo keeps the address with its first octet in the low byte. Example: 0x0101A8C0 gives
     * 192.168.1.1. The & 0xFF after >> 24 removes the sign bits that the arithmetic shift copies
     * in when the top byte is above 127.
     */
    private String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops coupon and share events from reaching a finished screen. The
        // picker's remainingSeconds is also set to 0.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cashierView.remainingSeconds = 0L;
    }

    /**
     * Applies the coupon chosen in CouponActivity. Example: a total of 100 and an amount of 30
     * give 70, and a total of 20 with 30 gives 0, where getCouponUrl would show 0.01.
     */
    public void onEventMainThread(CouponSelect event) {
        couponId = event.getCouponId() + "";
        tvConponInfo.setText("-" + "￥" + (int) event.getAmouont());
        imgRightDel.setVisibility(View.VISIBLE);
        imgRightArrow.setVisibility(View.GONE);
        double payable = newCashierBean.getTotal_amount() - event.getAmouont();
        payable = (payable < 0 ? 0 : payable);

        tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(payable));
        cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(payable));
    }

    /**
     * Uses only the first benefit and returns early when there is none. An action that starts with
     * the app's share scheme picks a platform by its method query parameter. Any other action,
     * null included, goes to DeepLinkRouter, and this screen then finishes.
     */
    private void share() {
        if (newCashierBean.getBenefits() == null || newCashierBean.getBenefits().size() == 0) return;
        if (newCashierBean.getBenefits().get(0).getAction() != null && newCashierBean.getBenefits().get(0).getAction()
                .startsWith("selrorix://share")) {
            // WECHAT, WECHAT_MOMENTS, QQ and SINA map to shareToDirectPlatForm types 0 to 3. Any
            // other method value opens the general share popup over llBg.
            Uri uri = Uri.parse(newCashierBean.getBenefits().get(0).getAction());
            String method = uri.getQueryParameter("method");
            // A URI with no "method" parameter is switched as an empty string and reaches the
            // default popup.
            switch (method == null ? "" : method) {
                case "WECHAT":
                    shareToDirectPlatForm(0, newCashierBean.getBenefits().get(0).getAction_data().getThumb(), newCashierBean.getBenefits().get(0).getAction_data().getTitle(), newCashierBean.getBenefits().get(0).getAction_data().getDescription(), newCashierBean.getBenefits().get(0).getAction_data().getUrl());
                    break;
                case "WECHAT_MOMENTS":
                    shareToDirectPlatForm(1, newCashierBean.getBenefits().get(0).getAction_data().getThumb(), newCashierBean.getBenefits().get(0).getAction_data().getTitle(), newCashierBean.getBenefits().get(0).getAction_data().getDescription(), newCashierBean.getBenefits().get(0).getAction_data().getUrl());
                    break;
                case "QQ":
                    shareToDirectPlatForm(2, newCashierBean.getBenefits().get(0).getAction_data().getThumb(), newCashierBean.getBenefits().get(0).getAction_data().getTitle(), newCashierBean.getBenefits().get(0).getAction_data().getDescription(), newCashierBean.getBenefits().get(0).getAction_data().getUrl());
                    break;
                case "SINA":
                    shareToDirectPlatForm(3, newCashierBean.getBenefits().get(0).getAction_data().getThumb(), newCashierBean.getBenefits().get(0).getAction_data().getTitle(), newCashierBean.getBenefits().get(0).getAction_data().getDescription(), newCashierBean.getBenefits().get(0).getAction_data().getUrl());
                    break;
                default:
                    new SharePopup(NewCashierActivity.this, llBg, SharePopup.SHARE_FROM_MAMA, newCashierBean.getBenefits().get(0).getAction_data().getTitle(), newCashierBean.getBenefits().get(0).getAction_data().getDescription(), newCashierBean.getBenefits().get(0).getAction_data().getUrl(), newCashierBean.getBenefits().get(0).getAction_data().getThumb(), "品味生活").show2();
                    break;
            }
        } else {
            // finish() runs right after the router call, so the user leaves the cashier whatever
            // the link opens.
            DeepLinkRouter.getInstance(this).handleUri(newCashierBean.getBenefits().get(0).getAction());
            finish();
        }
    }


    /**
     * Registers the app with the WeChat API, then builds a PayReq from the fields of the
     * signResult object and sends it. A signResult holding retcode is shown as an error with its
     * retmsg.
     */
    public void preSignORderWx(String result) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        buttonGotoPay.setEnabled(false);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            Log.e("get server pay params:", result);
            JSONObject json = new JSONObject(result);
            JSONObject object = json.getJSONObject("signResult");
            // A missing signResult makes getJSONObject throw, and the catch below reports it.
            if (null != object && !object.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = object.getString("appid");
                req.partnerId = object.getString("partnerid");
                req.prepayId = object.getString("prepayid");
                req.nonceStr = object.getString("noncestr");
                req.timeStamp = object.getString("timestamp");
                req.packageValue = object.getString("package");
                req.sign = object.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + object.getString("retmsg"));
                Toast.makeText(this, "返回错误" + object.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The button is re-enabled after every outcome. sendReq hands off to WeChat, and this
        // method does not wait for the payment.
        buttonGotoPay.setEnabled(true);

    }

    /**
     * Opens the in-app pay screen at CMB_PAY_URL plus the pay number, with the user token, zip
     * code and an Android source flag added as query parameters.
     */
    private void payYWT(String payno) {
        Intent intent = new Intent(this, YWTPayActivity.class);
        String pathUrl = ApiConfig.CMB_PAY_URL + payno;
        pathUrl += "&_pre_auth_token=" + AppPrefs.getInstance(this).getUserToken() + "&_zipcode="
                + AppPrefs.getInstance(this).getZipCode() + "&_from=Android";
        intent.putExtra("url", pathUrl);
        startActivity(intent);
    }

    /**
     * 招行一网通支付
     */
    private void preSignORderYWT(String result) {
        // Ignores the response body. With a pay number from submitCouponUrl it opens the pay
        // screen; without one it submits again.
        if (submitCashier == null) {
            submitCouponUrl();
        } else {
            payYWT(submitCashier.getPay_no());
        }
    }

    /**
     * Settles the order again with the benefit rule id to get a new total. CARD_PURCHASING orders
     * use the card purchase path with no=serialNo. Other orders use the settle path with serialNo,
     * plus flag=2 for MAINTENANCE_CARD_PAYOUT. Every piece is appended with &, so each base
     * constant must already carry a query.
     */
    void settleServiceProduct(String ruleId) {
        String cardType = getIntent().getStringExtra("cardType");
        String url = ApiConfig.CART_SETTLE_PATH;
        if ("CARD_PURCHASING".equals(cardType)) {
            url = ApiConfig.CARD_BUY_PATH + "&no=" + serialNo;
        } else {
            url += "&serialNo=" + serialNo;
            if ("MAINTENANCE_CARD_PAYOUT".equals(cardType)) {
                url += "&flag=2";
            }
        }
        if (!TextUtils.isEmpty(ruleId)) {
            if (isShareSuccess) {
                url = url + "&rule_id=" + ruleId;
            }
        }
        HttpClient2.get(url, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                if (t instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) t;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject object = new JSONObject(httpEx.getResult());
                            ToastUtil.showLongToast(NewCashierActivity.this, object.getString("msg"));
                        } catch (Exception e) {
                            t.printStackTrace();
                            ToastUtil.showLongToast(NewCashierActivity.this, httpEx.getResult());
                        }

                    }
                } else {
                    ToastUtil.showLongToast(NewCashierActivity.this, "网络异常");
                }
                t.printStackTrace();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            void parseResponse(String result) {
                LogUtil.logDebug("获取数据", result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NewCashierBean cashierBean = gson.fromJson(result, NewCashierBean.class);
                    // Only total_amount is copied; every other field of newCashierBean keeps its
                    // value from the first load.
                    newCashierBean.setTotal_amount(cashierBean.getTotal_amount());
                    tvHejiJine.setText("应付:￥" + PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
                    cashierView.setAmountText(PhoneValidator.getInstance().formatPrice(newCashierBean.getTotal_amount()));
                }
                // The coupon request always follows, even after an empty response, so the best
                // coupon is chosen again against the new total.
                getCouponUrl();
            }

        });
    }

    /**
     * 自由分享
     *
     * @param shareType  0:微信   1:微信朋友圈    2:QQ     3：微博
     * @param thumbnail  缩略图
     * @param title      标题
     * @param description 描述
     * @param targetUrl  网页地址
     */
    public void shareToDirectPlatForm(int shareType, final String thumbnail, final String title, final String description, final String targetUrl) {
        // Types 0 to 3 pick WeChat, WeChat moments, QQ and Sina; any other type shares nothing.
        // Each branch shares the same title, text, link and thumbnail. Only a successful result
        // calls getShareCnifitUrl, which unlocks the share benefit.
        switch (shareType) {
            case 0:
                UMImage image = new UMImage(this, thumbnail);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                        getShareCnifitUrl();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(NewCashierActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                }).withTitle(title).withText(description).withTargetUrl(targetUrl).withMedia(image).share();
                break;
            case 1:
                UMImage image2 = new UMImage(this, thumbnail);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                        getShareCnifitUrl();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(NewCashierActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                }).withTitle(title)
                        .withText(description).withTargetUrl(targetUrl).withMedia(image2).share();
                break;
            case 2:
                UMImage image3 = new UMImage(this, thumbnail);
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // The QQ toasts also name the platform; the other three branches do not.
                        Toast.makeText(NewCashierActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                        getShareCnifitUrl();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(NewCashierActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                })
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(targetUrl)
                        .withMedia(image3)
                        .share();
                break;
            case 3:
                UMImage image4 = new UMImage(this, thumbnail);
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                        getShareCnifitUrl();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(NewCashierActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(NewCashierActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                }).withTitle(title)
                        .withText(description)
                        .withTargetUrl(targetUrl)
                        .withMedia(image4)
                        .share();
                break;
        }
    }

    /**
     * Set only in getShareCnifitUrl and never cleared. It decides whether submitCouponUrl and
     * settleServiceProduct send the benefit rule id.
     */
    boolean isShareSuccess;

    /**
     * 分享成功后更新页面显示
     */
    public void onEventMainThread(StringHolder event) {
        // Any StringHolder posted on the bus unlocks the share benefit, just as a direct share's
        // success callback does.
        getShareCnifitUrl();
    }

    /**
     * Grays the share row, records the share and re-prices with the first benefit's rule id. It
     * needs a non-empty benefits list, since get(0) throws otherwise, and each call sends a new
     * settle request.
     */
    void getShareCnifitUrl() {
        imgShareIcon.setImageResource(R.mipmap.share_activity_gray);
        tvShareContent.setBackgroundResource(R.drawable.gray_entity);
        isShareSuccess = true;
        settleServiceProduct(newCashierBean.getBenefits().get(0).getRule_id());
    }


}

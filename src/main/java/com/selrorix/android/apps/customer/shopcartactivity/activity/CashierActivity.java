/*
 * Runs the checkout screen. It shows the amount due and the payment methods the server allows,
 * lets the user pick a method and a coupon, and then starts the payment. The "startId" extra picks
 * one of two paths: 2 pays an existing transaction parsed into transBean, while any other value
 * parses a cart, looks up its coupon through getCouponUrl, and on pay submits the order in
 * submitCouponUrl before calling preOrderUnition. On both paths the pay reply is routed by
 * currentPayMtn to an Alipay thread and mHandler, the UnionPay control and onActivityResult, a
 * WeChat PayReq, a merchant pay web page, or direct success for balance, wallet and card. Coupon
 * picks and shares arrive as EventBus events, and a successful share sets isShareSuccess, which
 * adds the benefit rule id to settlement and order submission.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.callback.StringHolder;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.bespeak.bean.NewCashierBean;
import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.TitleBar;
import com.selrorix.android.apps.customer.util.PhoneValidator;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.activity.CouponActivity;
import com.selrorix.android.apps.customer.mine.activity.YWTPayActivity;
import com.selrorix.android.apps.customer.mine.bean.CouponSelect;
import com.selrorix.android.apps.customer.mine.bean.WaitPayBean;
import com.selrorix.android.apps.customer.shopcartactivity.adapter.CashierProductInfoAdapter;
import com.selrorix.android.apps.customer.shopcartactivity.bean.CouPonBeanCash;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PayResult;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.SubmitCashier;
import com.selrorix.android.apps.customer.view.ConfirmDialog;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;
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

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 类名：CashierActivity   <br/>
 * 描述：商品服务收银台界面  <br/>
 */
public class CashierActivity extends FKBaseActivity {
    /**
     * Root view that anchors the share chooser popup opened from onClickPayMeth.
     */
    @Bind(R.id.ll_bg)
    LinearLayout ll_bg;

    /**
     * Share icon, swapped to a grey image by getShareCnifitUrl once a share has succeeded.
     */
    @Bind(R.id.img_share_icon)
    ImageView imgShareIcon;

    /**
     * Benefit row, made visible by cashierIntroJsonAnalytic only when the cart carries at least
     * one benefit.
     */
    @Bind(R.id.ll_share)
    LinearLayout llShare;

    View topArea;
    @Bind(R.id.youhui_info)
            TextView youhuiInfo;

    @Bind(R.id.checkBox_lrZFB)
            ImageView checkBoxLrZFB;

    @Bind(R.id.checkBox_lrWX)
            ImageView checkBoxLrWX;

    @Bind(R.id.et_userneed)
    EditText etUserneed;

    @Bind(R.id.imageView_lrQB)
            ImageView imageViewLrQB;
    @Bind(R.id.imageView_lrQB_ye)
            ImageView imageViewLrQBYe;
    @Bind(R.id.checkBox_lrQB_ye)
            ImageView checkBoxLrQBYe;
    @Bind(R.id.checkBox_lrQB)
            ImageView checkBoxLrQB;
    @Bind(R.id.product_num_sum)
            TextView productNumSum;

    @Bind(R.id.tv_product_sum_money)
            TextView tvProductSumMoney;

    @Bind(R.id.tv_conpon_info)
            TextView tvConponInfo;

    @Bind(R.id.textView_lrYWT)
            TextView textViewLrYWT;
    @Bind(R.id.textView_lrQB)
            TextView textViewLrQB;
    @Bind(R.id.textView_lrZFB)
            TextView textViewLrZFB;
    @Bind(R.id.textView_lrQB_ye)
            TextView textViewLrQBYe;
    @Bind(R.id.textView_lrWX)
            TextView textViewLrWX;

    @Bind(R.id.textView_lrYL)
            TextView textViewLrYL;
    @Bind(R.id.textView_lrlpk)
            TextView textViewLrlpk;
    /**
     * Button that runs the first benefit's action; getShareCnifitUrl disables it after a
     * successful share, so it takes no more clicks on this screen.
     */
    @Bind(R.id.tv_share_status)
    TextView tvShareStatus;
  /**
   * Shows the pay number returned by the order submission in submitCouponUrl.
   */
  @Bind(R.id.tv_orer_num)
          TextView tvOrerNum;

    /**
     * Payment method rows: the two parsers detach them all and re-add them in server order, and a
     * click on a row lands in onClickPayMeth, which sets currentPayMtn.
     */
    @Bind(R.id.rl_ali_apy)
    RelativeLayout rlAliApy;

    @Bind(R.id.rl_yiwangtong_pay)
    RelativeLayout rl_YWT_pay;

    @Bind(R.id.rl_lrlpk)
    RelativeLayout rlLrlpk;

    @Bind(R.id.rl_lrqb_pay)
    RelativeLayout rlLrqbPay;

    @Bind(R.id.rl_lrqb_pay_ye)
    RelativeLayout rlLrqbPayYe;

    @Bind(R.id.rl_wx_pay)
    RelativeLayout rlWxPay;

    @Bind(R.id.img_right_arrow)
            ImageView imgRightArrow;
    @Bind(R.id.ll_other_info)
            LinearLayout llOtherInfo;

    @Bind(R.id.checkBox_lrlrYL)
            ImageView checkBoxLrlrYL;
    @Bind(R.id.checkBox_lrlpk)
            ImageView checkBoxLrlpk;
    @Bind(R.id.checkBox_lrlrYWT)
            ImageView checkBoxLrYWT;

    @Bind(R.id.imageView_lrWX)
            ImageView imageViewLrWX;
    @Bind(R.id.imageView_lrlpk)
            ImageView imageViewLrlpk;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.ll_info_root)
    LinearLayout llInfoRoot;
    @Bind(R.id.imageView_lrZFB)
    ImageView imageViewLrZFB;
    @Bind(R.id.img_right_del)
    ImageView imgRightDel;
    @Bind(R.id.ll_select_coupon)
    LinearLayout llSelectCoupon;
    /**
     * Amount due after coupon and benefit; it and tvHejiJine are rewritten together whenever the
     * coupon, the settled total or the submitted order changes.
     */
    @Bind(R.id.tv_sum_should_pay)
    TextView tvSumShouldPay;
    @Bind(R.id.ll_product_note)
    TextView llProductNote;
    /**
     * Product list filled by cashierIntroJsonAnalytic with one group per cart group, every group
     * expanded.
     */
    @Bind(R.id.expandablelistview)
    MineExpListVeiw expandablelistview;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;

    @Bind(R.id.bottom_buttons)
    LinearLayout bottomButtons;
    @Bind(R.id.tv_share_content)
    TextView tvShareContent;
    @Bind(R.id.imageView_lrYL)
    ImageView imageViewLrYL;
    private TextView button_pay_syt;
    @Bind(R.id.tv_heji_jine)
    TextView tvHejiJine;

    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;

    @Bind(R.id.button_goto_pay)
    TextView buttonGotoPay;
    /**
     * Container for the payment rows; its children are rebuilt from the server's supported-method
     * list.
     */
    @Bind(R.id.ll_pay_methods)
    LinearLayout payMehods;
    @Bind(R.id.ll_cashInfo)
    LinearLayout llCashInfo;

    /**
     * WeChat API handle, created and registered again on every call to preSignORderWx.
     */
    private IWXAPI api;
    /**
     * Entry mode from the "startId" extra: 2 selects the existing-transaction path, and a missing
     * extra gives -1, which takes the cart path.
     */
    private int startID;
    /**
     * When true, a paid order opens the coupon list and closes the buy-flow activities instead of
     * opening the booking screen; onCreate also copies it into ApiConfig.couponBuyFlag.
     */
    boolean isCouponBuy;
    /**
     * Supported methods on the cart path, searched by getPayId to turn a method code into the
     * numeric payType the server expects.
     */
    List<SupportedPaymentMethodsBean> payList = new ArrayList<>();
    /**
     * Supported methods on the existing-transaction path, searched by getPayIdBak.
     */
    List<SupportedPaymentMethodsBean> payListBak = new ArrayList<>();
    /**
     * Last parsed pre-sign reply, for UnionPay or Alipay.
     */
    PreOrderBean preOrderBean;
    /**
     * Parsed cart. Its total_amount is the base from which coupon amounts are subtracted, and
     * settleServiceProduct overwrites that total after a share.
     */
    NewCashierBean cashierBean;
    /**
     * Coupon data from getCouponUrl, sent as JSON to the coupon picker.
     */
    CouPonBeanCash couponBean;
    /**
     * Existing transaction on the startId 2 path. Its trans_no is used as the pay number and its
     * grand_total_amount as the shown total.
     */
    WaitPayBean.TransBean transBean;
    /**
     * Chosen coupon id as text. Empty means no coupon, and submitCouponUrl sends cashCouponId only
     * when this is not empty.
     */
    String couponId = "";
    /**
     * Reply of the order submission. preOrderUnition reads its pay number, so it must be set
     * before that call.
     */
    SubmitCashier submitCashier;
    /**
     * Message code for the Alipay result that preSignORderAli posts from its pay thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final String TAG = "AAA";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so the Alipay result posted from the background pay thread is handled where views
     * and startActivity may be used.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG is handled; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // 返回支付宝的状态
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Coupon purchases go to the coupon list and close the buy flow; other
                        // orders open the booking screen. The same split is used in
                        // onActivityResult and in the balance branch of handleResponse.
                        if (isCouponBuy) {
                            ToastUtil.show(CashierActivity.this, "购买成功");
                            Intent intent = new Intent();
                            intent.setClass(CashierActivity.this, CouponActivity.class);
                            startActivity(intent);
                            ((FKApplication) getApplicationContext()).closeBuyActivititys();
                        } else {
                            Intent intent = new Intent(CashierActivity.this, OnlineBookingActivity.class);
                            // h5ActivitySettle is set only by submitCouponUrl for the activity
                            // purchase card type, which runs only on the cart path, so the startId
                            // 2 path never adds "gotoold".
                            if (h5ActivitySettle) {
                                intent.putExtra("gotoold", true);
                            }
                            intent.putExtra("isCouponBuy", isCouponBuy);
                            startActivity(intent);
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(CashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    /**
     * Selected method code. It starts as BALANCE and is replaced when a parser clicks the first
     * listed row. If the first listed code is none of the seven known ones, no row is clicked and
     * this default stays.
     */
    String currentPayMtn = "BALANCE";

    /**
     * Set when the submitted cart is an activity purchase; on success it adds "gotoold" to the
     * booking screen intent.
     */
    boolean h5ActivitySettle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FKApplication.undesBuylist.add(this);
        // Resets the shared ApiConfig flags for a fresh checkout. couponBuyFlag is set again from
        // the intent a few lines below, and activitySettleFlag is set again only by
        // submitCouponUrl.
        ApiConfig.flagBD = false;
        ApiConfig.cardPayFlag = false;
        ApiConfig.couponBuyFlag = false;
        ApiConfig.activitySettleFlag = false;
        startID = getIntent().getIntExtra("startId", -1);
        isCouponBuy = getIntent().getBooleanExtra("isCouponBuy", false);


        ApiConfig.couponBuyFlag = isCouponBuy;

        // JSON to parse: a transaction on the startId 2 path, a cart otherwise. An empty value
        // skips parsing.
        String needData = getIntent().getStringExtra("needData");
        Log.e(TAG, "onCreate: " + needData);
        // Serial numbers of the cart entries. On the cart path getCouponUrl, submitCouponUrl and
        // settleServiceProduct iterate over them, so the list must be non-null there.
        serialNOs = (List<String>) getIntent().getSerializableExtra("serialNOs");
        // Registration lets the two onEventMainThread methods receive coupon and share events;
        // onDestroy unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);

        Log.e(TAG, "onCreate: " + startID);

        // Existing-transaction path: only payment methods and the total are shown, so the product
        // note, the info area and the remark area are hidden.
        if (startID == 2) {
            if (!TextUtils.isEmpty(needData))//来订单列表支付过来的商品
                cashierIntroJsonAnalyticBak(needData);
            llProductNote.setVisibility(View.GONE);
            llInfoRoot.setVisibility(View.GONE);
            llOtherInfo.setVisibility(View.GONE);

            // grand_total_amount is a string parsed to a double, and any value of 0 or less is
            // shown as 0.00; for example "-5" shows "合计付款:0.00元". This line reads transBean, which
            // is set only when needData was parsed.
            if (Double.parseDouble(transBean.getGrand_total_amount()) > 0)
                tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(Double.parseDouble(transBean.getGrand_total_amount())) + "元");
            else tvHejiJine.setText("合计付款:0.00元");

        } else {
            // Cart path: the cart is parsed before getCouponUrl, because that method's reply
            // handler subtracts the coupon from cashierBean's total.
            if (!TextUtils.isEmpty(needData))//从单品服务确认订单过来的商品
                cashierIntroJsonAnalytic(needData);
            getCouponUrl();
            llProductNote.setVisibility(View.VISIBLE);
            llInfoRoot.setVisibility(View.VISIBLE);
            llOtherInfo.setVisibility(View.VISIBLE);
        }
        setStatubar();

    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_cashier);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {

        // The title bar back button asks for the same confirmation as onBackPressed, and only the
        // positive button leaves the screen.
        builder.setBackVisible(true).setTitle("收银台").setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                final ConfirmDialog dialog = new ConfirmDialog(CashierActivity.this, "您确定离开收银台吗?");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }).build();

    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {


    }

    /**
     * Handles coupon picking, coupon removal and the pay button.
     */
    @OnClick({R.id.ll_select_coupon, R.id.img_right_del, R.id.button_goto_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_coupon:
                // Opens the coupon picker with startId 2 and the coupon data as JSON; the choice
                // comes back as a CouponSelect event handled by onEventMainThread.
                Intent intent = new Intent(this, CouponActivity.class);
                intent.putExtra("startId", 2);
                intent.putExtra("data", new Gson().toJson(couponBean));
                startActivity(intent);
                break;
            case R.id.img_right_del:
                // Removing the coupon restores the arrow and empties couponId, so submitCouponUrl
                // sends no cashCouponId. The display then goes back to the cart total.
                imgRightDel.setVisibility(View.INVISIBLE);
                imgRightArrow.setVisibility(View.VISIBLE);
                couponId = "";
                tvConponInfo.setText("");
                // A negative cart total is shown as 0.
                double money = cashierBean.getTotal_amount() < 0 ? 0 : cashierBean.getTotal_amount();
                tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatMoney(money));
                tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(money) + "元");
                break;
            case R.id.button_goto_pay:
                hideKeyboard();
                if (TextUtils.isEmpty(currentPayMtn)) {
                    ToastUtil.showText(this, "请选择支付方式");
                    return;
                }
                // Existing transaction: each known code sends the same request, with the id looked
                // up in payListBak and the transaction number as pay number. A code outside the
                // seven sends nothing.
                if (startID == 2) {
                    if ("BYCARD".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }
                    if ("BALANCE".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }
                    if ("WALLET".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }
                    if ("ALIPAY".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }
                    if ("UNIONPAY".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }
                    if ("WXPAY".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }

                    if ("MERCHANTSPAY".equals(currentPayMtn)) {
                        preOrderUnitionBak(getPayIdBak(currentPayMtn), transBean.getTrans_no());
                    }
                } else {
                    // Cart path: the order is submitted first, and the pay request follows from
                    // the submission reply.
                    submitCouponUrl();
                }
                break;
        }
    }

    /**
     * Linear search of payList for the code. It returns the first match's id, or 1 when nothing
     * matches or the list is empty. Example: with [{ALIPAY, 3}], "ALIPAY" gives 3 and "WXPAY"
     * gives 1.
     */
    public int getPayId(String vaule) {
        for (int i = 0; i < payList.size(); i++) {
            if (vaule.equals(payList.get(i).getCode())) {
                return payList.get(i).getId();
            }
        }
        return 1;
    }

    /**
     * Same lookup over payListBak, with the same fallback of 1.
     */
    public int getPayIdBak(String vaule) {
        for (int i = 0; i < payListBak.size(); i++) {
            if (vaule.equals(payListBak.get(i).getCode())) {
                return payListBak.get(i).getId();
            }
        }
        return 1;
    }

    /**
     * 调用银联支付
     */
    public void payUnionPay(String postData) {

        // Hands the transaction number to the UnionPay control, whose answer comes back through
        // onActivityResult; a failure to start is only printed.
        try {
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null,
                    null, postData, "00");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Forwards every result to Umeng first so its share callbacks still fire, then reads the
     * UnionPay outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
        // Only RESULT_OK with request code 10 and non-null data is handled; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            String msg = "";
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        // pay_result is compared ignoring case. Success navigates like the other
                        // success paths, while fail and cancel set a message. For success, and for
                        // any other text, msg stays empty and that empty text is still passed to
                        // ToastUtil.show.
                        String str = data.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            if (isCouponBuy) {
                                ToastUtil.show(this, "购买成功");
                                Intent intent = new Intent();
                                intent.setClass(this, CouponActivity.class);
                                startActivity(intent);
                                ((FKApplication) getApplicationContext()).closeBuyActivititys();
                            } else {
                                Intent intent = new Intent(this, OnlineBookingActivity.class);
                                if (h5ActivitySettle) {
                                    intent.putExtra("gotoold", true);
                                }
                                startActivity(intent);
                            }
                        } else if (str.equalsIgnoreCase("fail")) {
                            msg = "支付失败！";
                        } else if (str.equalsIgnoreCase("cancel")) {
                            msg = "取消支付";
                        }
                        ToastUtil.show(this, msg);
                    }
            }


        }


    }

    /**
     * 购物车信息json解析
     * json解析
     */
    void cashierIntroJsonAnalytic(String jsonStr) {
        // Parses the cart and fills the product list, totals and payment rows. Any exception is
        // logged, and the steps after the one that failed are skipped.
        try {
            cashierBean = new Gson().fromJson(jsonStr, NewCashierBean.class);

            CashierProductInfoAdapter adapter = new CashierProductInfoAdapter(this);
            // Group list and child list are filled in the same order, so child list entry i
            // belongs to group i. length adds up the entries across groups; groups of 2 and 3
            // entries give "共计5件商品".
            adapter.getGroupList().addAll(cashierBean.getGroups());
            int length = 0;
            for (int i = 0; i < cashierBean.getGroups().size(); i++) {
                adapter.getChildList().add(cashierBean.getGroups().get(i).getEntries());
                length += cashierBean.getGroups().get(i).getEntries().size();
            }
            expandablelistview.setAdapter(adapter);
            // Read before any group is expanded, while all groups are collapsed, so the count
            // equals the number of groups.
            int groupCount = expandablelistview.getCount();
            for (int i = 0; i < groupCount; i++) {
                expandablelistview.expandGroup(i);
            }

            productNumSum.setText("共计" + length + "件商品");
            tvProductSumMoney.setText("￥" + PhoneValidator.getInstance().formatMoney(cashierBean.getTotal_amount()));
            // Rows are detached and re-added in server order, so a method missing from the list
            // has no row. A code listed twice makes addView throw for a view that already has a
            // parent, which the catch below logs.
            payMehods.removeAllViews();
            for (int i = 0; i < cashierBean.getSupported_payment_methods().size(); i++) {
                String paytype = cashierBean.getSupported_payment_methods().get(i).getCode();
                // 第一个支付方式默认选中
                if (i == 0) {
                    if (paytype != null && paytype.equals("BYCARD")) {
                        payMehods.addView(rlLrlpk);
                        rlLrlpk.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("BALANCE")) {
                        payMehods.addView(rlLrqbPayYe);
                        rlLrqbPayYe.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("WALLET")) {
                        payMehods.addView(rlLrqbPay);
                        rlLrqbPay.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("ALIPAY")) {
                        payMehods.addView(rlAliApy);
                        rlAliApy.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("WXPAY")) {
                        payMehods.addView(rlWxPay);
                        rlWxPay.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("UNIONPAY")) {
                        payMehods.addView(rlUnitionPay);
                        rlUnitionPay.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("MERCHANTSPAY")) {
                        payMehods.addView(rl_YWT_pay);
                        rl_YWT_pay.performClick();
                        continue;
                    }
                }
                // Each later method is added and made visible without being selected.
                if (paytype != null && paytype.equals("BYCARD")) {
                    payMehods.addView(rlLrlpk);
                    rlLrlpk.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("BALANCE")) {
                    payMehods.addView(rlLrqbPayYe);
                    rlLrqbPayYe.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("WALLET")) {
                    payMehods.addView(rlLrqbPay);
                    rlLrqbPay.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("ALIPAY")) {
                    payMehods.addView(rlAliApy);
                    rlAliApy.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("WXPAY")) {
                    payMehods.addView(rlWxPay);
                    rlWxPay.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("UNIONPAY")) {
                    payMehods.addView(rlUnitionPay);
                    rlUnitionPay.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("MERCHANTSPAY")) {
                    payMehods.addView(rl_YWT_pay);
                    rl_YWT_pay.setVisibility(View.VISIBLE);
                }
            }

            // Stored after the rows are built, for getPayId at pay time.
            payList = cashierBean.getSupported_payment_methods();
            // 优惠有关内容
            if (cashierBean.getBenefits() != null && cashierBean.getBenefits().size() > 0) {
                tvShareMenu.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                tvShareContent.setText(cashierBean.getBenefits().get(0).getTip());
            } else {
                tvShareMenu.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }

    }

    /**
     * 购物车信息json解析
     * json解析
     */
    void cashierIntroJsonAnalyticBak(String jsonStr) {
        // Parses an existing transaction and rebuilds the payment rows the same way as
        // cashierIntroJsonAnalytic, without the product list or benefits.
        try {
            transBean = new Gson().fromJson(jsonStr, WaitPayBean.TransBean.class);
            // Set before the rows are built, so getPayIdBak can look up ids even if building a row
            // fails.
            payListBak = transBean.getSupported_payment_methods();
            payMehods.removeAllViews();
            for (int i = 0; i < transBean.getSupported_payment_methods().size(); i++) {
                String paytype = transBean.getSupported_payment_methods().get(i).getCode();
                // 第一个支付方式默认选中
                if (i == 0) {
                    if (paytype != null && paytype.equals("BYCARD")) {
                        payMehods.addView(rlLrlpk);
                        rlLrlpk.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("BALANCE")) {
                        payMehods.addView(rlLrqbPayYe);
                        rlLrqbPayYe.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("WALLET")) {
                        payMehods.addView(rlLrqbPay);
                        rlLrqbPay.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("ALIPAY")) {
                        payMehods.addView(rlAliApy);
                        rlAliApy.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("WXPAY")) {
                        payMehods.addView(rlWxPay);
                        rlWxPay.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("UNIONPAY")) {
                        payMehods.addView(rlUnitionPay);
                        rlUnitionPay.performClick();
                        continue;
                    } else if (paytype != null && paytype.equals("MERCHANTSPAY")) {
                        payMehods.addView(rl_YWT_pay);
                        rl_YWT_pay.performClick();
                        continue;
                    }
                }
                if (paytype != null && paytype.equals("BYCARD")) {
                    payMehods.addView(rlLrlpk);
                    rlLrlpk.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("BALANCE")) {
                    payMehods.addView(rlLrqbPayYe);
                    rlLrqbPayYe.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("WALLET")) {
                    payMehods.addView(rlLrqbPay);
                    rlLrqbPay.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("ALIPAY")) {
                    payMehods.addView(rlAliApy);
                    rlAliApy.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("WXPAY")) {
                    payMehods.addView(rlWxPay);
                    rlWxPay.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("UNIONPAY")) {
                    payMehods.addView(rlUnitionPay);
                    rlUnitionPay.setVisibility(View.VISIBLE);
                }
                if (paytype != null && paytype.equals("MERCHANTSPAY")) {
                    payMehods.addView(rl_YWT_pay);
                    rl_YWT_pay.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }

    }


    /**
     * 商品服务支付
     */
    void preOrderUnition(int type) {
        // Cart path pay request with the zip code, the submitted pay number, the method id, the
        // device type and the Wi-Fi IP. It needs submitCashier from submitCouponUrl, and it
        // enables the pay button that submitCouponUrl disabled.
        HttpClient2.get(ApiConfig.CART_PAY_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&payNo="
                + submitCashier.getPay_no() + "&payType=" + type + "&deviceType=android&ip=" + getPhoneip(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a 400 reply shows the server's msg, or the raw body when that body has no
                // readable msg; other HTTP codes show nothing. In every case the button is enabled
                // again.
                if (ex instanceof HttpException) {
                    HttpException h = (HttpException) ex;
                    if (h.getCode() == 400) {
                        JSONObject re;
                        try {
                            re = new JSONObject(h.getResult());
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(CashierActivity.this, h.getResult());
                        }
                    }

                } else {//网络异常  or 其他
                    ToastUtil.show(CashierActivity.this, "网络异常");
                }
                ex.printStackTrace();

                buttonGotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Plain helper of the callback. It routes by currentPayMtn as that field stands when
            // the reply arrives.
            public void handleResponse(String response) {
                buttonGotoPay.setEnabled(true);
                LogUtil.debug("获取数据", response);
                // Alipay, UnionPay, WeChat and merchant pay need a second step driven by the
                // reply; the other three settle on the server and report a success flag.
                if ("ALIPAY".equals(currentPayMtn)) {
                    preSignORderAli(response);
                } else if ("UNIONPAY".equals(currentPayMtn)) {
                    preSignORder(response);
                } else if ("WXPAY".equals(currentPayMtn)) {
                    preSignORderWx(response);
                } else if ("MERCHANTSPAY".equals(currentPayMtn)) {
                    preSignORderYWT(response);
                } else if ("BALANCE".equals(currentPayMtn) ||
                        "WALLET".equals(currentPayMtn) ||
                        "BYCARD".equals(currentPayMtn)) {
                    JSONObject re;
                    try {
                        re = new JSONObject(response);
                        // On success, coupon purchases open the coupon list and other orders open
                        // the booking screen. A false flag shows msg, and a body missing these
                        // keys shows the data error toast.
                        if (re.getBoolean("success")) {
                            if (isCouponBuy) {
                                ToastUtil.show(CashierActivity.this, "购买成功");
                                Intent intent = new Intent();
                                intent.setClass(CashierActivity.this, CouponActivity.class);
                                startActivity(intent);
                                ((FKApplication) getApplicationContext()).closeBuyActivititys();
                            } else {
                                Intent intent = new Intent(CashierActivity.this, OnlineBookingActivity.class);
                                if (h5ActivitySettle) {
                                    intent.putExtra("gotoold", true);
                                }
                                intent.putExtra("isCouponBuy", isCouponBuy);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                            buttonGotoPay.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(CashierActivity.this, "数据异常");
                        buttonGotoPay.setEnabled(true);
                    }
                }
            }

        });
    }

    /**
     * 商品服务支付
     */
    void preOrderUnitionBak(int type, String payNo) {
        // Same request as preOrderUnition for the existing-transaction path, with the pay number
        // passed in. The button is disabled here until a reply or error arrives.
        buttonGotoPay.setEnabled(false);
        HttpClient2.get(ApiConfig.CART_PAY_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&payNo="
                + payNo + "&payType=" + type + "&deviceType=android&ip=" + getPhoneip(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException h = (HttpException) ex;
                    if (h.getCode() == 400) {
                        JSONObject re;
                        try {
                            re = new JSONObject(h.getResult());
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(CashierActivity.this, h.getResult());
                        }
                    }

                } else {//网络异常  or 其他
                    ToastUtil.show(CashierActivity.this, "网络异常");
                }
                ex.printStackTrace();

                buttonGotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Same routing as the handleResponse in preOrderUnition.
            public void handleResponse(String response) {
                buttonGotoPay.setEnabled(true);
                LogUtil.debug("获取数据", response);
                if ("ALIPAY".equals(currentPayMtn)) {
                    preSignORderAli(response);
                } else if ("UNIONPAY".equals(currentPayMtn)) {
                    preSignORder(response);
                } else if ("WXPAY".equals(currentPayMtn)) {
                    preSignORderWx(response);
                } else if ("MERCHANTSPAY".equals(currentPayMtn)) {
                    preSignORderYWT(response);
                } else if ("BALANCE".equals(currentPayMtn) ||
                        "WALLET".equals(currentPayMtn) ||
                        "BYCARD".equals(currentPayMtn)) {
                    JSONObject re;
                    try {
                        re = new JSONObject(response);
                        if (re.getBoolean("success")) {
                            if (isCouponBuy) {
                                ToastUtil.show(CashierActivity.this, "购买成功");
                                Intent intent = new Intent();
                                intent.setClass(CashierActivity.this, CouponActivity.class);
                                startActivity(intent);
                                ((FKApplication) getApplicationContext()).closeBuyActivititys();
                            } else {
                                Intent intent = new Intent(CashierActivity.this, OnlineBookingActivity.class);
                                if (h5ActivitySettle) {
                                    intent.putExtra("gotoold", true);
                                }
                                intent.putExtra("isCouponBuy", isCouponBuy);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                            buttonGotoPay.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(CashierActivity.this, "数据异常");
                        buttonGotoPay.setEnabled(true);
                    }
                }
            }

        });
    }

    /**
     * 从返回到收银台获取缓存数据，类似于商品服务界面的数据
     */
    void getCouponUrl() {

        // Asks the server for the cart's coupon choice. The URL repeats serialNo once per entry,
        // so serials A and B give "zipcode=Z&serialNo=A&serialNo=B".
        String url = ApiConfig.CASH_BY_PAYNO_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode();
        for (int i = 0; i < serialNOs.size(); i++) {
            url += "&serialNo=" + serialNOs.get(i);
        }

        HttpClient2.get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException h = (HttpException) ex;
                    if (h.getCode() == 400) {
                        JSONObject re;
                        try {
                            re = new JSONObject(h.getResult());
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(CashierActivity.this, h.getResult());
                        }
                    }

                } else {//网络异常  or 其他
                    ToastUtil.show(CashierActivity.this, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // A preselected coupon is applied at once: due = cart total minus coupon amount,
            // floored at 0. For example, 100 - 30 gives 70 and 100 - 120 gives 0. Without a
            // preselected coupon the full cart total is shown.
            public void handleResponse(String response) {
                couponBean = new Gson().fromJson(response, CouPonBeanCash.class);
                CouPonBeanCash.SelectedBean selected = couponBean.getSelected();
                if (selected != null) {
                    // couponId is what submitCouponUrl later sends as cashCouponId.
                    couponId = selected.getId() + "";
                    tvConponInfo.setText((selected.getGroup_name()));
                    imgRightDel.setVisibility(View.VISIBLE);
                    imgRightArrow.setVisibility(View.INVISIBLE);
                    double sum = cashierBean.getTotal_amount() - selected.getAmount();
                    sum = sum < 0 ? 0 : sum;
                    tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatMoney(sum));
                    tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(sum) + "元");
                } else {
                    tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatMoney(cashierBean.getTotal_amount()));
                    tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(cashierBean.getTotal_amount()) + "元");
                }

            }

        });
    }


    /**
     * 购物车中的确认下单，如果选中优惠券，则传入相应id。
     */
    void submitCouponUrl() {
        // Submits the cart as an order with coupon, remark and rule id, then starts the pay
        // request for the selected method from the reply. The button disabled here is enabled
        // again in preOrderUnition's callbacks or by a failed submission.
        buttonGotoPay.setEnabled(false);
        String url = ApiConfig.CART_SUBMIT_PATH;
        // IdentityHashMap 允许多个同名的 serialNo 参数
        Map params = new IdentityHashMap<>();
        for (int i = 0; i < serialNOs.size(); i++) {
            // new String gives each key its own identity, so IdentityHashMap keeps every serial.
            // With the literal alone, every key would be the same reference, and each put would
            // replace the last.
            params.put(new String("serialNo"), serialNOs.get(i));
        }

        if (!TextUtils.isEmpty(couponId)) {
            params.put("cashCouponId", couponId);
        }
        // The remark is trimmed and sent only when text remains.
        if (!TextUtils.isEmpty(etUserneed.getText().toString().trim())) {
            params.put("extra_remark", etUserneed.getText().toString().trim());
        }

        String ruleId = "";
        String rule_id;
        // rule_id comes from the first benefit. No benefits, an empty list, or any other failure
        // here gives an empty rule id.
        try {
            rule_id = cashierBean.getBenefits().get(0).getRule_id();

        } catch (Exception e) {
            e.printStackTrace();
            rule_id = "";
        }

        // The rule id is sent only after a successful share has set isShareSuccess.
        if (!TextUtils.isEmpty(rule_id) && isShareSuccess) {
            ruleId = rule_id;
            params.put("rule_id", ruleId);
        }
        String cardType = getIntent().getStringExtra("cardType");
        // Maintenance card checkouts append "&flag=2" to the submit URL.
        if ("MAINTENANCE_CARD_PAYOUT".equals(cardType)) {//维护卡
            url += "&flag" + "=2";
        }

        // Activity purchases set h5ActivitySettle, read by success navigation, and the shared
        // ApiConfig.activitySettleFlag.
        if ("PURCHASING_FOR_ACTIVITY".equals(cardType)) {
            h5ActivitySettle = true;
            ApiConfig.activitySettleFlag = true;
        }
        HttpClient2.post(url, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException h = (HttpException) ex;
                    if (h.getCode() == 400) {
                        JSONObject re;
                        try {
                            re = new JSONObject(h.getResult());
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(CashierActivity.this, h.getResult());
                        }
                    }

                } else {//网络异常  or 其他
                    ToastUtil.show(CashierActivity.this, "网络异常");
                }
                ex.printStackTrace();
                buttonGotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String response) {
                LogUtil.debug("获取数据fuck-subimit->", response);

                // Gson returns null for an empty body, and that case ends here with a network
                // error toast.
                submitCashier = new Gson().fromJson(response, SubmitCashier.class);
                if (submitCashier == null) {
                    ToastUtil.showText(CashierActivity.this, "网络异常");
                    return;
                }
                // The display switches to the server's total for the submitted order, and the pay
                // number is also stored in ApiConfig.currentPayNo.
                tvOrerNum.setText(submitCashier.getPay_no() + "");
                tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatMoney(submitCashier.getTotal_amount()));
                tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(submitCashier.getTotal_amount()) + "元");
                ApiConfig.currentPayNo = submitCashier.getPay_no();
                // Each known code sends the pay request with its id from payList, and getPayId
                // falls back to 1 for an unlisted code.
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

        });
    }

    /**
     * 获取银联支付的支付前的签名获取
     * json解析
     */
    void preSignORder(String response) {

        // Reads the UnionPay transaction number from signResult and starts the control; a parse
        // failure is only logged.
        try {
            preOrderBean = new Gson().fromJson(response, PreOrderBean.class);
            payUnionPay(preOrderBean.getSignResult().getTn());
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }

    }

    /**
     * 获取支付宝支付的支付前的签名获取
     * json解析
     */
    void preSignORderAli(String response) {

        // Builds the Alipay order string from the signed content. For example, content "a=1" and
        // sign "s" give a=1&sign="s"&sign_type="RSA".
        try {
            preOrderBean = new Gson().fromJson(response, PreOrderBean.class);
            final String payInfo = preOrderBean.getSignResult().getContent() + "&sign=\"" + preOrderBean.getSignResult().getSign() + "\"&" + "sign_type=\"RSA\"";

            // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
            // result map to mHandler for the main thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(CashierActivity.this);
                    // 调用支付接口，获取支付结果
                    System.out.println(payInfo);
                    Map<String, String> resultMap = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = resultMap;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    public String getPhoneip() {//获取手机IP地址
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * 选择优惠券，重新对价格进行计算。
     */
    public void onEventMainThread(CouponSelect couponBuy) {
        // Applies a coupon from the picker: due = cart total minus coupon amount, floored at 0, so
        // 50 - 80 gives 0. The coupon name is shown, and the delete icon replaces the arrow.
        couponId = couponBuy.getCouponId() + "";
        tvConponInfo.setText(couponBuy.getCouponName());
        imgRightDel.setVisibility(View.VISIBLE);
        imgRightArrow.setVisibility(View.INVISIBLE);
        double sum = cashierBean.getTotal_amount() - couponBuy.getAmouont();
        sum = sum < 0 ? 0 : sum;
        tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatMoney(sum));
        tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(sum) + "元");
    }

    /**
     * A row click selects one method: that row's checkbox gets the selected image, the other six
     * get the default one, and currentPayMtn takes the row's code. The share button instead runs
     * the first benefit's action.
     */
    @OnClick({R.id.rl_ali_apy, R.id.rl_yiwangtong_pay, R.id.rl_lrqb_pay, R.id.rl_wx_pay, R.id.rl_unition_pay,R.id.rl_lrlpk, R.id.rl_lrqb_pay_ye, R.id.tv_share_status})
    public void onClickPayMeth(View view) {
        switch (view.getId()) {
            case R.id.tv_share_status:

                // Nothing happens when there is no benefit.
                if (cashierBean.getBenefits() == null || cashierBean.getBenefits().size() == 0) {
                    return;
                }

                // An action using the app's share scheme picks a platform from its method query
                // parameter; any other method, including a missing one, opens the share chooser
                // popup. Actions of any other kind go to DeepLinkRouter, and the checkout closes.
                if (cashierBean.getBenefits().get(0).getAction() != null && cashierBean.getBenefits().get(0).getAction().startsWith("selrorix://share")) {
                    Uri uri = Uri.parse(cashierBean.getBenefits().get(0).getAction());
                    String shareType = uri.getQueryParameter("method");
                    // getQueryParameter returns null if "method" is missing, so that case is
                    // switched on as an empty string.
                    switch (shareType == null ? "" : shareType) {
                        case "WECHAT":
                            shareToDirectPlatForm(0, cashierBean.getBenefits().get(0).getAction_data().getThumb(), cashierBean.getBenefits().get(0).getAction_data().getTitle(),
                                    cashierBean.getBenefits().get(0).getAction_data().getDescription(), cashierBean.getBenefits().get(0).getAction_data().getUrl());
                            break;
                        case "WECHAT_MOMENTS":
                            shareToDirectPlatForm(1, cashierBean.getBenefits().get(0).getAction_data().getThumb(), cashierBean.getBenefits().get(0).getAction_data().getTitle(),
                                    cashierBean.getBenefits().get(0).getAction_data().getDescription(), cashierBean.getBenefits().get(0).getAction_data().getUrl());
                            break;
                        case "QQ":
                            shareToDirectPlatForm(2, cashierBean.getBenefits().get(0).getAction_data().getThumb(), cashierBean.getBenefits().get(0).getAction_data().getTitle(),
                                    cashierBean.getBenefits().get(0).getAction_data().getDescription(), cashierBean.getBenefits().get(0).getAction_data().getUrl());
                            break;
                        case "SINA":
                            shareToDirectPlatForm(3, cashierBean.getBenefits().get(0).getAction_data().getThumb(), cashierBean.getBenefits().get(0).getAction_data().getTitle(),
                                    cashierBean.getBenefits().get(0).getAction_data().getDescription(), cashierBean.getBenefits().get(0).getAction_data().getUrl());
                            break;
                        default:
                            SharePopup sharePopup = new SharePopup(this, ll_bg, SharePopup.SHARE_FROM_MAMA,
                                    cashierBean.getBenefits().get(0).getAction_data().getTitle(),
                                    cashierBean.getBenefits().get(0).getAction_data().getDescription(),
                                    cashierBean.getBenefits().get(0).getAction_data().getUrl(),
                                    cashierBean.getBenefits().get(0).getAction_data().getThumb(),"品味生活");
                            sharePopup.show2();
                            break;
                    }
                } else {
                    DeepLinkRouter.getInstance(this).handleUri(cashierBean.getBenefits().get(0).getAction());
                    finish();
                }
                break;
            case R.id.rl_lrlpk:
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_selc);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_default);
                currentPayMtn = "BYCARD";
                break;
            case R.id.rl_lrqb_pay_ye://balance
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_selc);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_default);
                currentPayMtn = "BALANCE";
                break;
            case R.id.rl_lrqb_pay:
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_selc);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_default);
                currentPayMtn = "WALLET";
                break;
            case R.id.rl_ali_apy:
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_selc);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_default);
                currentPayMtn = "ALIPAY";
                break;
            case R.id.rl_wx_pay:
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_selc);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_default);
                currentPayMtn = "WXPAY";
                break;
            case R.id.rl_unition_pay:
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_selc);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_default);
                currentPayMtn = "UNIONPAY";
                break;

            case R.id.rl_yiwangtong_pay:
                checkBoxLrlpk.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQBYe.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrQB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrZFB.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrWX.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrlrYL.setImageResource(R.mipmap.btn_moren_default);
                checkBoxLrYWT.setImageResource(R.mipmap.btn_moren_selc);
                currentPayMtn = "MERCHANTSPAY";
                break;
        }
    }

    /**
     * Starts WeChat pay from the server's signResult. The button is disabled while the reply is
     * parsed and enabled again at the end, whatever happens.
     */
    public void preSignORderWx(String response) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        buttonGotoPay.setEnabled(false);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            Log.e("get server pay params:", response);
            JSONObject json = new JSONObject(response);
            // A reply without signResult throws here and ends in the exception toast.
            json = json.getJSONObject("signResult");
            // A signResult without retcode is treated as a prepared order: its fields are copied
            // into a PayReq and handed to the WeChat app by sendReq. If retcode is present, retmsg
            // is shown instead.
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                Toast.makeText(this, "返回错误" +
                        json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        buttonGotoPay.setEnabled(true);


    }

    /**
     * Back always asks first; super.onBackPressed is not called, so only the positive button
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {
        final ConfirmDialog dialog = new ConfirmDialog(CashierActivity.this, "您确定离开收银台吗?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens the merchant pay web page for a pay number. The URL carries the pay number, the user
     * token, the zip code and the Android marker.
     */
    private void payYWT(String payNo) {
        Intent intent = new Intent(CashierActivity.this, YWTPayActivity.class);
        intent.putExtra("url", ApiConfig.CMB_PAY_URL + payNo
                + "&_pre_auth_token=" + AppPrefs.getInstance(this).getUserToken()
                + "&_zipcode=" + AppPrefs.getInstance(this).getZipCode() + "&_from=Android");
        startActivity(intent);
    }

    /**
     * Merchant pay opens a web page for the pay number. The order-list path pays the existing
     * order. On the cart path, with no submitted order yet, it submits first, and that submission
     * leads back here.
     */
    private void preSignORderYWT(String response) {
        // The response parameter is not read on any branch; the page works from a pay number
        // alone.
        if (startID == 2) {
            payYWT(transBean.getTrans_no());
        } else if (submitCashier == null) {
            submitCouponUrl();
        } else {
            payYWT(submitCashier.getPay_no());
        }
    }


    /**
     * UnionPay row, declared here apart from the other rows; the parsers add it when UNIONPAY is
     * listed.
     */
    @Bind(R.id.rl_unition_pay)
    RelativeLayout rlUnitionPay;

    /**
     *  结算，结账
     */
    void settleServiceProduct(String ruleId) {

        // Settles the cart again with the shared benefit rule to get a new total. Card purchases
        // use CARD_BUY_PATH with one &no= per serial, so serials A and B append "&no=A&no=B".
        // Other carts use CART_SETTLE_PATH with &serialNo= and, for maintenance cards, the flag.
        String cardType = getIntent().getStringExtra("cardType");
        String url = ApiConfig.CART_SETTLE_PATH;

        if ("CARD_PURCHASING".equals(cardType)) {
            url = ApiConfig.CARD_BUY_PATH;
            for (int i = 0; i < serialNOs.size(); i++) {
                url += "&no=" + serialNOs.get(i);
            }

        } else {
            for (int i = 0; i < serialNOs.size(); i++) {
                url += "&serialNo=" + serialNOs.get(i);
            }
            if ("MAINTENANCE_CARD_PAYOUT".equals(cardType)) {//维护卡
                url += "&flag" + "=2";
            }
        }

        // This method is called from getShareCnifitUrl, which sets isShareSuccess first, so a
        // non-empty rule id is appended.
        if (!TextUtils.isEmpty(ruleId) && isShareSuccess) {
            url += "&rule_id=" + ruleId;
        }

        HttpClient2.get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException h = (HttpException) ex;
                    if (h.getCode() == 400) {
                        JSONObject re;
                        try {
                            re = new JSONObject(h.getResult());
                            ToastUtil.show(CashierActivity.this, re.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(CashierActivity.this, h.getResult());
                        }
                    }

                } else {//网络异常  or 其他
                    ToastUtil.show(CashierActivity.this, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Only total_amount is copied into cashierBean, so later coupon sums start from the
            // settled total. getCouponUrl then runs even for an empty body and applies its coupon
            // again; a total of 100 settled to 90 with a 20 coupon shows 70.
            public void handleResponse(String response) {
                LogUtil.debug("获取数据", response);
                if (!TextUtils.isEmpty(response)) {
                    NewCashierBean newBean = new Gson().fromJson(response, NewCashierBean.class);
                    cashierBean.setTotal_amount(newBean.getTotal_amount());
                    tvSumShouldPay.setText("￥" + PhoneValidator.getInstance().formatMoney(cashierBean.getTotal_amount()));
                    tvHejiJine.setText("合计付款:" + PhoneValidator.getInstance().formatMoney(cashierBean.getTotal_amount()) + "元");
                }
                //分享成功后对金额进行操作。
                getCouponUrl();
            }

        });
    }

    /**
     * Shares through Umeng: type 0 uses SHARE_MEDIA.WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ and 3 SINA, and
     * any other type does nothing. Each success callback calls getShareCnifitUrl, while failure
     * and cancel only show a toast.
     */
    public void shareToDirectPlatForm(int type, String thumb, String title, String description, String targetUrl) {

        switch (type) {
            case 0:
                UMImage image = new UMImage(CashierActivity.this, thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(CashierActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }

                        })//回调监听器
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(targetUrl)
                        .withMedia(image)
                        .share();//发出分享

                break;
            case 1:
                UMImage image2 = new UMImage(CashierActivity.this, thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(CashierActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }

                        })//回调监听器
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(targetUrl)
                        .withMedia(image2)
                        .share();//发出分享

                break;
            case 2:
                UMImage image3 = new UMImage(CashierActivity.this, thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                // The QQ toasts put the platform name before the text.
                                Toast.makeText(CashierActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(CashierActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                            }

                        })//回调监听器
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(targetUrl)
                        .withMedia(image3)
                        .share();//发出分享

                break;
            case 3:
                UMImage image4 = new UMImage(CashierActivity.this, thumb);
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                                getShareCnifitUrl();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Toast.makeText(CashierActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(CashierActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
                            }

                        })//回调监听器
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(targetUrl)
                        .withMedia(image4)
                        .share();//发出分享

                break;
        }

    }

    /**
     * 有优惠的情况，需要分享成功后去掉一次性优惠
     */
    public void onEventMainThread(StringHolder stringHolder) {
        // Any StringHolder event triggers the same settlement as a share success; the holder's
        // content is not read.
        getShareCnifitUrl();

    }

    @Bind(R.id.tv_share_menu)
    TextView tvShareMenu;
    /**
     * Set true only in getShareCnifitUrl and never reset in this class. It gates the rule id in
     * submitCouponUrl and settleServiceProduct.
     */
    boolean isShareSuccess;

    /**
     * Marks the share as done: greys the icon, the button and the content, disables the button,
     * sets isShareSuccess, and settles again with the first benefit's rule id. benefits must
     * therefore hold at least one entry when this runs.
     */
    void getShareCnifitUrl() {
        imgShareIcon.setImageResource(R.mipmap.share_activity_gray);
        tvShareStatus.setTextColor(0xff828282);
        tvShareStatus.setBackgroundResource(R.drawable.red_bordre_white_content_share_gray);
        tvShareContent.setBackgroundResource(R.drawable.gray_entity);
        tvShareStatus.setEnabled(false);
        isShareSuccess = true;
        settleServiceProduct(cashierBean.getBenefits().get(0).getRule_id());
    }

    ////////////状态栏修改区/////////////////
    public void setStatubar() {
        // KitKat and newer get a translucent status bar through setTranslucentStatus. Android M
        // and newer then clear the translucent flag, which would otherwise override the color, and
        // have the window draw its own transparent status bar with the layout extending beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
    }

    /**
     * Cart serial numbers from the "serialNOs" extra.
     */
    private List<String> serialNOs;
}

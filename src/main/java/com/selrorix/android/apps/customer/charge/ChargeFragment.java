/*
 * Runs a top-up screen with two tabs: tab 0 buys a whole number of one server-supplied plan picked
 * in a horizontal pager, and tab 1 tops up a free amount the user types. Pressing confirm starts a
 * chain of requests. addToCart gets a serialNo, dealSubmit posts it and stores the returned
 * SubmitCashier, showPayMethodPop lets the user pick a method, and preOrderUnition asks for a
 * signed order. That order is handed to the WeChat, Alipay, UnionPay or in-app web payment path.
 * The steps share state through plans, currSelectedPosition, submitCashier and currentPayMtn, so
 * each relies on the one before having set them. The confirm button is disabled while a request is
 * outstanding and re-enabled by request callbacks, a tab change or the popup's dismissal.
 */
package com.selrorix.android.apps.customer.charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.mine.activity.HelpAndFeedBackActivity;
import com.selrorix.android.apps.customer.mine.activity.YWTPayActivity;
import com.selrorix.android.apps.customer.mine_new.bean.LoginProfileBean;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PayResult;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;
import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.SubmitCashier;
import com.selrorix.android.apps.customer.util.ActivityUtils;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.view.indicatorlan.CommonTabLayout;
import com.selrorix.android.apps.customer.view.indicatorlan.CustomTabEntity;
import com.selrorix.android.apps.customer.view.indicatorlan.OnTabSelectListener;
import com.selrorix.android.apps.customer.view.indicatorlan.TabEntity;
import com.selrorix.android.apps.customer.viewpager.recyclerviewpager.RecyclerViewPager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;

/**
 * Implements View.OnClickListener only for the payment popup's views wired in initPopView; clicks
 * on the bound layout go through onViewClicked instead. OnTabSelectListener receives changes from
 * the two-tab indicator.
 */
public class ChargeFragment extends Fragment implements View.OnClickListener, OnTabSelectListener {
    /**
     * Fields annotated with Bind are filled by ChargeFragment$$ViewBinder on each onCreateView and
     * nulled in onDestroyView, so asynchronous callbacks must check them for null before use.
     */
    @Bind(R.id.top_status_bar)
    View                   topStatusBar;
    @Bind(R.id.indicator_my_order)
    CommonTabLayout        indicatorMyOrder;
    @Bind(R.id.view_container)
    FrameLayout            viewContainer;
    @Bind(R.id.iv_message)
    ImageView              ivMessage;
    @Bind(R.id.ll_container_activity)
    LinearLayout           llContainerActivity;
    @Bind(R.id.ll_container_free)
    LinearLayout           llContainerFree;
    @Bind(R.id.recyclerViewPager)
    RecyclerViewPager      mRecyclerView;
    @Bind(R.id.subtract)
    TextView               subtract;
    @Bind(R.id.num)
    EditText               num;
    @Bind(R.id.plus)
    TextView               plus;
    @Bind(R.id.charge_confirm)
    TextView               chargeConfirm;
    @Bind(R.id.rootView)
    View                   rootView;
    @Bind(R.id.tv_phone)
    TextView               tvPhone;
    @Bind(R.id.tv_tip_Login)
    TextView               tvTipLogin;
    @Bind(R.id.account_numb)
    TextView               account_numb;
    @Bind(R.id.free_input_money_first)
    EditText               freeInputMoneyFirst;
    @Bind(R.id.tv_money_free)
    TextView               tvMoneyFree;
    @Bind(R.id.tv_money_keyong)
    TextView               tvMoneyKeyong;
    @Bind(R.id.free_input_money_not_first)
    EditText               freeInputMoneyNotFirst;
    @Bind(R.id.ll_container_not_first)
    LinearLayout           llContainerNotFirst;
    @Bind(R.id.view_sub_container)
    FrameLayout            view_sub_container;
    @Bind(R.id.tips_bottom_left)
    LinearLayout           tipBottomLeft;
    @Bind(R.id.tips_bottom_right)
    LinearLayout           tipBottomRight;
    /**
     * Inflated once and reused for the fragment's whole life, so the same view objects, and
     * whatever text they hold, come back after a view teardown and rebuild.
     */
    private View           contentView;
    /**
     * Holds the two tab titles; built together with contentView so the entries are not added twice
     * when the view is recreated.
     */
    private ArrayList<CustomTabEntity> mTabEntities;          //tab
    private ChargePlanAdapter          adapter;
    /**
     * Index into plans of the page the pager last settled on, updated by the page-change listener;
     * it stays 0 until the user swipes.
     */
    private int    currSelectedPosition;
    /**
     * Set in onViewCreated as screen width divided by 0.64. showPayMethodPop multiplies it back by
     * 0.64, so the popup is about as tall as the screen is wide: 1080 px gives 1687.5 and then a
     * 1080 px popup.
     */
    private double height;
    private int    widthPixels;

    public static final int ON_ITEM_CLICK = 9999999;
    private static final int REFLUSH_CONTENT = 1000;

    //===============支付 popupwindow ===========================
    private PopupWindow                popupWindow;
    private RelativeLayout             rlWxPay, rlAliApy, rlUnitionPay, rlYiwangtongPay; //选择微信,支付宝,银联,网点通
    private LinearLayout               llPayMethods;                               //各种选择支付方式布局(为了计算其高度)
    private TextView                   tvPopConfirm;                               //确定支付
    private ImageView                  ivClosePop;                                 //关闭popupwindow
    private ImageView                  ivCheckWX, ivCheckZFB, ivCheckYL, ivCheckYWT; //头部支付选择图标帮助使用
    private ImageView                  checkBoxLrWX, checkBoxLrZFB, checkBoxLrlrYL, checkBoxLrlrYWT; //弹窗支付选择 ,支付宝,银联,批次通
    private ImageView                  imageViewLrWX, imageViewLrZFB, imageViewLrYL, imageViewLrYWT; //弹窗支付选择
    private TextView                   textViewLrWX, textViewLrZFB, textViewLrYL, textViewLrYWT;  //弹窗支付选择
    private List<ImageView>            checkboxs;                                  //头部,弹窗中那四个 checkBox ,使用他的好处是为了在选择的功能简洁
    /**
     * Created anew on every WeChat payment attempt in preSignORderWx.
     */
    private IWXAPI                     api;                                        //微信api
    /**
     * Holds the last parsed pay-order response from the UnionPay or Alipay path.
     */
    private PreOrderBean               preOrderBean;                               //预订bean
    /**
     * Filled by dealSubmit. getPayId, preOrderUnition, preSignORderYWT and initPopView read it, so
     * the pay steps need a successful submit first.
     */
    private SubmitCashier              submitCashier;
    /**
     * Shows the amount inside the popup; set in initPopView from submitCashier or the typed
     * amount.
     */
    private TextView                   popMoney;
    private TextView                   tvMoneyUnit;
    /**
     * dealResult clears and refills this same list, and confirm and addToCart index it with
     * currSelectedPosition.
     */
    private List<PlansListBean.Plan>   plans;                                      //充值的方案(即List<充值方案的id,充值金额,获赠金额>)
    /**
     * Set only by select, to one of WXPAY, ALIPAY, UNIONPAY or MERCHANTSPAY. getPayId matches it
     * against server codes ignoring case, while handlePayOrderResponse compares it exactly.
     */
    private String currentPayMtn;                                              ///选择第三方支付方式的标志
    /**
     * Starts from the cached preference (default true) and is overwritten by getIsFirstCharge. It
     * chooses which free-amount container is visible and which EditText getEditNumb reads.
     */
    private boolean firstCharge;                                               //是不是首次充值
    /**
     * These values are indexes into checkboxs, so they must follow the order in which initPopView
     * adds the four check icons.
     */
    private static final int PAY_WX    = 0;
    private static final int PAY_ALI   = 1;
    private static final int PAY_YL    = 2;
    private static final int PAY_YWT   = 3;
    /**
     * Message code the Alipay worker thread uses to hand its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 12;
    private static final int SDK_AUTH_FLAG = 22;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and builds the tab list. Later calls after onDestroyView
        // reuse the same view tree, plans list and tab entries.
        if (contentView == null) {
            plans = new ArrayList<PlansListBean.Plan>();
            contentView = inflater.inflate(R.layout.fragment_charge, container, false);
            mTabEntities = new ArrayList<>();
            mTabEntities.add(new TabEntity("活动充值", 0, 0));
            mTabEntities.add(new TabEntity("自由充值", 0, 0));
        }
        // A reused view may still be attached to the container from last time. A View can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        // Binding happens on every call because onDestroyView unbinds, even though the views
        // themselves are the same objects.
        ButterKnife.bind(this, contentView);
        DisplayUtils.setStatusBarPadding(topStatusBar);
        indicatorMyOrder.setTabData(mTabEntities);
        // Forces the activity-plan layout visible, matching the first tab, each time the view is
        // created.
        showView(0);
        // With the default of true, a user with no stored answer first sees the first-charge
        // layout until onResume's server check replaces the value.
        firstCharge = AppPrefs.getInstance(getActivity()).isFirstCharge(true);
        initContainer();
        // Shows the phone and balance cached by an earlier dealProfileResult, so the header is
        // filled while the profile request runs.
        getLocalProfile();
        // Registers for onEventMainThread once per instance. The matching unregister is in
        // onDestroy, not onDestroyView, because this runs on every view creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    /**
     * Empty or missing cached values leave whatever text the views already show.
     */
    private void getLocalProfile() {
        String phone = AppPrefs.getInstance(getActivity()).getMobile();
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        String balance = AppPrefs.getInstance(getActivity()).getBalance();
        if (!TextUtils.isEmpty(balance)) {
            account_numb.setText(balance);
        }
    }

    /**
     * Keeps exactly one of the two free-amount containers visible. It touches bound fields, so it
     * may only run while the view is bound.
     */
    private void initContainer() {
        if (firstCharge) {
            llContainerNotFirst.setVisibility(View.GONE);
            llContainerFree.setVisibility(View.VISIBLE);
        } else {
            llContainerFree.setVisibility(View.GONE);
            llContainerNotFirst.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Measured here rather than in onCreateView; height must be set before any confirm press
        // opens the payment popup.
        widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
        height = widthPixels / 0.64;
        initViewPager();
        indicatorMyOrder.setOnTabSelectListener(this);
        // Requests plans every time the view is created; the result replaces the pager's adapter.
        getData();
        // Keeps the quantity field from staying empty: deleting all text writes 0 back. That
        // setText fires this watcher again, but the text is then non-empty, so it stops there.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    num.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Live preview for the first-charge free amount. At 1000 or more the two labels show the
        // amount and twice the amount: 1500 shows 1500 and 3000, while 999 shows 0 and 0. Text
        // containing any non-digit, such as 12.5, or cleared text leaves both labels as they were.
        freeInputMoneyFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    String trim = s.toString().trim();
                    if (isNumeric(trim)) {
                        // isNumeric accepts any run of digits, so a very long entry makes
                        // Integer.valueOf throw NumberFormatException, which leaves the preview.
                        Integer integer;
                        try {
                            integer = Integer.valueOf(trim);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (integer >= 1000) {
                            tvMoneyFree.setText(String.valueOf(integer));
                            tvMoneyKeyong.setText(String.valueOf(integer * 2));
                        } else {
                            tvMoneyFree.setText("0");
                            tvMoneyKeyong.setText("0");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Window setup is also reapplied in onHiddenChanged whenever the fragment is shown again.
        ActivityUtils.setupWindow(getActivity());
    }

    /**
     * Called only through getIsLogin(true) from onResume. Its error handling is the pattern the
     * other requests here repeat. A 400 shows the msg field of the JSON body, or the raw body if
     * that fails to parse. Other HTTP codes show nothing, and non-HTTP failures show a generic
     * network toast.
     */
    private void getProfile() {
        HttpClient2.get("/v5plus/profile?companyType=0",
                new CommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleProfileResponse((String) o);
                    }

                    public void handleProfileResponse(String result) {
                        dealProfileResult(result);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(getContext(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    throwable.printStackTrace();
                                    ToastUtil.showError(getContext(), httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(getContext(), "网络异常");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * A null tvPhone means the view was unbound before the response came back, so the result is
     * dropped. Otherwise the mobile and balance are shown and written to AppPrefs, which
     * getLocalProfile reads on the next view creation.
     */
    private void dealProfileResult(String result) {
        if (tvPhone == null) {
            return;
        }
        Gson gson = new Gson();
        LoginProfileBean profileBean = gson.fromJson(result, LoginProfileBean.class);

        tvPhone.setText("" + profileBean.mobile);
        account_numb.setText("" + profileBean.balance);
        AppPrefs.getInstance(getContext()).setBalance(String.valueOf(profileBean.balance));
        AppPrefs.getInstance(getContext()).setMobile(String.valueOf(profileBean.mobile));
    }

    /**
     * Fetches the list of top-up plans; dealResult parses it into plans and rebuilds the pager
     * adapter.
     */
    private void getData() {
        HttpClient2.get("/v5plus/top-up-plans",
                new CommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePlansResponse((String) o);
                    }

                    public void handlePlansResponse(String result) {
                        dealResult(result);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(getContext(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    throwable.printStackTrace();
                                    ToastUtil.showError(getContext(), httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(getContext(), "网络异常");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Only the exact text true, in any letter case, marks a first charge; any other body clears
     * the flag. The result is saved to AppPrefs before the UI update so a later onCreateView
     * starts from it. The containers are only switched while the view is bound.
     */
    private void getIsFirstCharge() {
        HttpClient2.get("/v5/user/is_topup_first",
                new CommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleFirstChargeResponse((String) o);
                    }

                    public void handleFirstChargeResponse(String result) {
                        if ("true".equalsIgnoreCase(result)) {
                            firstCharge = true;
                        } else {
                            firstCharge = false;
                        }
                        AppPrefs.getInstance(getActivity()).setFirstCharge(firstCharge);
                        if (llContainerFree != null) {
                            initContainer();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(getContext(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    throwable.printStackTrace();
                                    ToastUtil.showError(getContext(), httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(getContext(), "网络异常");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }


    /**
     * Expects a body shaped like plans: [ {id, amount, free} ], and each id is kept in Plan.type,
     * which addToCart later sends as piId. A JSONException skips building a new adapter, and
     * setAdapter then receives whatever adapter the field already held.
     */
    private void dealResult(String result) {
        if (mRecyclerView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray plans_array = jsonObject.getJSONArray("plans");
            plans.clear();
            for (int i = 0; i < plans_array.length(); i++) {
                JSONObject planObject = plans_array.getJSONObject(i);
                PlansListBean.Plan plan = new PlansListBean.Plan();
                plan.type = planObject.getInt("id");
                plan.amount = planObject.getDouble("amount");
                plan.giftAmount = planObject.getDouble("free");
                plans.add(plan);
            }
            adapter = new ChargePlanAdapter(getContext(), mRecyclerView, plans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化 viewpager
     */
    private void initViewPager() {
        // Lays plans out horizontally in a fixed-size list. The three listeners below keep the
        // page index and the side-page shrink effect in step with the pager.
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                notifyScaleItemSelectedRecyclerViewPager(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // currSelectedPosition is the only link between the pager and the confirm logic.
                currSelectedPosition = newPosition;
            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Applies the resting scale after each layout. With fewer than three children,
                // only the one not on the current page shrinks to 0.9: child 1 when on page 0,
                // otherwise child 0. With three or more, children 0 and 2 shrink, leaving child 1
                // at full size.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    /**
     * 左右缩放,现在正在用
     */
    private void notifyScaleItemSelectedRecyclerViewPager(RecyclerView recyclerViewPager) {
        // Scales each visible child between 0.9 and 1.0 by its distance from the centred slot.
        // padding is the gap left on either side of a centred child: a 1080 pager and an 800 child
        // give 140. Left 140 gives rate 0 and full size, and left -660 gives rate 1 and 0.9. On
        // the right side, left 540 gives rate1 (940 - 540) / 800 = 0.5 and scale 0.95, while left
        // 940 or beyond gives 0.9. Every child is measured against the width of child 0.
        int childCount = recyclerViewPager.getChildCount();
        int width = recyclerViewPager.getChildAt(0).getWidth();
        int padding = (recyclerViewPager.getWidth() - width) / 2;

        for (int j = 0; j < childCount; j++) {
            View v = recyclerViewPager.getChildAt(j);
            if (v.getLeft() <= padding) {
                float rate = 0;
                if (v.getLeft() >= padding - v.getWidth()) {
                    rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                } else {
                    rate = 1;
                }
                v.setScaleY(1 - rate * 0.1f);
                v.setScaleX(1 - rate * 0.1f);
            } else {
                float rate1 = 0;
                if (v.getLeft() <= recyclerViewPager.getWidth() - padding) {
                    rate1 = (recyclerViewPager.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                } else {
                    rate1 = 0;
                }
                v.setScaleY(0.9f + rate1 * 0.1f);
                v.setScaleX(0.9f + rate1 * 0.1f);

            }
        }
    }

    /**
     * Unbinding nulls the bound fields, while contentView stays cached for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Re-enables confirm on every tab switch, which also clears a disabled state left by an
     * earlier attempt.
     */
    @Override
    public void onTabSelect(int position) {
        showView(position);
        chargeConfirm.setEnabled(true);
        chargeConfirm.setClickable(true);


    }

    /**
     * Tab 0 shows the plan pager and the left tip; any other position shows the free-amount area
     * and the right tip.
     */
    private void showView(int position) {
        if (position == 0) {
            view_sub_container.setVisibility(View.GONE);
            llContainerActivity.setVisibility(View.VISIBLE);
            tipBottomLeft.setVisibility(View.VISIBLE);
            tipBottomRight.setVisibility(View.GONE);

        } else {
            view_sub_container.setVisibility(View.VISIBLE);
            llContainerActivity.setVisibility(View.GONE);
            tipBottomLeft.setVisibility(View.GONE);
            tipBottomRight.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Confirm disables its own button before validating, and every validation failure turns it
     * back on. Only a request actually sent by addToCart leaves it off until that request's
     * callbacks run. When not logged in, it opens the login screen without touching the button.
     */
    @OnClick({R.id.iv_message, R.id.subtract, R.id.plus, R.id.charge_confirm, R.id.tv_tip_Login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                startActivity(new Intent(getContext(), HelpAndFeedBackActivity.class));
                break;
            case R.id.charge_confirm://充值确认btn
                if (getIsLogin(false)) {
                    chargeConfirm.setEnabled(false);
                    chargeConfirm.setClickable(false);
                    if (indicatorMyOrder.getCurrentTab() == 0) {//活动充值
                        String numb = num.getText().toString().trim();
                        if (isNumeric(numb)) {
                            // Checked before indexing plans, since an empty list would make
                            // plans.get throw.
                            if (plans.size() == 0) {
                                chargeConfirm.setEnabled(true);
                                chargeConfirm.setClickable(true);
                                ToastUtil.show(getContext(), "没有可用充值活动");
                            } else if (numb.equalsIgnoreCase("0")) {
                                ToastUtil.show(getContext(), "选择要购买的数量");
                                chargeConfirm.setEnabled(true);
                                chargeConfirm.setClickable(true);
                            } else {
                                // The total is truncated to an int: a count of 3 and a plan amount
                                // of 33.5 give 100.5, and 100 is sent.
                                double amount = plans.get(currSelectedPosition).amount;
                                int realAmount;
                                try {
                                    realAmount = (int) (Integer.valueOf(numb) * amount);
                                } catch (NumberFormatException e) {
                                    realAmount = 0;
                                    ToastUtil.show(getContext(), "请选择要购买的数量");
                                    chargeConfirm.setEnabled(true);
                                    chargeConfirm.setClickable(true);
                                }
                                if (realAmount > 0) {
                                    addToCart(indicatorMyOrder.getCurrentTab(), realAmount);//购买充值活动,并且生成购买单号

                                }
                            }
                        } else {
                            // A quantity containing any non-digit is replaced by 0 before the user
                            // is asked again.
                            num.setText("0");
                            ToastUtil.show(getContext(), "请选择要购买的数量");
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                    } else {
                        // Tab 1 uses the amount typed into whichever free-amount field firstCharge
                        // makes visible; 0 stands for both empty and unparsable input.
                        int realAmount = getEditNumb();
                        if (realAmount == 0) {
                            ToastUtil.show(getContext(), "请输入要充值的金额");
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        } else {
                            addToCart(indicatorMyOrder.getCurrentTab(), realAmount);
                        }
                    }

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_tip_Login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.subtract:
                doPlusNumb(-1);
                break;
            case R.id.plus:
                doPlusNumb(+1);
                break;
        }
    }


    /**
     * Handles only the popup's views registered in initPopView. The four method rows just move the
     * selection, and the popup's confirm starts the pay-order request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_pop: ///关闭第三方支付弹窗
                popupWindow.dismiss();
                break;
            case R.id.tv_pop_confirm: //确认支付方式
                // Disables the popup's confirm so a second tap cannot start another pay-order
                // request; preOrderUnition's callbacks enable it again.
                tvPopConfirm.setEnabled(false);
                tvPopConfirm.setEnabled(false);
                preOrderUnition(currentPayMtn);
                break;
            case R.id.rl_wx_pay:
                select(PAY_WX);
                break;
            case R.id.rl_ali_apy:
                select(PAY_ALI);
                break;
            case R.id.rl_unition_pay:
                select(PAY_YL);
                break;
            case R.id.rl_yiwangtong_pay:
                select(PAY_YWT);
                break;
        }
    }

    /**
     * Returns the typed amount, or 0 when the field is empty (after a toast), contains a
     * non-digit, or is too long for an int. For example, 500 gives 500 and 5a gives 0.
     */
    private int getEditNumb() {
        String content;
        if (firstCharge) {
            content = freeInputMoneyFirst.getText().toString().trim();
        } else {
            content = freeInputMoneyNotFirst.getText().toString().trim();
        }
        int numb = 0;
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), "请输入要充值的数值");
        } else {
            if (isNumeric(content)) {
                try {
                    return Integer.valueOf(content);
                } catch (NumberFormatException e) {
                    return numb;
                }
            }
        }
        return numb;
    }

    /**
     * 弹出选择支付方式的窗口
     */
    private void showPayMethodPop() {
        // Builds a new popup on each call, anchored at the bottom of rootView, and dims the
        // activity window to half opacity; PopupDismissListener undoes the dimming. initPopView
        // runs after the popup is shown, to look up its views, preselect WeChat and show the
        // amount.
        View view = View.inflate(getContext(), R.layout.layout_pay_methods, null);
        popupWindow = new PopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.64));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.dialogstyle);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupDismissListener());
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        setBgAlpha(0.5f);
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initPopView(view);
    }


    /**
     * Adds one item to the cart. Tab 1 uses a fixed piId of 1088 and tab 0 the selected plan's id,
     * and the computed amount goes in topup_amount. For example, plan id 7 and amount 100 append
     * &piId=7&quantity=1&topup_amount=100 after the zipcode and channel. A response carrying
     * serialNo moves on to dealSubmit.
     */
    private void addToCart(int currentTab, int realAmount) {
        String params = currentTab == 1 ?
                "&piId="+1088+"&quantity=1&topup_amount="+ realAmount : "&piId=" + plans.get(currSelectedPosition).type + "&quantity=1&topup_amount=" + realAmount;
        HttpClient2.get(ApiConfig.CART_ADD_PATH +
                        "zipcode=" + AppPrefs.getInstance(getContext()).getZipcode() + "&channel=" + FKApplication.channel + params,
                new CommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleCartResponse((String) o);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(getContext(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    throwable.printStackTrace();
                                    ToastUtil.showError(getContext(), httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(getContext(), "网络异常");
                        }
                    }

                    // A body without serialNo throws inside the try, so nothing is submitted and
                    // no popup opens; only the stack trace is printed.
                    public void handleCartResponse(String result) {
                        LogUtil.d("获取数据", result);
                        String serialNo = "";
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            serialNo = jsonObject.getString("serialNo");
                            dealSubmit(serialNo);//充值活动需要选择支付方式,当为自由充值的时候,也需要生成一个serialNo
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                    }

                    // xUtils calls onFinished after success, error or cancellation alike. So the
                    // confirm button comes back on however this request ends, even while
                    // dealSubmit's own request is still running.
                    @Override
                    public void onFinished() {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                    }
                });
    }

    /**
     * Posts the serialNo with flag=3 and keeps the parsed SubmitCashier. The popup and
     * preOrderUnition later read its pay_no, total and supported methods.
     */
    private void dealSubmit(String serialNo) {//选择第三方支付的时候调用该方法
        String quyuParams = ApiConfig.CART_SUBMIT_PATH + "flag=" + 3;
        // IdentityHashMap compares keys by reference, so this freshly created key string is never
        // merged with another key of the same text.
        Map<String, String> map = new IdentityHashMap<>();
        map.put(new String("serialNo"), serialNo);
        HttpClient2.post(quyuParams, map,
                new CommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSubmitResponse((String) o);
                    }

                    // A null parse result shows a network toast. Otherwise the popup opens only
                    // while the view is still bound, since it anchors on rootView.
                    public void handleSubmitResponse(String result) {
                        submitCashier = new Gson().fromJson(result, SubmitCashier.class);
                        if (submitCashier == null) {
                            ToastUtil.show(getContext(), "网络异常");
                        } else if (rootView != null) {
                            showPayMethodPop();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(false);
                            chargeConfirm.setClickable(false);
                        }
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(getContext(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    throwable.printStackTrace();
                                    ToastUtil.showError(getContext(), httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(getContext(), "网络异常");
                        }
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                    }
                });
    }

    /**
     * Steps the quantity by dir and clamps at 0: 3 with -1 gives 2, 1 with -1 gives 0, and 0 with
     * -1 stays 0. Text with a non-digit, or too long for an int, is left untouched.
     */
    private void doPlusNumb(int dir) {
        String source = num.getText().toString().trim();
        if (isNumeric(source)) {
            Integer integer;
            try {
                integer = Integer.valueOf(source);
            } catch (NumberFormatException e) {
                return;
            }
            integer = integer + dir;
            if (integer > 0) {
                num.setText(String.valueOf(integer));
            } else {
                num.setText("0");
            }
        }
    }

    /**
     * Reads the login flag from AppPrefs (default false) and shows either the phone label or the
     * login hint; with isRefresh it also starts a profile request. It touches bound views, so it
     * must only run while the view is bound.
     */
    public boolean getIsLogin(boolean isRefresh) {
        boolean isLogin = AppPrefs.getInstance(getActivity()).isLogin(false);
        if (isLogin) {
            tvPhone.setVisibility(View.VISIBLE);
            tvTipLogin.setVisibility(View.GONE);
            if (isRefresh) {
                getProfile();
            }
        } else {
            tvPhone.setVisibility(View.GONE);
            tvTipLogin.setVisibility(View.VISIBLE);
        }
        return isLogin;
    }

    /**
     * Scans from the last character backwards and returns false at the first non-digit, so 120
     * gives true while 12.5 and -3 give false. It checks characters only, not length, so callers
     * still guard Integer.valueOf with a catch.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            --i;
            if (i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }


    /**
     * Logged-in users get a fresh profile and first-charge check on every resume; logged-out users
     * only get the header switched to the login hint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getIsLogin(true)) {
            getIsFirstCharge();
        }
    }

    /**
     * 选择支付方式弹窗的初始化
     */

    private void initPopView(View view) {
        // Looks up the popup's views, then fills checkboxs with the four small check icons in the
        // PAY_WX, PAY_ALI, PAY_YL, PAY_YWT order that select relies on. select may only run after
        // that list exists. The amount shown comes from submitCashier's total when present,
        // otherwise from getEditNumb.
        tvMoneyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
        popMoney = (TextView) view.findViewById(R.id.pop_money);
        imageViewLrWX = (ImageView) view.findViewById(R.id.imageView_lrWX);
        textViewLrWX = (TextView) view.findViewById(R.id.textView_lrWX);
        checkBoxLrWX = (ImageView) view.findViewById(R.id.checkBox_lrWX);
        rlWxPay = (RelativeLayout) view.findViewById(R.id.rl_wx_pay);
        imageViewLrZFB = (ImageView) view.findViewById(R.id.imageView_lrZFB);
        textViewLrZFB = (TextView) view.findViewById(R.id.textView_lrZFB);
        checkBoxLrZFB = (ImageView) view.findViewById(R.id.checkBox_lrZFB);
        rlAliApy = (RelativeLayout) view.findViewById(R.id.rl_ali_apy);
        imageViewLrYL = (ImageView) view.findViewById(R.id.imageView_lrYL);
        textViewLrYL = (TextView) view.findViewById(R.id.textView_lrYL);
        checkBoxLrlrYL = (ImageView) view.findViewById(R.id.checkBox_lrlrYL);
        rlUnitionPay = (RelativeLayout) view.findViewById(R.id.rl_unition_pay);
        imageViewLrYWT = (ImageView) view.findViewById(R.id.imageView_lrYWT);
        textViewLrYWT = (TextView) view.findViewById(R.id.textView_lrYWT);
        checkBoxLrlrYWT = (ImageView) view.findViewById(R.id.checkBox_lrlrYWT);
        rlYiwangtongPay = (RelativeLayout) view.findViewById(R.id.rl_yiwangtong_pay);
        llPayMethods = ((LinearLayout) view.findViewById(R.id.ll_pay_methods));
        ivCheckWX = (ImageView) view.findViewById(R.id.checkBox_lrWX_little);
        ivCheckZFB = (ImageView) view.findViewById(R.id.checkBox_lrZFB_little);
        ivCheckYL = (ImageView) view.findViewById(R.id.checkBox_lrlrYL_little);
        ivCheckYWT = (ImageView) view.findViewById(R.id.checkBox_lrlrYWT_little);
        tvPopConfirm = ((TextView) view.findViewById(R.id.tv_pop_confirm));
        ivClosePop = (ImageView) view.findViewById(R.id.iv_close_pop);
        checkboxs = new ArrayList<>();
        checkboxs.add(ivCheckWX);
        checkboxs.add(ivCheckZFB);
        checkboxs.add(ivCheckYL);
        checkboxs.add(ivCheckYWT);
        select(PAY_WX);
        rlWxPay.setOnClickListener(this);
        rlAliApy.setOnClickListener(this);
        rlUnitionPay.setOnClickListener(this);
        rlYiwangtongPay.setOnClickListener(this);
        tvPopConfirm.setOnClickListener(this);
        ivClosePop.setOnClickListener(this);
        if (submitCashier != null) {
            popMoney.setText(String.valueOf(submitCashier.getTotal_amount()));
        } else {
            popMoney.setText(String.valueOf(getEditNumb()));
        }
    }

    /**
     * Returns the server id of the first supported method whose code equals currentPayMtn ignoring
     * case, or 1 when none matches.
     */
    private int getPayId(String currentPayMtn) {
        List<SupportedPaymentMethodsBean> supported_payment_methods = submitCashier.getSupported_payment_methods();
        for (int i = 0; i < supported_payment_methods.size(); i++) {
            SupportedPaymentMethodsBean supportedPaymentMethods = supported_payment_methods.get(i);
            if (supportedPaymentMethods.getCode().equalsIgnoreCase(currentPayMtn)) {
                return supportedPaymentMethods.getId();
            }
        }
        return 1;
    }

    /**
     * Requests the signed order for submitCashier's pay_no, sending the chosen method's id, the
     * device type and the Wi-Fi IP from getPhoneip. The success handler branches on currentPayMtn
     * as it stands when the response arrives, not on payMethod.
     */
    private void preOrderUnition(final String payMethod) {
        int payId = getPayId(payMethod);
        HttpClient2.get(ApiConfig.CART_PAY_PATH +
                        "zipcode=" + AppPrefs.getInstance(getContext()).getZipcode() + "&payNo=" + submitCashier.getPay_no() + "&payType=" + payId +
                        "&deviceType=android" + "&ip=" + getPhoneip(),
                new CommonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePayOrderResponse((String) o);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        tvPopConfirm.setEnabled(true);
                        tvPopConfirm.setEnabled(true);
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.getCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(httpException.getResult());
                                    ToastUtil.showError(getContext(), jsonObject.getString("msg"));
                                } catch (Exception e) {
                                    throwable.printStackTrace();
                                    ToastUtil.showError(getContext(), httpException.getResult());
                                }
                            }
                        } else {
                            ToastUtil.showError(getContext(), "网络异常");
                        }
                        throwable.printStackTrace();
                    }

                    // Each of the four codes set by select has its own signing path; the raw
                    // response is printed and logged before dispatch.
                    public void handlePayOrderResponse(String result) {
                        System.out.println(result);
                        LogUtil.d("获取数据", result);
                        if ("ALIPAY".equals(currentPayMtn)) {
                            preSignORderAli(result);
                        } else if ("UNIONPAY".equals(currentPayMtn)) {
                            preSignORder(result);
                        } else if ("WXPAY".equals(currentPayMtn)) {
                            preSignORderWx(result);
                        } else if ("MERCHANTSPAY".equals(currentPayMtn)) {
                            preSignORderYWT(result);
                        }

                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                        tvPopConfirm.setEnabled(true);
                    }

                    @Override
                    public void onFinished() {
                        if (chargeConfirm != null) {
                            chargeConfirm.setEnabled(true);
                            chargeConfirm.setClickable(true);
                        }
                        tvPopConfirm.setEnabled(true);
                    }
                });
    }

    /**
     * The response body is not used; the payment page is opened from submitCashier's pay_no alone.
     */
    private void preSignORderYWT(String result) {
        payYWT(submitCashier.getPay_no());
    }

    /**
     * Hands YWTPayActivity a URL built from the pay number, the stored pre-auth token, the zipcode
     * and a platform marker.
     */
    private void payYWT(String pay_no) {
        Intent intent1 = new Intent(getContext(), YWTPayActivity.class);
        intent1.putExtra("url", ApiConfig.CMB_PAY_URL + pay_no + "&_pre_auth_token="
                + AppPrefs.getInstance(getContext()).getPreAuthToken() + "&_zipcode=" + AppPrefs.getInstance(getContext()).getZipcode()+"&_from=Android");
        startActivity(intent1);
    }


    /**
     * Registers with WeChat, then expects a signResult object, and a retcode key inside it is
     * treated as an error whose retmsg is shown. Otherwise its lower-case fields fill a PayReq
     * that is sent to the WeChat app. A missing key throws and ends in the exception toast.
     */
    public void preSignORderWx(String result) {
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Toast.makeText(getContext(), "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            Log.e("get server pay params:", result);
            JSONObject orion = new JSONObject(result);
            JSONObject signResult = orion.getJSONObject("signResult");
            if (signResult == null || signResult.has("retcode")) {
                Log.d("PAY_GET", "返回错误" + signResult.getString("retmsg"));
                Toast.makeText(getContext(), "返回错误" + signResult.getString("retmsg"), Toast.LENGTH_SHORT).show();
            } else {
                PayReq req = new PayReq();
                req.appId = signResult.getString("appid");
                req.partnerId = signResult.getString("partnerid");
                req.prepayId = signResult.getString("prepayid");
                req.nonceStr = signResult.getString("noncestr");
                req.timeStamp = signResult.getString("timestamp");
                req.packageValue = signResult.getString("package");
                req.sign = signResult.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(getContext(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付宝的支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Receives the Alipay result map posted from the pay thread, so activity starts and toasts
        // run on this handler's thread. Only SDK_PAY_FLAG is handled: result status 9000 opens
        // OnlineBookingActivity, and any other status shows a failure toast.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(getContext(), OnlineBookingActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts UnionPay's pay activity with the transaction number tn; any exception is only
     * printed.
     */
    public void payUnionPay(String tn) {
        try {
            UPPayAssistEx.startPayByJAR(getContext(), PayActivity.class, null, null, tn, "00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the parsed order in preOrderBean and passes its signResult's tn to payUnionPay; a
     * parse failure or missing signResult is only logged.
     */
    void preSignORder(String preOrderbean) {
        try {
            preOrderBean = new Gson().fromJson(preOrderbean, PreOrderBean.class);
            payUnionPay(preOrderBean.getSignResult().getTn());
        } catch (Exception e) {
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * Builds the order string as content plus a quoted sign and sign_type RSA. payV2 waits for the
     * Alipay flow to return its result map, so it runs on a new thread and hands the map to
     * mHandler under SDK_PAY_FLAG.
     */
    void preSignORderAli(String preOrderbean) {
        try {
            preOrderBean = new Gson().fromJson(preOrderbean, PreOrderBean.class);
            final String payInfo = preOrderBean.getSignResult().getContent() + "&sign=\"" + preOrderBean.getSignResult().getSign() + "\"&sign_type=\"RSA\"";
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    System.out.println(payInfo);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }


    /**
     * Shows only the check icon at position and records the matching method code. A position
     * outside 0 to 3 hides every icon and keeps the previous code. checkboxs must already have
     * been filled by initPopView.
     */
    private void select(int position) {
        for (int i = 0; i < checkboxs.size(); i++) {
            ImageView select = checkboxs.get(i);
            if (position != i) {
                select.setVisibility(View.GONE);
            } else {
                select.setVisibility(View.VISIBLE);
            }
        }
        switch (position) {
            case PAY_WX:
                currentPayMtn = "WXPAY";
                break;
            case PAY_ALI:
                currentPayMtn = "ALIPAY";
                break;
            case PAY_YL:
                currentPayMtn = "UNIONPAY";
                break;
            case PAY_YWT:
                currentPayMtn = "MERCHANTSPAY";
                break;
        }
    }

    /**
     * 控制背景的透明度
     */
    public void setBgAlpha(float bgAlpha) {
        // Changes the alpha of the whole host activity window, dimming everything behind the
        // popup; 1.0 restores it.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bgAlpha;
        window.setAttributes(params);
    }

    /**
     * Runs on every dismissal, from the close icon or otherwise, to re-enable confirm and undo the
     * dimming set in showPayMethodPop.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            chargeConfirm.setEnabled(true);
            chargeConfirm.setClickable(true);
            setBgAlpha(1.0f);

        }
    }

    /**
     * Formats the int lowest byte first: bytes 0x04, 0x03, 0x02, 0x01 from high to low give
     * 1.2.3.4.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Switches Wi-Fi on when it is off, then formats the current connection's int address with
     * intToIp for the pay request.
     */
    public String getPhoneip() {
        String phoneip = "";
        WifiManager wm = (WifiManager) getContext().getApplicationContext()
                .getSystemService("wifi");
        if (!wm.isWifiEnabled()) { // WIFI没有打开
            wm.setWifiEnabled(true);
        }
        WifiInfo wi = wm.getConnectionInfo();
        int ipAddress = wi.getIpAddress();
        phoneip = intToIp(ipAddress);
        return phoneip;
    }

    /**
     * Reapplies window setup when the fragment is shown again after being hidden, as onViewCreated
     * does on creation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ActivityUtils.setupWindow(getActivity());
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted Message, and only
     * CHomeActivity.NETWORKAVAILABLE triggers a plans reload. It can arrive while the view is
     * unbound, in which case dealResult drops the response.
     */
    public void onEventMainThread(Message event) {
        if (event.what == CHomeActivity.NETWORKAVAILABLE) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        // After this, posted network events no longer reach onEventMainThread.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

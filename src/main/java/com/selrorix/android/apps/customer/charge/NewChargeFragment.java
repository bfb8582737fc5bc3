/*
 * Lets a signed-in user top up an account balance and pay for it. Plan JSON is fetched, cached raw
 * in activityStr and drawn into the first-charge or later-charge container, chosen by firstCharge.
 * Typing an amount prices the bonus and total from the matching plan. Confirming chains requests:
 * addToCart yields a serial number, dealSubmit turns it into a cashier record, a popup picks the
 * method, and preOrderUnition hands the signed order to that method's SDK or activity. The charge
 * button stays disabled during the chain and comes back when the popup closes.
 */
package com.selrorix.android.apps.customer.charge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.ScrollView;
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
import com.selrorix.android.apps.customer.mine_new.MyRemainActivity;
import com.selrorix.android.apps.customer.mine_new.bean.LoginProfileBean;
import com.selrorix.android.apps.customer.mine_new.bean.NewChargeBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PayResult;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;
import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.SubmitCashier;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;

/**
 * Serves as the TextWatcher for the amount field and as the click listener for the payment popup's
 * rows. Clicks on views wired by the generated binder go to onViewClicked instead.
 */
public class NewChargeFragment extends Fragment implements TextWatcher, View.OnClickListener {
    private static final String TAG = "NewChargeFragment";
    /**
     * The PAY_ values are also indices into checkboxs and arguments to select. They must keep
     * matching the order in which initPopView fills that list.
     */
    private static final int PAY_WX = 0, PAY_ALI = 1, PAY_YL = 2;
    private static final int PAY_YWT = 3;

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_tip_Login)
    TextView tvTipLogin;


    @Bind(R.id.charge_activity_container)
    FrameLayout activityContainer;
    @Bind(R.id.tips_bottom_right)
    LinearLayout tipsBottomRight;
    @Bind(R.id.tips_bottom_left)
    LinearLayout tipsBottomLeft;
    @Bind(R.id.charge_confirm)
    TextView chargeConfirm;
    @Bind(R.id.rootView)
    LinearLayout rootView;
    @Bind(R.id.recharge_msg)
    TextView rechargeMsg;
    @Bind(R.id.et_right)
    EditText etRight;
    @Bind(R.id.tv_zengsong)
    TextView tvZengsong;
    @Bind(R.id.tv_keyong)
    TextView tvKeyong;
    @Bind(R.id.tv_unLogin_tips)
    TextView tvUnLoginTips;
    @Bind(R.id.ll_not_first_add_container)
    LinearLayout llNotFirstAddContainer;
    @Bind(R.id.rl_left)
    TextView rlLeft;
    @Bind(R.id.et_right_hint)
    TextView etRightHint;
    @Bind(R.id.ll_first_add_container)
    LinearLayout llFirstAddContainer;
    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.et_right_showText)
    TextView et_right_showText;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.et_bz)
    EditText etBz;
    @Bind(R.id.account_numb)
    TextView accountNumb;
    @Bind(R.id.container_charge_first)
    LinearLayout containerChargeFirst;
    @Bind(R.id.container_charge_not_first)
    LinearLayout containerChargeNotFirst;

    /**
     * Kept across view recreation, so onCreateView reuses the same inflated tree instead of
     * inflating it again.
     */
    private View contentView;
    /**
     * Holds the plans from the last dealResult. It stays null until the first plans response is
     * parsed, and both onTextChanged and the confirm click check for that.
     */
    private NewChargeBean newChargeBean;
    private TextListAdapter gridAdapter;
    private SizedTextAdapter lvadapter;
    private List<PlansListBean.Plan> plans;          //网络的充值活动的bean
    private PopupWindow popupWindow;
    private TextView popMoney;
    private LinearLayout llPayMethods;
    private ImageView checkBoxLrWX, checkBoxLrZFB, checkBoxLrlrYL;
    private ImageView checkBoxLrlrYWT;
    private RelativeLayout rlWxPay, rlAliApy, rlUnitionPay;
    private TextView tvMoneyUnit;
    private RelativeLayout rlYiwangtongPay;
    /**
     * Overwritten by each preSignORder and preSignORderAli response.
     */
    private PreOrderBean preOrderBean;
    /**
     * Set by dealSubmit. showPayMethodPop, getPayId, preOrderUnition and preSignORderYWT all read
     * from it, so the popup is only shown after it has been assigned.
     */
    private SubmitCashier submitCashier;
    private IWXAPI api;
    private static final int SDK_PAY_FLAG = 12;
    private static final int SDK_AUTH_FLAG = 22;
    /**
     * Holds the method code written by select. preOrderUnition's callback reads it to pick the
     * payment path. It is null until initPopView calls select(0).
     */
    private String currentPayMtn;
    private TextView tvPopConfirm;
    private ImageView ivClosePop;
    private ImageView ivCheckWX;
    private ImageView ivCheckZFB;
    private ImageView ivCheckYL;
    private ImageView ivCheckYWT;
    /**
     * Holds the four selection indicators, in PAY_WX, PAY_ALI, PAY_YL, PAY_YWT order, so a PAY_
     * value indexes its own indicator.
     */
    private List<ImageView> checkboxs;
    /**
     * Decides which plans are shown and priced. When true, only plans with used_for_first set are
     * used; when false, all the others are used.
     */
    private boolean firstCharge;
    private ImageView imageViewLrWX;
    private ImageView imageViewLrZFB;
    private ImageView imageViewLrYL;
    private ImageView imageViewLrYWT;
    private TextView textViewLrWX;
    private TextView textViewLrZFB;
    private TextView textViewLrYL;
    private TextView textViewLrYWT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is inflated only once per fragment instance. Later calls return the same views
        // with whatever state they held.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_charge_new, container, false);
        }
        // A view can have only one parent. When the fragment's view is recreated, the old
        // container may still hold contentView, and adding it again while still attached would
        // throw.
        if (contentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }
        // Binding runs on every call because onDestroyView unbinds, which nulls every bound field.
        ButterKnife.bind(this, contentView);
        getData();
        // Defaults to true when nothing has been stored yet. The stored value is written by
        // getIsFirstCharge.
        firstCharge = AppPrefs.getInstance(getActivity()).isFirstCharge(true);
        // Must run after ButterKnife.bind, because it touches the bound containers.
        initContainer();
        DisplayUtils.setStatusBarPadding(topStatusBar);
        // This registration is paired with the unregister in onDestroyView, so a recreated view
        // registers once again on the same fragment.
        EventBus.getDefault().register(this);
        // Shows the phone and balance cached in preferences until a getProfile response replaces
        // them.
        getLocalProfile();
        // From here on, every edit of the amount runs onTextChanged below.
        etRight.addTextChangedListener(this);
        chargeConfirm.setEnabled(false);  //初始化充值按钮不能点击
        return contentView;
    }

    /**
     * Raw JSON of the last plans response. onResume and getIsFirstCharge reuse it to redraw with a
     * new firstCharge value without another request.
     */
    private String activityStr;

    private void getData() {
        // The body is cached before it is parsed. dealResult uses whatever firstCharge holds when
        // the response arrives, so if the first-charge answer comes later, getIsFirstCharge
        // redraws from this cache.
        HttpClient2.get("/v5plus/top-up-plans", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                activityStr = result;
                dealResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    // Only a 400 shows a message: the body's msg field, or the raw body when that
                    // field cannot be read. Other HTTP codes show nothing, and non-HTTP failures
                    // show a generic network toast.
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getContext(), jsonObject.getString("msg")); //捕获异常显示错误
                        } catch (Exception e) {  //下面如果该json无法解析，就把仍然错误返回
                            ex.printStackTrace();
                            ToastUtil.showToast(getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * INVISIBLE keeps the hidden container's space in the layout. dealResult later uses GONE for
     * the same containers, which removes that space.
     */
    private void initContainer() {
        if (firstCharge) {
            containerChargeNotFirst.setVisibility(View.INVISIBLE);
            containerChargeFirst.setVisibility(View.VISIBLE);
            rechargeMsg.setVisibility(View.VISIBLE);
        } else {
            rechargeMsg.setVisibility(View.INVISIBLE);
            containerChargeNotFirst.setVisibility(View.VISIBLE);
            containerChargeFirst.setVisibility(View.INVISIBLE);
        }
    }

    private void getProfile() {
        // The response fills the phone and balance views through dealProfileResult. Errors are
        // handled the same way as in getData.
        HttpClient2.get("/v5plus/profile?companyType=0", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dealProfileResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getContext(), jsonObject.getString("msg")); //捕获异常显示错误
                        } catch (Exception e) {  //下面如果该json无法解析，就把仍然错误返回
                            ex.printStackTrace();
                            ToastUtil.showToast(getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads the login flag from preferences, defaulting to false. It switches between showing the
     * phone number and the login prompt. Callers use the returned flag to decide whether to go on
     * or open LoginActivity.
     */
    public boolean getIsLogin(boolean needProfile) {

        boolean isLogin = AppPrefs.getInstance(getActivity()).isLoggedIn(false);
        // 根据登陆情况显示电话

        if (isLogin) {
            tvPhone.setVisibility(View.VISIBLE);
            tvTipLogin.setVisibility(View.INVISIBLE);
            // onResume passes true to refresh the profile. Click handlers pass false, because they
            // only need the flag.
            if (needProfile) {
                getProfile();
            }
        } else {
            tvPhone.setVisibility(View.INVISIBLE);
            tvTipLogin.setVisibility(View.VISIBLE);
        }
        return isLogin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the first-charge state comes from the server. In both branches the plan
        // list is redrawn.
        if (getIsLogin(true)) {
            getIsFirstCharge(); //只有登录状态走这一步
        } else {   //假装一下首次充值的状态
            // A signed-out user is always shown the first-charge plans. This value is not written
            // to preferences.
            firstCharge = true;
            if (!TextUtils.isEmpty(activityStr)) {
                dealResult(activityStr);
            } else {
                getData();
            }
            // The balance reads 0 while signed out, overriding any cached value that
            // getLocalProfile showed.
            accountNumb.setText("0");
        }
        // Runs with the current firstCharge straight away. When logged in, getIsFirstCharge runs
        // this again once the server answers.
        initContainer();
    }


    //判断是否为首次充值
    private void getIsFirstCharge() {

        HttpClient2.get("/v5/user/is_topup_first", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any body other than "true", ignoring case, counts as not first. That includes an
                // empty body.
                if ("true".equalsIgnoreCase(result)) {
                    firstCharge = true;
                } else {
                    firstCharge = false;
                }
                // Stored so the next onCreateView starts with this value before any request
                // returns.
                AppPrefs.getInstance(getActivity()).setFirstCharge(firstCharge);
                Log.e(TAG, "onSuccess: " + result);
                initContainer();
                if (!TextUtils.isEmpty(activityStr)) {
                    dealResult(activityStr);
                } else {
                    getData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {// 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getContext(), jsonObject.getString("msg")); //捕获异常显示错误
                        } catch (Exception e) {  //下面如果该json无法解析，就把仍然错误返回
                            ex.printStackTrace();
                            ToastUtil.showToast(getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Returns early on an empty body, so the views keep their cached text. The mobile and balance
     * values are also stored in preferences, which getLocalProfile reads on the next view
     * creation.
     */
    private void dealProfileResult(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        Gson gson = new Gson();
        LoginProfileBean loginBean = gson.fromJson(jsonStr, LoginProfileBean.class);
        tvPhone.setText(loginBean.mobile + "");
        accountNumb.setText(loginBean.balance + "");
        AppPrefs.getInstance(getContext()).setRemaining(String.valueOf(loginBean.balance));
        AppPrefs.getInstance(getContext()).setPhoneNumber(String.valueOf(loginBean.mobile));
    }

    /**
     * Empty preference values leave the views with their layout text.
     */
    private void getLocalProfile() {

        String phoneNumber = AppPrefs.getInstance(getActivity()).getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhone.setText(phoneNumber);
        }

        String remaining = AppPrefs.getInstance(getActivity()).getRemaining();
        if (!TextUtils.isEmpty(remaining)) {
            accountNumb.setText(remaining);
        }
    }

    /**
     * EventBus invokes methods with this name on the main thread, so the view updates below need
     * no handoff.
     */
    public void onEventMainThread(Message event) {
        if (event.what == CHomeActivity.NETWORKAVAILABLE) {
            getData();
        }
        if (event.what == CHomeActivity.CLEAN_INPUT) {  //收到该消息时清空输入框
            // Setting empty text fires onTextChanged. Its empty branch resets the bonus and total
            // to 0 and disables the charge button.
            etRight.setText("");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before ButterKnife.unbind nulls the views, so no event handled after this
        // point can touch a cleared field.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Runs the generated unbind, which sets every bound field to null until the next
        // onCreateView binds again.
        ButterKnife.unbind(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Walks from the last character back to the first and stops at the first non-digit. For "120"
     * it checks 0, 2, 1 and returns true; for "12a" it returns false at once. An empty string also
     * returns true, so getEditNumb checks emptiness first. Character.isDigit accepts any Unicode
     * digit, not only 0 to 9.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns 0 for empty or non-numeric text, and every caller treats 0 as no amount entered.
     */
    private long getEditNumb(String editNumb) {
        long money;
        if (!TextUtils.isEmpty(editNumb) && isNumeric(editNumb)) {
            money = Long.valueOf(editNumb);
        } else {
            money = 0;
        }
        return money;
    }

    /**
     * Parses the whole plan list. Under each branch it builds one row per plan that fits the
     * current firstCharge and shows it in the matching container. An empty string leaves the
     * previous rows and newChargeBean as they were.
     */
    private void dealResult(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        Gson gson = new Gson();
        newChargeBean = gson.fromJson(jsonStr, NewChargeBean.class);
        if (firstCharge) {  //首次充值
            containerChargeFirst.setVisibility(View.VISIBLE);
            containerChargeNotFirst.setVisibility(View.GONE);
            // Keeps only plans marked used_for_first, in server order.
            List<NewChargeBean.PlansV2Bean> allList = newChargeBean.plans_v2;
            List<NewChargeBean.PlansV2Bean> correctList = new ArrayList<>();
            for (int i = 0; i < allList.size(); i++) {
                NewChargeBean.PlansV2Bean plansV2Bean = allList.get(i);
                if (plansV2Bean.used_for_first) {
                    correctList.add(plansV2Bean);
                }
            }
            tvUnLoginTips.setText(newChargeBean.first_top_up_tip);
            // Clearing first means repeated calls from onResume or getIsFirstCharge replace the
            // rows instead of adding duplicates.
            llFirstAddContainer.removeAllViews();
            for (int i = 0; i < correctList.size(); i++) {  // 添加优惠给scrollView
                NewChargeBean.PlansV2Bean plansV2Bean = correctList.get(i);
                View addView = View.inflate(getContext(), R.layout.item_charge_not_first, null);
                TextView tvLrTime = (TextView) addView.findViewById(R.id.tv_Login_left);
                tvLrTime.setText(plansV2Bean.name);
                TextView tvLrMoney = (TextView) addView.findViewById(R.id.tv_Login_right);
                // The rate is shown as given with a percent sign appended, so a rate of 10 shows
                // as "10%".
                tvLrMoney.setText(plansV2Bean.presentation_rate + "%");
                llFirstAddContainer.addView(addView);
            }

        } else {
            containerChargeFirst.setVisibility(View.GONE);
            containerChargeNotFirst.setVisibility(View.VISIBLE);
            // Shows the complement of the first-charge list: every plan without used_for_first.
            List<NewChargeBean.PlansV2Bean> allList = newChargeBean.plans_v2;
            List<NewChargeBean.PlansV2Bean> correctList = new ArrayList<>();
            for (NewChargeBean.PlansV2Bean item : allList) {
                if (item.used_for_first) {
                    continue;
                }
                correctList.add(item);
            }
            llNotFirstAddContainer.removeAllViews();
            for (int i = 0; i < correctList.size(); i++) {  // 添加优惠给scrollView
                NewChargeBean.PlansV2Bean plansV2Bean = correctList.get(i);
                View addView = View.inflate(getContext(), R.layout.item_charge_not_first, null);
                TextView tvLrTime = (TextView) addView.findViewById(R.id.tv_Login_left);
                tvLrTime.setText(plansV2Bean.name);

                TextView tvLrMoney = (TextView) addView.findViewById(R.id.tv_Login_right);
                tvLrMoney.setText(plansV2Bean.presentation_rate + "%");
                llNotFirstAddContainer.addView(addView);
                // The last row gets the highlight color and every earlier row the other color, so
                // with three plans only the third stands out.
                if (i == correctList.size() - 1) {
                    tvLrTime.setTextColor(Color.parseColor("#F34851"));
                    tvLrMoney.setTextColor(Color.parseColor("#F34851"));
                } else {
                    tvLrTime.setTextColor(Color.parseColor("#828282"));
                    tvLrMoney.setTextColor(Color.parseColor("#828282"));
                }
            }
        }
    }

    /**
     * Fires on each edit of the amount. It updates the ￥ preview and the enabled state of the
     * charge button, then prices the amount against the plans that fit firstCharge and writes the
     * bonus to tvZengsong and the total to tvKeyong.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!TextUtils.isEmpty(s)) {
            etRightHint.setVisibility(View.GONE);
            et_right_showText.setVisibility(View.VISIBLE);
            // The preview is built from the raw text, before trimming.
            et_right_showText.setText("￥" + s);

        } else {
            etRightHint.setVisibility(View.VISIBLE);
            et_right_showText.setVisibility(View.GONE);
            tvKeyong.setText("0");
            chargeConfirm.setEnabled(false);
            tvZengsong.setText("0");
            return;
        }
        // Trimmed text that is not all digits gives 0 through getEditNumb.
        String editNumbStr = s.toString().trim();
        final long editNumb = getEditNumb(editNumbStr);
        if (editNumb == 0) {
            chargeConfirm.setEnabled(false);
        }
        // Without plans nothing can be priced, so it fetches them and leaves the bonus and total
        // as they were.
        if (newChargeBean == null) {
            getData();
            return;
        }
        chargeConfirm.setEnabled(true);
        // These are the figures when no plan matches: the total equals the amount and the bonus is
        // 0.
        tvKeyong.setText(editNumb + "");
        tvZengsong.setText("0");
        if (!firstCharge) {
            List<NewChargeBean.PlansV2Bean> allList = newChargeBean.plans_v2;
            for (NewChargeBean.PlansV2Bean item : allList
                    ) {
                if (item.used_for_first) {
                    continue;
                }
                // Bounds are inclusive, and the first matching plan wins. For example, 500 with a
                // plan of min 100, max 999 and rate 10 gives give = 10 * 500 / 100 = 50.0, so the
                // bonus shows "50.0" and the total "550.0". A double plus a long gives a double,
                // hence the ".0".
                if (editNumb >= item.min && editNumb <= item.max) {
                    double give = Double.valueOf(item.presentation_rate) * editNumb / 100; //赠送
                    tvZengsong.setText(give + "");
                    tvKeyong.setText(give + editNumb + "");
                    break;
                }
            }
        } else {   //首次充值走这一步
            List<NewChargeBean.PlansV2Bean> allList = newChargeBean.plans_v2;
            List<NewChargeBean.PlansV2Bean> correctList = new ArrayList<>();
            for (NewChargeBean.PlansV2Bean item : allList) {
                if (item.used_for_first) {
                    correctList.add(item);
                }
            }
            // This loop has no break, so if ranges overlap, the last matching first-charge plan
            // sets the shown figures.
            for (int i = 0; i < correctList.size(); i++) {
                NewChargeBean.PlansV2Bean plansV2Bean = correctList.get(i);
                if (editNumb >= plansV2Bean.min && editNumb <= plansV2Bean.max) {
                    // Same formula as the later-charge branch. 200 at rate 5 gives 5 * 200 / 100 =
                    // 10.0, so the total shows "210.0".
                    double give = (editNumb * Double.valueOf(plansV2Bean.presentation_rate)) / 100; //赠送
                    Log.e(TAG, "onTextChanged: " + give);
                    tvZengsong.setText(give + "");
                    tvKeyong.setText(give + editNumb + "");
                }
            }
        }
    }

    /**
     * The handler shared by the three views the binder wires up, told apart by id.
     */
    @OnClick({R.id.iv_message, R.id.charge_confirm, R.id.tv_tip_Login})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_message:
                MobclickAgent.onEvent(getContext(), "click35");
                intent = new Intent(getContext(), HelpAndFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.charge_confirm:
                MobclickAgent.onEvent(getContext(), "click12");
                // A signed-out user is sent to LoginActivity, and the button's state is left
                // unchanged.
                if (!getIsLogin(false)) {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                // The button is disabled before any request. Each early exit below re-enables it;
                // otherwise it comes back through the request callbacks or when the popup closes.
                chargeConfirm.setEnabled(false);
                chargeConfirm.setClickable(false);
                String money = etRight.getText().toString().trim();
                long editNumb = getEditNumb(money);
                // The amount is read again from etRight here instead of using what onTextChanged
                // computed.
                if (editNumb == 0) {
                    ToastUtil.showToast(getContext(), "请输入要充值的金额");
                    chargeConfirm.setEnabled(true);
                    chargeConfirm.setClickable(true);
                    break;
                }
                if (newChargeBean == null) {
                    ToastUtil.showToast(getContext(), "获取充值活动失败");
                    chargeConfirm.setEnabled(true);
                    chargeConfirm.setClickable(true);
                    break;
                }
                // Only the whole-number digits are sent; the bonus shown on screen is not part of
                // the request.
                addToCart(String.valueOf(editNumb));  //这里是传进去的充值金额
                break;
            case R.id.tv_tip_Login:
                if (!getIsLogin(false)) {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * First link of the payment chain. It adds a top-up item to the cart with the current zip code
     * and channel, then passes the returned serialNo to dealSubmit.
     */
    private void addToCart(String moneyStr) {
        String url = ApiConfig.CART_ADD_PATH + "zipcode=" + AppPrefs.getInstance(getContext()).getZipCode() +
                "&channel=" + FKApplication.channel;
        // The product id and quantity are fixed here; only topup_amount varies with the input.
        String param = "&piId=1088&quantity=1&topup_amount=" + moneyStr;  //充值金额作为加入购物车的参数
        url = url + param;
        HttpClient2.get(url, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.info("获取数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the body lacks serialNo, getString throws, the exception is printed and
                    // the chain stops here.
                    String serialNo = jsonObject.getString("serialNo");
                    dealSubmit(serialNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors re-enable the charge button so the user can retry. Messages follow the
                // same 400-only rule as getData.
                chargeConfirm.setEnabled(true);
                chargeConfirm.setClickable(true);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getContext(), jsonObject.getString("msg"));  //捕获异常显示错误
                        } catch (Exception e) {  //下面如果该json无法解析，就把仍然错误返回
                            ex.printStackTrace();
                            ToastUtil.showToast(getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                chargeConfirm.setEnabled(true);
                chargeConfirm.setClickable(true);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void dealSubmit(String serialNo) {
        // flag, client_ver and the remark from etBz go in the query string, and the cart's
        // serialNo goes in the POST body.
        String url = ApiConfig.CART_SUBMIT_PATH + "flag=" + 3 + "&client_ver=" + "5.5" + "&extra_remark=" + etBz.getText().toString();

        // IdentityHashMap compares keys by reference, and new String makes a fresh key instance
        // for serialNo.
        IdentityHashMap map = new IdentityHashMap();
        map.put(new String("serialNo"), serialNo);
        //这里serialNo 就是购物车返回的数据
        //发起post请求，获取结账台的信息
        HttpClient2.post(url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                submitCashier = new Gson().fromJson(result, SubmitCashier.class);
                // Gson returns null for an empty body, which is caught here before the popup is
                // built.
                if (submitCashier == null) {
                    ToastUtil.showToastLong(getContext(), "网络异常");
                    return;
                }
                showPayMethodPop();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Disables the button on error, but onFinished, which xUtils runs after onSuccess,
                // onError or onCancelled, enables it again once the request ends.
                chargeConfirm.setEnabled(false);
                chargeConfirm.setClickable(false);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getContext(), jsonObject.getString("msg"));  //捕获异常显示错误
                        } catch (Exception e) {  //下面如果该json无法解析，就把仍然错误返回
                            ex.printStackTrace();
                            ToastUtil.showToast(getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常");
                }
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                chargeConfirm.setEnabled(true);
                chargeConfirm.setClickable(true);
            }

            @Override
            public void onFinished() {
                chargeConfirm.setEnabled(true);
                chargeConfirm.setClickable(true);
            }
        });

    }

    /**
     * Opens the method picker at the bottom of rootView and dims the activity window behind it.
     * initPopView then wires the rows. PopDismissListener undoes the dimming and re-enables the
     * charge button however the popup closes.
     */
    private void showPayMethodPop() {
        final View popView = View.inflate(getContext(), R.layout.layout_pay_methods, null);
        // Dividing by 0.64 and multiplying back makes the height about the screen width. A 1080 px
        // wide screen gives 1080 / 0.64 = 1687.5, then 0.64 * 1687.5 = 1080.
        double widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels / 0.64;
        int popHeight = (int) (0.64 * widthPixels);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, popHeight);
        // It is focusable with a non-null background, so the back key closes it and runs the
        // dismiss listener. Outside touches do not close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.dialogstyle);  //动画
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopDismissListener());
        // showAtLocation needs rootView to be attached, which holds while the fragment's view is
        // shown.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 设置背景透明度，范围在0~1之间，0为完全透明，1为完全不透明
        setBgAlpha(0.5f);
        // update() is called on every SDK level except API 24.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup's view fields are found only after the popup is shown, and they are replaced
        // each time it opens.
        initPopView(popView);
        return;
    }

    /**
     * 更改背景透明度
     *
     * @param f
     */
    public void setBgAlpha(float f) {
        // Sets the activity window's overall alpha: 0.5 while the popup is open, 1 after it is
        // dismissed.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams windowLP = window.getAttributes();
        windowLP.alpha = f;
        window.setAttributes(windowLP);
    }

    @Override
    public void onClick(View v) {

        // Handles the popup's rows and buttons, which initPopView registers with this fragment.
        // Row taps only change the selection; only the confirm button sends a request.
        switch (v.getId()) {
            case R.id.rl_ali_apy:
                select(PAY_ALI);
                break;
            case R.id.rl_wx_pay:
                select(PAY_WX);
                break;
            case R.id.rl_unition_pay:
                select(PAY_YL);
                break;
            case R.id.iv_close_pop:
                popupWindow.dismiss();
                break;
            case R.id.rl_yiwangtong_pay:
                select(PAY_YWT);
                break;
            case R.id.tv_pop_confirm:
                // Blocks a second confirm while the pre-order request runs. preOrderUnition's
                // callbacks enable it again.
                tvPopConfirm.setEnabled(false);
                tvPopConfirm.setEnabled(false);
                //这里调用服务器接口，获取交易号
                ApiConfig.payFromOrder = false;
                // These are process-wide static flags on ApiConfig, set before every payment
                // request started from this screen.
                ApiConfig.flagBD = true;
                ApiConfig.payFromOther = false;
                preOrderUnition(currentPayMtn);
                break;
        }
    }


    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * The device's Wi-Fi IP address is sent with the payment request. If Wi-Fi is off, the
     * address is 0.0.0.0.
     */
    public String getPhoneip() {

        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            return intToIp(0);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        return ip;
    }

    /**
     * Finds the server's id for the method code by case-insensitive match in the cashier's
     * supported list. It falls back to 1 when no code matches, and the first match wins.
     */
    private int getPayId(String payMtn) {
        int id = 1;
        List<SupportedPaymentMethodsBean> list = submitCashier.getSupported_payment_methods();
        for (int i = 0; i < list.size(); i++) {
            SupportedPaymentMethodsBean bean = list.get(i);
            if (bean.getCode().equalsIgnoreCase(payMtn)) {
                id = bean.getId();
                break;
            }
        }
        return id;
    }

    /**
     * Requests payment parameters for the cashier's pay_no with the chosen method id and the
     * device's Wi-Fi address, then routes the response to the matching SDK or activity.
     */
    private void preOrderUnition(final String payMtn) {
        int id = getPayId(payMtn);
        String urlAli = ApiConfig.CART_PAY_PATH + "zipcode=" + AppPrefs.getInstance(getContext()).getZipCode() + "&payNo=" + submitCashier.getPay_no() + "&payType=" + id + "&deviceType=android&ip=" + getPhoneip();
        HttpClient2.get(urlAli, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                LogUtil.info("获取数据", result);
                // The branch is chosen by currentPayMtn as it is when the response arrives, not by
                // the payMtn argument. An unknown code falls through and does nothing.
                if ("ALIPAY".equals(currentPayMtn)) {
                    preSignORderAli(result);  //这是支付宝的交易方式
                } else if ("UNIONPAY".equals(currentPayMtn)) {
                    preSignORder(result);//这是银联的交易方式
                } else if ("WXPAY".equals(currentPayMtn)) {
                    preSignORderWx(result);  //这是微信的交易方式
                } else if ("MERCHANTSPAY".equals(currentPayMtn)) {
                    preSignORderYWT(result);  //一网通
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                tvPopConfirm.setEnabled(true);
                tvPopConfirm.setEnabled(true);
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(getContext(), jsonObject.getString("msg"));  //捕获异常显示错误
                        } catch (Exception e) {  //下面如果该json无法解析，就把仍然错误返回
                            ex.printStackTrace();
                            ToastUtil.showToast(getContext(), httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常");
                }
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                chargeConfirm.setEnabled(true);
                chargeConfirm.setClickable(true);
                tvPopConfirm.setEnabled(true);
            }

            @Override
            public void onFinished() {
                chargeConfirm.setEnabled(true);
                chargeConfirm.setClickable(true);
                tvPopConfirm.setEnabled(true);
            }
        });

    }

    /**
     * The pre-order response is not used on this path; only the cashier's pay_no goes forward.
     */
    private void preSignORderYWT(String result) {
        payYWT(submitCashier.getPay_no());
    }

    private void payYWT(String pay_no) {

        // The URL carries the user token and zip code in query parameters and is opened by
        // YWTPayActivity.
        String url = ApiConfig.CMB_PAY_URL + pay_no + "&_pre_auth_token=" + AppPrefs.getInstance(getContext()).getUserToken() + "&_zipcode=" + AppPrefs.getInstance(getContext()).getZipCode() + "&_from=Android";
        Intent intent = new Intent(getContext(), YWTPayActivity.class);
        intent.putExtra("url", url);

        startActivity(intent);
    }

    /**
     * 微信支付
     */
    public void preSignORderWx(String result) {
        // A new IWXAPI is created and registered on each call. It is kept in api, the only
        // reference the fragment holds to it.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        Toast.makeText(getContext(), "获取订单中...", Toast.LENGTH_SHORT).show();

        try {
            Log.e("get server pay params:", result);
            JSONObject jsonObject = new JSONObject(result);
            final JSONObject signParams = jsonObject.getJSONObject("signResult");
            // A signResult that contains retcode counts as a server error, and its retmsg is
            // shown. A missing signResult throws and ends up in the catch below.
            if (null == signParams || signParams.has("retcode")) {
                Log.d("PAY_GET", "返回错误" + signParams.getString("retmsg"));
                Toast.makeText(getContext(), "返回错误" + signParams.getString("retmsg"), Toast.LENGTH_SHORT).show();
            } else {
                // Copies the server-signed fields one to one into PayReq. If any field is missing,
                // getString throws before sendReq runs.
                PayReq req = new PayReq();
                req.appId = signParams.getString("appid");
                req.partnerId = signParams.getString("partnerid");
                req.prepayId = signParams.getString("prepayid");
                req.nonceStr = signParams.getString("noncestr");
                req.timeStamp = signParams.getString("timestamp");
                req.packageValue = signParams.getString("package");
                req.sign = signParams.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(getContext(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * //银联
     *
     * @param tn
     */
    public void payUnionPay(String tn) {

        // Starts the UnionPay payment screen with the transaction number tn. Failures are only
        // printed.
        try {
            UPPayAssistEx.startPayByJAR(getContext(), PayActivity.class, null, null, tn, "00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 银联支付的方式
     *
     * @param result
     */
    void preSignORder(String result) {
        try {
            // Parse failures and a missing sign result are caught and only logged, so no payment
            // screen opens.
            preOrderBean = new Gson().fromJson(result, PreOrderBean.class);
            payUnionPay(preOrderBean.getSignResult().getTn());
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /***
     * 支付宝支付
     *
     * @param result
     */
    void preSignORderAli(String result) {
        try {
            preOrderBean = new Gson().fromJson(result, PreOrderBean.class);
            // The quoted sign and sign_type are appended to the signed content. Content "a=1" with
            // sign "S" becomes a=1&sign="S"&sign_type="RSA".
            final String orderInfo = preOrderBean.getSignResult().getContent() + "&sign=\"" + preOrderBean.getSignResult().getSign() + "\"&sign_type=\"RSA\"";

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    System.out.println(orderInfo);
                    // payV2 blocks until the payment UI returns, which is why it runs on
                    // payThread. true asks the SDK to show its loading view.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Posts the result map to mHandler so the outcome is handled on that handler's
                    // thread, not on payThread.
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
        }

    }

    /**
     * Created when the fragment is constructed, so handleMessage runs on that thread's looper. It
     * handles only SDK_PAY_FLAG messages posted by the payThread in preSignORderAli.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(getContext(), MyRemainActivity.class);
                        // On the success status the balance screen opens; any other status shows a
                        // failure toast.
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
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
     * Finds the popup's views, wires their clicks to onClick, selects the default method and shows
     * the cashier's total_amount.
     */
    private void initPopView(View popView) {
        tvMoneyUnit = (TextView) popView.findViewById(R.id.tv_money_unit);
        popMoney = (TextView) popView.findViewById(R.id.pop_money);

        imageViewLrWX = (ImageView) popView.findViewById(R.id.imageView_lrWX);
        textViewLrWX = (TextView) popView.findViewById(R.id.textView_lrWX);
        checkBoxLrWX = (ImageView) popView.findViewById(R.id.checkBox_lrWX);
        rlWxPay = (RelativeLayout) popView.findViewById(R.id.rl_wx_pay);  //微信


        imageViewLrZFB = (ImageView) popView.findViewById(R.id.imageView_lrZFB);
        textViewLrZFB = (TextView) popView.findViewById(R.id.textView_lrZFB);
        checkBoxLrZFB = (ImageView) popView.findViewById(R.id.checkBox_lrZFB);
        rlAliApy = (RelativeLayout) popView.findViewById(R.id.rl_ali_apy);  //支付宝

        imageViewLrYL = (ImageView) popView.findViewById(R.id.imageView_lrYL);
        textViewLrYL = (TextView) popView.findViewById(R.id.textView_lrYL);
        checkBoxLrlrYL = (ImageView) popView.findViewById(R.id.checkBox_lrlrYL);
        rlUnitionPay = (RelativeLayout) popView.findViewById(R.id.rl_unition_pay);  //银联

        imageViewLrYWT = (ImageView) popView.findViewById(R.id.imageView_lrYWT);
        textViewLrYWT = (TextView) popView.findViewById(R.id.textView_lrYWT);
        checkBoxLrlrYWT = (ImageView) popView.findViewById(R.id.checkBox_lrlrYWT);
        rlYiwangtongPay = (RelativeLayout) popView.findViewById(R.id.rl_yiwangtong_pay);  //一网通

        llPayMethods = (LinearLayout) popView.findViewById(R.id.ll_pay_methods);

        ivCheckWX = (ImageView) popView.findViewById(R.id.checkBox_lrWX_little);
        ivCheckZFB = (ImageView) popView.findViewById(R.id.checkBox_lrZFB_little);
        ivCheckYL = (ImageView) popView.findViewById(R.id.checkBox_lrlrYL_little);
        ivCheckYWT = (ImageView) popView.findViewById(R.id.checkBox_lrlrYWT_little);

        tvPopConfirm = (TextView) popView.findViewById(R.id.tv_pop_confirm);
        ivClosePop = (ImageView) popView.findViewById(R.id.iv_close_pop);

        checkboxs = new ArrayList<>();  //添加到集合中，统一处理被选择项
        // The list order must match the PAY_ values, because select uses the position as both the
        // PAY_ value and the list index.
        checkboxs.add(ivCheckWX);
        checkboxs.add(ivCheckZFB);
        checkboxs.add(ivCheckYL);
        checkboxs.add(ivCheckYWT);

        select(0);  //默认微信支付
        rlWxPay.setOnClickListener(this);
        rlAliApy.setOnClickListener(this);
        rlUnitionPay.setOnClickListener(this);
        rlYiwangtongPay.setOnClickListener(this);
        tvPopConfirm.setOnClickListener(this);
        ivClosePop.setOnClickListener(this);

        // Without a cashier record the amount keeps its layout text and only an error toast is
        // shown.
        if (submitCashier != null) {
            //多少钱
            popMoney.setText(String.valueOf(submitCashier.getTotal_amount()));
        } else {
            ToastUtil.showToast(getContext(), "数据出错");
        }


    }

    /**
     * Shows only the indicator at position and sets currentPayMtn to the code that getPayId and
     * preOrderUnition match against. A position outside 0 to 3 hides all four indicators and
     * leaves currentPayMtn unchanged.
     */
    private void select(int position) {
        for (int i = 0; i < checkboxs.size(); i++) {
            ImageView imageView = checkboxs.get(i);
            if (position != i) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only RESULT_OK with request code 10 is handled. The outcome comes from the
                // pay_result extra, compared ignoring case.
                case 10:
                    if (data == null) {
                        return;
                    }
                    String str = "";
                    final String pay_result = data.getExtras().getString("pay_result");
                    if (pay_result.equalsIgnoreCase("success")) {
                        Intent intent1 = new Intent(getActivity(), MyRemainActivity.class);
                        startActivity(intent1);
                    } else if (pay_result.equalsIgnoreCase("fail")) {
                        str = "支付失败！";
                    } else if (pay_result.equalsIgnoreCase("cancel")) {
                        str = "取消支付";
                    }

                    ToastUtil.showToast(getActivity(), str);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on every dismissal, from the close icon or the back key. It is the point where the
     * charge button becomes usable again after the payment chain.
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            chargeConfirm.setEnabled(true);
            chargeConfirm.setClickable(true);
            // 设置背景颜色变化为不透明
            setBgAlpha(1f);
        }
    }
}

/*
 * Runs a wallet top-up screen. The user types an amount, picks one payment row, and presses pay,
 * which starts a chain of server calls. The first call adds a top-up item and returns a serialNo.
 * The second submits that serialNo and returns a cashier record holding a pay number. The third
 * sends the pay number and a numeric payType and returns signing data, which goes to the Alipay,
 * UnionPay or WeChat SDK, or to a web-page activity. The chosen method lives in currentPayMtn,
 * which each callback reads when its response arrives. The pay button is disabled while the chain
 * runs and enabled again on the error paths and in each per-method handler.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.homeactivity.activity.CityChooseActivity;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.bean.ResoponsBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PayResult;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.SubmitCashier;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * The activity is both the TextWatcher for the amount field and the click listener for every
 * payment row, the pay button, the city picker and the back item. Because of that, onClick has to
 * tell its sources apart by view id.
 */
public class MyWalletPayActivity extends FKBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Created anew in preSignORderWx on each WeChat payment; it stays null until that path runs.
     */
    private IWXAPI api;
    private LinearLayout llNavBack;
    private TextView ttSelectCity;


    /**
     * All view lookup and listener wiring happens here through initView, because findViews,
     * initData and setListeners are left empty.
     */
    @Override
    public void dealLogicBeforeFindView() {

        setFullScreen(false);
        setContentView(R.layout.activity_mywallet_pay);
        initView();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    /**
     * These ApiConfig fields are static, so the values set here outlive this screen and affect any
     * other code that reads them. They are set again on every creation of this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiConfig.payFromOrder = false;
        ApiConfig.flagBD = true;
        ApiConfig.payFromCart = false;
    }

    private ImageView imgLocation;
    private LinearLayout llSelectCity;
    private RelativeLayout topBar;
    private TextView tvTipA;
    private TextView tvLogin;
    private TextView tvMoneyCount;
    private EditText etInputMoney;
    private EditText etBeizhu;
    private ImageView imageViewLrlpk;
    private TextView textViewLrlpk;
    private ImageView checkBoxLrlpk;
    private RelativeLayout rlLrlpk;
    private ImageView imageViewLrQBYe;
    private TextView textViewLrQBYe;
    private ImageView checkBoxLrQBYe;
    private RelativeLayout rlLrqbPayYe;
    private ImageView imageViewLrQB;
    private TextView textViewLrQB;
    private ImageView checkBoxLrQB;
    private RelativeLayout rlLrqbPay;
    private ImageView imageViewLrZFB;
    private TextView textViewLrZFB;
    private ImageView checkBoxLrZFB;
    private RelativeLayout rlAliApy;
    private ImageView imageViewLrWX;
    private TextView textViewLrWX;
    private ImageView checkBoxLrWX;
    private RelativeLayout rlWxPay;
    private ImageView imageViewLrYL;
    private TextView textViewLrYL;
    private ImageView checkBoxLrlrYL;
    private RelativeLayout rlUnitionPay;
    private RelativeLayout rlPayGroup;
    private ScrollView contentSc;
    private Button gotoPay;

    /**
     * Holds one of seven method codes, and onClick sets it. Only ALIPAY, UNIONPAY, WXPAY and
     * MERCHANTSPAY lead to a pre-order call. The other three belong to rows that initView hides.
     * The default ALIPAY matches the row that initView selects by a simulated click.
     */
    String currentPayMtn = "ALIPAY";
    private RelativeLayout rlYiwangTong_pay;
    private ImageView imageViewLrYWT;
    private TextView textViewLrYWT;
    private ImageView checkBoxLrYWT;

    /**
     * Binds every row, hides the three rows whose codes are BYCARD, BALANCE and WALLET, and shows
     * the four rows that the pre-order step can route. It must run after setContentView, or
     * findViewById returns null.
     */
    private void initView() {
        llNavBack = (LinearLayout) findViewById(R.id.ll_nav_back);
        ttSelectCity = (TextView) findViewById(R.id.tt_select_city);
        imgLocation = (ImageView) findViewById(R.id.img_location);
        llSelectCity = (LinearLayout) findViewById(R.id.ll_select_city);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        tvTipA = (TextView) findViewById(R.id.tv_tip_a);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvMoneyCount = (TextView) findViewById(R.id.tv_money_count);
        etInputMoney = (EditText) findViewById(R.id.et_input_money);
        etBeizhu = (EditText) findViewById(R.id.et_beizhu);
        imageViewLrlpk = (ImageView) findViewById(R.id.imageView_lrlpk);
        textViewLrlpk = (TextView) findViewById(R.id.textView_lrlpk);
        checkBoxLrlpk = (ImageView) findViewById(R.id.checkBox_lrlpk);
        rlLrlpk = (RelativeLayout) findViewById(R.id.rl_lrlpk);
        imageViewLrQBYe = (ImageView) findViewById(R.id.imageView_lrQB_ye);
        textViewLrQBYe = (TextView) findViewById(R.id.textView_lrQB_ye);
        checkBoxLrQBYe = (ImageView) findViewById(R.id.checkBox_lrQB_ye);
        rlLrqbPayYe = (RelativeLayout) findViewById(R.id.rl_lrqb_pay_ye);
        imageViewLrQB = (ImageView) findViewById(R.id.imageView_lrQB);
        textViewLrQB = (TextView) findViewById(R.id.textView_lrQB);
        checkBoxLrQB = (ImageView) findViewById(R.id.checkBox_lrQB);
        rlLrqbPay = (RelativeLayout) findViewById(R.id.rl_lrqb_pay);
        imageViewLrZFB = (ImageView) findViewById(R.id.imageView_lrZFB);
        textViewLrZFB = (TextView) findViewById(R.id.textView_lrZFB);
        checkBoxLrZFB = (ImageView) findViewById(R.id.checkBox_lrZFB);
        rlAliApy = (RelativeLayout) findViewById(R.id.rl_ali_apy);
        imageViewLrWX = (ImageView) findViewById(R.id.imageView_lrWX);
        textViewLrWX = (TextView) findViewById(R.id.textView_lrWX);
        checkBoxLrWX = (ImageView) findViewById(R.id.checkBox_lrWX);
        rlWxPay = (RelativeLayout) findViewById(R.id.rl_wx_pay);
        imageViewLrYL = (ImageView) findViewById(R.id.imageView_lrYL);
        textViewLrYL = (TextView) findViewById(R.id.textView_lrYL);
        checkBoxLrlrYL = (ImageView) findViewById(R.id.checkBox_lrlrYL);
        rlUnitionPay = (RelativeLayout) findViewById(R.id.rl_unition_pay);
        rlPayGroup = (RelativeLayout) findViewById(R.id.rl_pay_group);
        contentSc = (ScrollView) findViewById(R.id.content_sc);
        gotoPay = (Button) findViewById(R.id.goto_pay);

        rlYiwangTong_pay = (RelativeLayout) findViewById(R.id.rl_yiwangtong_pay);
        imageViewLrYWT = (ImageView) findViewById(R.id.imageView_lrYWT);
        textViewLrYWT = (TextView) findViewById(R.id.textView_lrYWT);
        checkBoxLrYWT = (ImageView) findViewById(R.id.checkBox_lrlrYWT);
        rlYiwangTong_pay.setOnClickListener(this);


        rlLrlpk.setOnClickListener(this);
        rlLrqbPayYe.setOnClickListener(this);
        rlLrqbPay.setOnClickListener(this);
        rlAliApy.setOnClickListener(this);
        rlWxPay.setOnClickListener(this);
        rlUnitionPay.setOnClickListener(this);
        gotoPay.setOnClickListener(this);
        llSelectCity.setOnClickListener(this);
        llNavBack.setOnClickListener(this);
        rlLrlpk.setVisibility(View.GONE);
        rlLrqbPayYe.setVisibility(View.GONE);
        rlLrqbPay.setVisibility(View.GONE);
        rlAliApy.setVisibility(View.VISIBLE);
        rlWxPay.setVisibility(View.VISIBLE);
        rlUnitionPay.setVisibility(View.VISIBLE);
        rlYiwangTong_pay.setVisibility(View.VISIBLE);
        etInputMoney.addTextChangedListener(this);
        // performClick calls onClick straight away, so the Alipay check icon shows as selected
        // from the start. Without it, every icon would show its default image even though
        // currentPayMtn is already ALIPAY.
        rlAliApy.performClick();
    }


    /**
     * Each payment row marks its own check icon selected and resets the other six to default, so
     * exactly one icon shows as selected. It also records the matching code. A new row must update
     * all seven icons the same way and add its code to the routing in handleCouponResponse and
     * handlePreOrderResponse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nav_back:
                finish();
                break;
            case R.id.ll_select_city:
                // On return from the city picker, onResume runs and reloads the zip code and city
                // name, so the next request uses the new zip code.
                startActivity(new Intent(MyWalletPayActivity.this, CityChooseActivity.class));
                break;
            case R.id.goto_pay:
                submit();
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
            case R.id.rl_lrqb_pay_ye:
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
     * Runs on first show and after every return from another screen. Labels therefore follow
     * whatever AppPrefs holds at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        zipCode = AppPrefs.getInstance(this).getZipCode();
        ttSelectCity.setText(AppPrefs.getInstance(this).getCityName());
        tvLogin.setText(AppPrefs.getInstance(this).getUserPhone());
    }


    /**
     * The only check is that the trimmed amount is not blank; the text goes on unchanged
     * otherwise. For example, " 50 " is sent as "50".
     */
    private void submit() {
        if (TextUtils.isEmpty(etInputMoney.getText().toString().trim())) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }

        addToCartStrviceItem(etInputMoney.getText().toString().trim());

    }

    /**
     * First step of the payment chain. The button is disabled first so that a second tap cannot
     * start a parallel chain. Only the error callback and a failed parse of the reply enable it
     * again; a good reply leaves it disabled for the next step.
     */
    void addToCartStrviceItem(String topamount) {

        gotoPay.setEnabled(false);

        // The query text is appended directly to CART_ADD_PATH, so that path has to end with "?"
        // or "&" for the result to be a valid URL. With an amount of 50, the text added begins
        // "zipcode=<zip>&topup_amount=50&piId=1088&quantity=1&channel=".
        StringBuilder sBuilder = new StringBuilder(ApiConfig.CART_ADD_PATH);
        sBuilder.append("zipcode=").append(AppPrefs.getInstance(
                MyWalletPayActivity.this).getZipCode()).append("&topup_amount=").append(topamount)
                .append("&piId=1088&quantity=1&channel=" ).append(FKApplication.channel);
        HttpClient2.get(sBuilder.toString(), new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCartResponse((String) result);

            }

            @Override

            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HTTP 400 shows the server's message. Other HTTP status codes show
                // nothing. Non-HTTP failures show a generic network-error toast. In every case the
                // button is enabled again so the user can retry.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        JSONObject jsonObject;
                        try {
                            // The error body is expected to be JSON with a "msg" key. If it does
                            // not parse, or the key is absent, the raw body text is shown instead.
                            jsonObject = new JSONObject(responseMsg);
                            ToastUtil.showToast(MyWalletPayActivity.this, jsonObject.getString("msg"));
                        } catch (Exception e1) {
                            ex.printStackTrace();
                            ToastUtil.showToast(MyWalletPayActivity.this, responseMsg);
                        }
                    }
                } else {
                    ToastUtil.showToast(MyWalletPayActivity.this, "网络异常");
                }
                gotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            // getString throws when "serialNo" is missing, and the catch then enables the button.
            // On success, control passes to submitCouponUrl with the button still disabled.
            public void handleCartResponse(String response) {
                LogUtil.logDebug("获取数据", response);
                try {
                    JSONObject responJson = new JSONObject(response);
                    String serialNo = responJson.getString("serialNo");
                    submitCouponUrl(serialNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    gotoPay.setEnabled(true);
                }
            }
        });
    }

    /**
     * Set only by the submit reply. It is read later by preOrderUnition and preSignOrderYWT for
     * the pay number, so both of them depend on this step having succeeded first.
     */
    SubmitCashier submitCashier;

    /**
     * Second step: posts the serialNo with flag "3". It adds "extra_remark" only when the note
     * field is not blank after trimming, so an empty note sends no key at all.
     */
    void submitCouponUrl(String serialNo) {

        String url2 = ApiConfig.CART_SUBMIT_PATH;

        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put(new String("serialNo"), serialNo);
        mParams.put("flag", "3");
        if (!TextUtils.isEmpty(etBeizhu.getText().toString().trim())) {
            mParams.put("extra_remark", etBeizhu.getText().toString().trim());
        }


        HttpClient2.post(url2, mParams, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {

                handleCouponResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseMsg);
                            ToastUtil.showToast(MyWalletPayActivity.this, jsonObject.getString("msg"));
                        } catch (Exception e1) {
                            ex.printStackTrace();
                            Log.e("err", "onError: " + e1.toString());
                            ToastUtil.showToast(MyWalletPayActivity.this, responseMsg);
                        }
                    }
                } else {
                    ToastUtil.showToast(MyWalletPayActivity.this, "网络异常1");
                }
                // Unlike the first step, the stack trace is printed for every error here, not only
                // when the 400 body fails to parse.
                ex.printStackTrace();
                gotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            // Gson gives null for an empty body, which shows an error toast and stops the chain
            // here.
            public void handleCouponResponse(String response) {
                LogUtil.logDebug("获取数据fuck-subimit->", response);
                submitCashier = new Gson().fromJson(response, SubmitCashier.class);
                if (submitCashier == null) {
                    ToastUtil.showMessage(MyWalletPayActivity.this, "网络异常2");
                    return;
                }
                // Maps the method code to the payType the server expects: ALIPAY is 1, UNIONPAY is
                // 2, WXPAY is 3 and MERCHANTSPAY is 4. The checks are separate ifs, but the codes
                // are distinct, so at most one pre-order call starts. Any other code starts none.
                if ("ALIPAY".equals(currentPayMtn)) {
                    preOrderUnition(1);
                }

                if ("UNIONPAY".equals(currentPayMtn)) {
                    preOrderUnition(2);
                }

                if ("WXPAY".equals(currentPayMtn)) {

                    preOrderUnition(3);
                }
                if ("MERCHANTSPAY".equals(currentPayMtn)) {
                    preOrderUnition(4);
                }
            }
        });

    }

    /**
     * Third step: a GET that carries the zip code, the pay number from submitCashier, the payType,
     * a fixed device type and the device IP. The IP comes from getPhoneip, which is called while
     * the URL is built. submitCashier must already be set, or getPay_no fails.
     */
    void preOrderUnition(int paytype) {

        StringBuilder sBuilder = new StringBuilder(ApiConfig.CART_PAY_PATH);
        sBuilder.append("zipcode=").append(
                AppPrefs.getInstance(this).getZipCode())
                .append("&payNo=").append(submitCashier.getPay_no())
                .append("&payType=").append(paytype).append("&deviceType=android").append("&ip=" + getPhoneip());
        HttpClient2.get(sBuilder.toString(), new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {

                handlePreOrderResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        String responseMsg = httpEx.getResult();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseMsg);
                            ToastUtil.showToast(MyWalletPayActivity.this, jsonObject.getString("msg"));
                        } catch (Exception e1) {
                            ex.printStackTrace();
                            ToastUtil.showToast(MyWalletPayActivity.this, responseMsg);
                        }
                    }
                } else {
                    ToastUtil.showToast(MyWalletPayActivity.this, "网络异常3");
                }
                ex.printStackTrace();
                gotoPay.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            // Routing uses currentPayMtn at the moment the reply arrives, not the value used to
            // build the request. A row tapped while the calls are in flight therefore changes
            // which SDK receives the reply.
            public void handlePreOrderResponse(String response) {
                LogUtil.logDebug("获取数据resultaaaa", response);
                if ("ALIPAY".equals(currentPayMtn)) {
                    preSignORderAli(response);
                    return;
                } else if ("UNIONPAY".equals(currentPayMtn)) {
                    preSignORder(response);
                    return;
                } else if ("WXPAY".equals(currentPayMtn)) {
                    preSignORderWx(response);
                }else  if("MERCHANTSPAY".equals(currentPayMtn)) {
                    preSignOrderYWT(response);
                }
            }
        });
    }

    /**
     * Enables the button first, because once the WeChat request is sent, nothing in this class
     * hears the outcome. The app is registered before sendReq, as the inline comment requires.
     */
    public void preSignORderWx(String res) {
        gotoPay.setEnabled(true);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        final String WXAppid = "WX_APP_ID_PLACEHOLDER";
        api.registerApp(WXAppid);
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            Log.e("get server pay params:", res);
            JSONObject json = new JSONObject(res);
            // The server nests the WeChat fields under "signResult". A "retcode" key there counts
            // as an error, and its "retmsg" is shown. A missing "signResult", or any missing
            // field, throws, and the catch shows the exception message.
            json = json.getJSONObject("signResult");
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                //微信的信息,
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                Toast.makeText(this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the last parsed pre-order reply. It is shared by the UnionPay and Alipay handlers, and
     * each of them overwrites it.
     */
    PreOrderBean preOrderBean;

    /**
     * Takes the transaction number "tn" from signResult and opens the UnionPay plugin. The outcome
     * returns through onActivityResult, under request code 10. Parse failures are only logged,
     * with no toast.
     */
    void preSignORder(String response) {
        try {
            gotoPay.setEnabled(true);
            preOrderBean = new Gson().fromJson(response, PreOrderBean.class);
            payUnionPay(preOrderBean.getSignResult().getTn());
        } catch (Exception e) {
            LogUtil.logError("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * Joins the server's signed content with its signature into the order string that the Alipay
     * SDK expects. For example, content "a=1" and sign "XYZ" give a=1&sign="XYZ"&sign_type="RSA".
     */
    void preSignORderAli(String response) {
        try {
            gotoPay.setEnabled(true);
            preOrderBean = new Gson().fromJson(response, PreOrderBean.class);
            final String payInfo = preOrderBean.getSignResult().getContent() + "&sign=\""
                    + preOrderBean.getSignResult().getSign() + "\"&sign_type=\"RSA\"";

            // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread.
            // Its result map goes back through mHandler, which is bound to the main thread,
            // because the UI can only be touched there.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(MyWalletPayActivity.this);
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
            LogUtil.logError("数据解析失败", e.getMessage() + e.getCause());
        }
    }


    /**
     * Tags the Alipay result message so that handleMessage can tell it apart from other message
     * types.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int YWT_PAY = 111111;
    /**
     * Created while the activity is built on the main thread, so this Handler runs handleMessage
     * on that thread. That is what lets the Alipay result show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult reads the status out of the SDK's result map. Only status "9000"
                    // closes the screen; every other status keeps it open for another try.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast(MyWalletPayActivity.this, "充值成功");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MyWalletPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public String getPhoneip() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        return ip;
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is examined. A UnionPay screen that is backed out without OK
        // therefore shows no message here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        String msg = "";
                        // 支付控件返回字段: success 支付成功,
                        // fail 支付失败， cancel 取消支付
                        String str = data.getExtras().getString("pay_result");
                        // On success, the screen closes after the toast. "fail" and "cancel" set a
                        // message for the toast below and leave the screen open for a retry.
                        if (str.equalsIgnoreCase("success")) {
                            ToastUtil.showToast(MyWalletPayActivity.this, "充值成功");
                            MyWalletPayActivity.this.finish();

                        } else if (str.equalsIgnoreCase("fail")) {
                            msg = "支付失败！";
                        } else if (str.equalsIgnoreCase("cancel")) {
                            msg = "取消支付";
                        }
                        ToastUtil.showToast(MyWalletPayActivity.this, msg);
                    }
                    break;
            }
        }

        // This block compares requestCode with RESULT_OK and resultCode with
        // YWTPayActivity.PAY_SUCCESS.
        if (requestCode == RESULT_OK) {
            if (resultCode == YWTPayActivity.PAY_SUCCESS) {
                ToastUtil.showMessage(this, "支付成功");
            } else {
                ToastUtil.showMessage(this, "支付失败");
            }
        }
    }

    /**
     * Opens the UnionPay payment screen with the transaction number from the server, using the
     * mode string "00". A failure to start is only printed to the log. The pay button has already
     * been enabled by preSignORder.
     */
    public void payUnionPay(String tn) {

        try {
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onResume from AppPrefs. The request builders read the zip code from AppPrefs directly
     * rather than from this field.
     */
    private String zipCode = "";

    /**
     * Mirrors the trimmed amount into the total label and adds ".00元", so "50" shows as "50.00元".
     * A blank field shows "0.00元".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(etInputMoney.getText().toString().trim()))
            tvMoneyCount.setText(etInputMoney.getText().toString().trim() + ".00元");
        else
            tvMoneyCount.setText("0.00元");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Handles the MERCHANTSPAY route. The button is enabled first, whatever the outcome. A reply
     * with success false shows its msg. A successful reply opens YWTPayActivity on a page URL
     * built from the pay number, the user token and the zip code.
     */
    private void preSignOrderYWT(String response) {
        gotoPay.setEnabled(true);
       ResoponsBean resoponsBean = new Gson().fromJson(response, ResoponsBean.class);
        Log.e("abcd", "preSignOrderYWT: "+response );
        if (resoponsBean.success) {
            Intent intent = new Intent(MyWalletPayActivity.this, YWTPayActivity.class);
            // CMB_PAY_URL has to end at the point where the pay number belongs, because the number
            // is appended to it directly, ahead of the "&_pre_auth_token" parameter.
            intent.putExtra("url", ApiConfig.CMB_PAY_URL + submitCashier.getPay_no() + "&_pre_auth_token="
                    + AppPrefs.getInstance(this).getUserToken() + "&_zipcode="
                    + AppPrefs.getInstance(this).getZipCode()
                    + "&_from=Android");
            startActivityForResult(intent, -1);
        }else{
            ToastUtil.showMessage(this, resoponsBean.msg);
        }
    }
}

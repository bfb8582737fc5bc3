/*
 * Runs an SMS-code login: the user types a phone number and the text shown in a captcha image,
 * requests an SMS code, then submits the phone number and that code. getQrMessageCode loads a
 * captcha under a timestamp r that getMessageCode later sends back, and a successful send starts a
 * 60-second countdown in test() that reloads the captcha when it ends. onTextChanged enables the
 * send and login buttons as fields fill in, and onClick validates input before each request.
 * beginToLogin stores the token, then either finishes the activity directly or first registers the
 * push device id through registerDevices; both paths route new users through the shared isNew
 * flag.
 */
package com.selrorix.android.apps.customer.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.event.AccountChangedEvent;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.PhoneValidator;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.login.activity.RigistSuccessActivity;
import com.selrorix.android.apps.customer.login.bean.RigistSuccessBean;
import com.selrorix.android.apps.customer.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class MessageLoginFragment extends FKBaseFragment implements TextWatcher, View.OnClickListener {
    @Bind(R.id.editText_input_phone)
    ClearEditText editTextInputPhone;
    @Bind(R.id.imageView_phone_down)
    ImageView     imageViewPhoneDown;
    @Bind(R.id.editText_input_password)
    EditText    editTextInputPassword;
    @Bind(R.id.imageView_code)
    ImageView   imageViewCode;
    @Bind(R.id.editText_input_code)
    EditText    editTextInputCode;
    @Bind(R.id.textView_time_phone)
    TextView       textViewTimePhone;
    @Bind(R.id.linear_time_phone)
    LinearLayout  linearTimePhone;
    @Bind(R.id.textView_sendcode)
    TextView      textViewSendcode;
    @Bind(R.id.textView_sendcode_find)
    FrameLayout       textViewSendcodeFind;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.tv_login)
    TextView            tvLogin;
    @Bind(R.id.textView_newUserRegist_check)
    CheckBox   textViewNewUserRegistCheck;
    @Bind(R.id.textView_newUserRegist)
    TextView           textViewNewUserRegist;
    @Bind(R.id.textView_newUserRegist_layout)
    LinearLayout           textViewNewUserRegistLayout;
    /**
     * Timestamp of the last captcha request; getQrMessageCode sets it and getMessageCode sends it
     * again as r, so the SMS request names the most recently loaded captcha.
     */
    private long currentTimeMillens;
    /**
     * Every countdown step is posted to this handler and reposts itself here, so the countdown
     * runs on the looper of the thread that created the fragment.
     */
    private Handler  handler_clock = new Handler();
    private String   qrcodeUrl;
    /**
     * Seconds left in the countdown; test() decrements it before displaying it and restores 60
     * once it drops below 1.
     */
    private int      remainTime    = 60;
    private boolean  flag          = true;
    private           View view;
    /**
     * Set from the login response's is_new and read later by the success callback in
     * registerDevices, so it must be assigned before registerDevices runs.
     */
    boolean isNew                  = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding right after inflation fills every @Bind field; the other methods here rely on
        // those fields until onDestroyView unbinds them.
        view = inflater.inflate(R.layout.fragment_sms, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {
        // The terms checkbox starts checked, and a captcha is loaded at once so a send request has
        // an r value to reuse.
        textViewNewUserRegistCheck.setChecked(true);
        getQrMessageCode();
    }

    @Override
    public void setListeners() {
        // All three fields share this watcher, so any edit re-evaluates both buttons in
        // onTextChanged.
        editTextInputPhone.addTextChangedListener(this);
        editTextInputPassword.addTextChangedListener(this);
        editTextInputCode.addTextChangedListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sending needs the phone number and the captcha text, which is typed into
        // editTextInputPassword; the SMS code field is not needed yet. Text is trimmed, so spaces
        // alone count as empty.
        if (!TextUtils.isEmpty(editTextInputPhone.getText().toString().trim()) && !TextUtils.isEmpty(editTextInputPassword.getText().toString().trim())) {
            textViewSendcode.setEnabled(true);
            textViewSendcode.setTextColor(0xffc9151e);
        } else {
            textViewSendcode.setEnabled(false);
            textViewSendcode.setTextColor(0xffcccccc);
        }
        // Login also needs the SMS code; for example, with phone and captcha filled but the code
        // empty, send is enabled and login stays disabled.
        if (!TextUtils.isEmpty(editTextInputPhone.getText().toString().trim()) && !TextUtils.isEmpty(editTextInputPassword.getText().toString().trim()) && !TextUtils.isEmpty(editTextInputCode.getText().toString().trim())) {
            tvLogin.setBackgroundResource(R.drawable.btn_login_normal_enable);
            tvLogin.setTextColor(0xffc9151e);
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setBackgroundResource(R.drawable.btn_login_normal_default);
            tvLogin.setTextColor(0xffcccccc);
            tvLogin.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Starts the resend countdown. The new thread only posts to handler_clock, so every view
     * update runs on the handler's thread, and the posted runnable then reschedules itself every
     * 1000 ms.
     */
    public void test() {
        new Thread(new Runnable() {
            public void run() {
                handler_clock.post(new Runnable() {
                    public void run() {
                        // Decrementing before the check means a run starting from 60 shows 59s
                        // first and 1s last; the next tick reaches 0, restores the send button,
                        // fetches a new captcha and resets to 60.
                        remainTime--;
                        if (remainTime < 1) {
                            flag = false;
                            textViewSendcode.setVisibility(View.VISIBLE);
                            textViewSendcode.setEnabled(true);
                            textViewSendcode.setTextColor(0xffc9151e);
                            // Ending the countdown reloads the captcha, so the user must read a
                            // new image before sending again.
                            getQrMessageCode();
                            linearTimePhone.setVisibility(View.GONE);
                            remainTime = 60;
                        } else {
                            // Once onDestroyView has unbound the views this is null, and the
                            // runnable stops rescheduling itself.
                            if (textViewSendcode != null) {
                                textViewSendcode.setVisibility(View.GONE);
                                linearTimePhone.setVisibility(View.VISIBLE);
                                textViewTimePhone.setText(remainTime + "s");
                                handler_clock.postDelayed(this, 1000);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so they are null from here on.
        ButterKnife.unbind(this);
    }

    @Override
    @OnClick({R.id.tv_login, R.id.imageView_code, R.id.textView_sendcode, R.id.textView_newUserRegist, R.id.textView_newUserRegist_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Checks stop at the first failure and show one toast; the order is phone present,
                // phone format, captcha present, SMS code present, then the terms checkbox.
                if (TextUtils.isEmpty(editTextInputPhone.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写手机号");
                } else if (!PhoneValidator.getInstance().isValid(editTextInputPhone.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "手机号格式不正确");
                } else if (TextUtils.isEmpty(editTextInputPassword.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写图片验证码");
                } else if (TextUtils.isEmpty(editTextInputCode.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写短信验证码");
                } else if (!textViewNewUserRegistCheck.isChecked()) {
                    ToastUtil.show(context, "请阅读并同意示例服务条款");
                } else {
                    // Only phone and SMS code go to the login request; the captcha text was needed
                    // only to request the SMS.
                    beginToLogin(editTextInputPhone.getText().toString().trim(),
                            editTextInputCode.getText().toString().trim());
                }
                break;
            case R.id.imageView_code:
                getQrMessageCode();
                break;
            case R.id.textView_sendcode:
                // Here the captcha is checked before the phone format, the reverse of the login
                // order, so an empty captcha with a malformed number reports the missing captcha.
                if (TextUtils.isEmpty(editTextInputPhone.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写手机号");
                } else if (TextUtils.isEmpty(editTextInputPassword.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写图片验证码");
                } else if (!PhoneValidator.getInstance().isValid(editTextInputPhone.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "手机号格式不正确");
                } else {
                    getMessageCode(editTextInputPhone.getText().toString().trim(), editTextInputPassword.getText().toString().trim());
                }
                break;
            case R.id.textView_newUserRegist:
                startActivity(new Intent(context, WebActivity.class).putExtra("url", ApiConfig.UA_URL));
                break;
            case R.id.textView_newUserRegist_layout:
                // The surrounding row toggles the checkbox, so a tap anywhere on it flips the
                // agreement.
                if (textViewNewUserRegistCheck.isChecked()) {
                    textViewNewUserRegistCheck.setChecked(false);
                } else {
                    textViewNewUserRegistCheck.setChecked(true);
                }
                break;
        }
    }

    /**
     * Requests an SMS code for mobile, passing vcode as img_code and currentTimeMillens as r,
     * which pairs the request with the last captcha loaded.
     */
    void getMessageCode(String mobile, String vcode) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("/v4/send-sms");
        stringBuffer.append("?");
        stringBuffer.append("r=" + currentTimeMillens);
        stringBuffer.append("&");
        stringBuffer.append("img_code=" + vcode);
        stringBuffer.append("&");
        stringBuffer.append("mobile=" + mobile);
        stringBuffer.append("&");
        // getPhoneip reads the address of the current Wi-Fi connection.
        stringBuffer.append("ip=" + getPhoneip());
        HttpClient2.get(stringBuffer.toString(), new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 response shows the server's msg field, or the raw body when that cannot be
                // parsed; other HTTP status codes show no toast, and non-HTTP failures show a
                // network error toast.
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject obj = new JSONObject(httpException.getResult());
                            ToastUtil.showError(getActivity(), obj.getString("msg"));
                        } catch (Exception ex0) {
                            ex.printStackTrace();
                            ToastUtil.showError(getActivity(), httpException.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(getActivity(), "网络异常");
                }
                // Every failure clears the captcha text and focuses that field for new input.
                editTextInputPassword.setText("");
                editTextInputPassword.requestFocus();
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            public void handleSuccess(String result) {
                LogUtil.d("获取数据", result);
                // A response body containing the text false anywhere counts as a rejected captcha;
                // any other body starts the countdown and moves focus to the SMS code field.
                if (!result.contains("false")) {
                    test();
                    editTextInputCode.requestFocus();
                } else {
                    ToastUtil.show(getActivity(), "图片验证码错误");
                }
            }
        });
    }

    void getQrMessageCode() {
        // A fresh timestamp gives each captcha URL a distinct query, and getMessageCode later
        // sends this same value.
        currentTimeMillens = System.currentTimeMillis();
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append(ApiConfig.API_BASE_URL);
        stringBuffer2.append("/captcha");
        stringBuffer2.append("?");
        stringBuffer2.append("r=" + currentTimeMillens);
        qrcodeUrl = stringBuffer2.toString();
        FKApplication.mImageLoader.displayImage(String.valueOf(qrcodeUrl), imageViewCode);
    }

    /**
     * Sends mobile and the SMS code both in the query string and in the form map, and adds the
     * app's share channel to the map only.
     */
    void beginToLogin(final String mobile, String mobileVcode) {
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append("/v4/do-login");
        stringBuffer2.append("?");
        stringBuffer2.append("mobile=" + mobile);
        stringBuffer2.append("&");
        stringBuffer2.append("mobileVcode=" + mobileVcode);
        final Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("mobile", mobile);
        mParams.put("mobileVcode", mobileVcode);
        mParams.put("share_channel", FKApplication.channel);
        HttpClient2.post(stringBuffer2.toString(), mParams, new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same error handling as getMessageCode, except that the input fields are left as
                // they are.
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {
                        try {
                            JSONObject obj = new JSONObject(httpException.getResult());
                            ToastUtil.showError(getActivity(), obj.getString("msg"));
                        } catch (Exception ex0) {
                            ex.printStackTrace();
                            ToastUtil.showError(getActivity(), httpException.getResult());
                        }
                    }
                } else {
                    ToastUtil.showError(getActivity(), "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            public void handleSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Storing the token comes first, so a body without token makes getString throw
                    // here and the catch shows a failure toast before phone or logged-in state are
                    // saved.
                    AppPrefs.getInstance(getActivity()).setUserToken(obj.getString("token"));
                    AppPrefs.getInstance(getActivity()).setUserPhone(mobile);
                    AppPrefs.getInstance(getActivity()).setLoggedIn(true);
                    // optBoolean gives false when is_new is missing.
                    isNew = obj.optBoolean("is_new");
                    CloudPushService pushService = PushServiceFactory.getCloudPushService();
                    // Without a push device id the activity finishes right away; otherwise
                    // finishing is left to the callbacks in registerDevices.
                    if (TextUtils.isEmpty(pushService.getDeviceId())) {
                        getActivity().finish();
                        // The else belongs to the inner if: a new user gets RigistSuccessActivity
                        // unless startId is 2, in which case a RigistSuccessBean event is posted
                        // instead; an existing user gets neither.
                        if (isNew)
                            if (((LoginActivity) getActivity()).startId != 2) {
                                startActivity(new Intent(getActivity(), RigistSuccessActivity.class));
                            } else {
                                EventBus.getDefault().post(new RigistSuccessBean());
                            }
                    } else {
                        registerDevices(pushService.getDeviceId());
                    }
                } catch (Exception ex0) {
                    ToastUtil.show(getActivity(), "登录失败");
                } finally {
                    // Posted in finally, so subscribers hear of the account change even when
                    // parsing the response failed.
                    EventBus.getDefault().post(new AccountChangedEvent(2, true));
                }
            }
        });
    }

    /**
     * Returns the IPv4 address of the current Wi-Fi connection as dotted text, converted by
     * intToIp.
     */
    public String getPhoneip() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            //确保WiFi处于打开状态
            wifiManager.setWifiEnabled(true);
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ipAddress = intToIp(wifiInfo.getIpAddress());
        return ipAddress;
    }

    private String intToIp(int paramInt) {
        // The lowest byte becomes the first octet; for example 0x0100A8C0 gives 192.168.0.1.
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers the push device id with the server, then finishes the activity whether the request
     * succeeds or fails.
     */
    void registerDevices(final String deviceToken) {
        FKApplication.addDeviceTokenInfo(deviceToken);
        // The query is DEVICE_REGISTER_PATH, then client=1, then deviceInfoParams, joined with no
        // separator added here.
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.DEVICE_REGISTER_PATH)
                .append("client=1")
                .append(FKApplication.deviceInfoParams);
        HttpClient2.get(stringBuffer.toString(), new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    if (httpException.getCode() == 400) {

                    }
                }
                ex.printStackTrace();
                // getActivity returns null once the fragment is detached, and finishing is skipped
                // in that case.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            public void handleSuccess(String result) {
                LogUtil.d("获取数据", result);
                    // Finishes first, then applies the same isNew routing as the no-device-id
                    // branch in beginToLogin, using the isNew value that login stored.
                    getActivity().finish();
                    if (isNew)
                        if (((LoginActivity) getActivity()).startId != 2) {
                            startActivity(new Intent(getActivity(), RigistSuccessActivity.class));
                        } else {
                            EventBus.getDefault().post(new RigistSuccessBean());
                        }
            }

        });
    }

}

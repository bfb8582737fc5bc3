/*
 * Signs in with a phone number and a password. onClick checks the input, login posts it to
 * /v4/do-login, and on success the token, phone and signed-in flag go into AppPrefs, an
 * AccountChangedEvent is posted and the host activity closes. A 400 answer shows the server's msg
 * text, and any other failure shows a general network message. onCreateView must run before
 * findViews and setListeners, because both read the inflated view.
 */
package com.selrorix.android.apps.customer.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.event.AccountChangedEvent;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.PhoneValidator;
import com.selrorix.android.apps.customer.util.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 账号登录：手机号加密码，成功后与短信登录一样保存登录信息并关闭登录页
 */
public class AccoutLoginFragment extends FKBaseFragment implements View.OnClickListener {

    private View view;
    private EditText etPhone;
    private EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied from a
        // container. The view is kept for findViews and setListeners.
        view = inflater.inflate(R.layout.fragment_account_login, null);
        return view;
    }

    @Override
    public void findViews() {
        etPhone = (EditText) view.findViewById(R.id.et_account_phone);
        etPassword = (EditText) view.findViewById(R.id.et_account_password);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        view.findViewById(R.id.tv_account_login).setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed but the password is not, so spaces in a password are sent exactly
        // as typed.
        String mobile = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The checks run in order, so with a bad phone and an empty password only the phone
        // message shows.
        if (!PhoneValidator.getInstance().isValid(mobile)) {
            ToastUtil.show(getActivity(), "请输入正确的手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), "请输入密码");
        } else {
            login(mobile, password);
        }
    }

    /**
     * Same sign-in path as the SMS login, with the password in place of the SMS code.
     */
    void login(final String mobile, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        // A null FKApplication.channel goes out as an empty share_channel, since HttpClient2 sends
        // null values as "".
        params.put("share_channel", FKApplication.channel);
        // No token argument is passed, so a token stored from an earlier sign-in is still appended
        // to this request by HttpClient2.
        HttpClient2.post("/v4/do-login", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A body that is not JSON, or one without "token", throws here and lands in
                    // the catch. Nothing is stored and the login page stays open.
                    JSONObject obj = new JSONObject(result);
                    AppPrefs.getInstance(getActivity()).setUserToken(obj.getString("token"));
                    AppPrefs.getInstance(getActivity()).setUserPhone(mobile);
                    // The token and flag are stored before the event is posted, so anything that
                    // reads AppPrefs when the event arrives already sees the new sign-in.
                    AppPrefs.getInstance(getActivity()).setLoggedIn(true);
                    EventBus.getDefault().post(new AccountChangedEvent(2, true));
                    getActivity().finish();
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), "登录失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP 400 carries a readable message. Its body is parsed for msg, and if it
                // is not JSON or has no msg the raw body is shown instead.
                if (ex instanceof HttpException && ((HttpException) ex).getCode() == 400) {
                    try {
                        ToastUtil.showError(getActivity(), new JSONObject(((HttpException) ex).getResult()).getString("msg"));
                    } catch (Exception e) {
                        ToastUtil.showError(getActivity(), ((HttpException) ex).getResult());
                    }
                } else {
                    // Timeouts, no network and every other HTTP code all end in this same message.
                    ToastUtil.showError(getActivity(), "网络异常");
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
}

/*
 * Lets a signed-in user type feedback and send it to the server. A text watcher keeps a length
 * counter of the form n/500 and makes the send view clickable and red only while the box holds
 * text. A tap sends the text with the device IP when isLogin is true, and otherwise opens the
 * login screen. A reply containing "true" thanks the user and closes the screen; errors show a
 * toast.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 意见反馈
 */
public class FedBackActivity extends FKBaseActivity {

    @Bind(R.id.fedBack_input)
    EditText fedBackInput;

    @Bind(R.id.fedBack)
    TextView fedBack;

    @Bind(R.id.fedBack_input_count)
    TextView textCount;

    /**
     * Set to this in dealLogicBeforeFindView and used as the context for the error toasts.
     */
    FedBackActivity activity;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_fedback);
        ButterKnife.bind(this);

        activity = this;
    }

    @Override
    public void findViews() {
        // Setting a click listener in the binder makes the view clickable, so this turns it off
        // again until text is typed.
        fedBack.setClickable(false);
        builder.setShowBack(true).setTitle("意见反馈").build();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        // 监听是否输入了文字
        fedBackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole text, so typing "hello" shows 5/500; the counter only displays
                // the length.
                int inputCount = fedBackInput.getText().toString().length();
                textCount.setText(inputCount + "/500");
                // Any length above zero enables sending, including text made only of spaces.
                if (inputCount > 0) {
                    fedBack.setTextColor(getResources().getColor(R.color.common_bright_red));
                    fedBack.setBackgroundResource(R.drawable.text_bg_red_feedback);
                    fedBack.setClickable(true);

                } else {
                    fedBack.setTextColor(getResources().getColor(R.color.text_grey));
                    fedBack.setBackgroundResource(R.drawable.textview_bg_grey_feedback);
                    fedBack.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 发送意见反馈
     */
    private void sendFedBack(final String content) {
        String url = ApiConfig.FEEDBACK_PATH;
        Map<String, String> params = new HashMap<String, String>();
        // If getIpAddress throws, content is never put either, because it comes after in the same
        // try, and the request still goes out.
        try {
            params.put("ip", HttpClient2.getIpAddress());
            params.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient2.request(url, params,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.info("获取数据", result);
                        // This is a plain substring test on the raw body: any "true" anywhere
                        // counts as success, and a body without it leaves the screen open with no
                        // message.
                        if (result.indexOf("true") != -1) {
                            ToastUtil.show(FedBackActivity.this, "谢谢您的意见与建议。");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;

                            // Only a 400 shows the server's msg or, when the body is not JSON, the
                            // raw body; other HTTP codes show nothing.
                            if (httpEx.getCode() == 400) {

                                try {
                                    JSONObject jobj = new JSONObject(httpEx.getResult());
                                    ToastUtil.show(activity, jobj.getString("msg"));
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                    ToastUtil.show(activity, httpEx.getResult());
                                }
                            }
                        } else {
                            ToastUtil.show(activity, "网络异常");
                        }
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Reached only through the debounced listener the binder installs, and only while the view is
     * clickable.
     */
    @OnClick(R.id.fedBack)
    public void onClick() {
        // 先去登陆
        if (isLogin()) {
            // The text is sent as typed, without trimming.
            sendFedBack(fedBackInput.getText().toString());
        } else {
            // Without a login, the text stays in the box and the login screen opens; nothing is
            // sent after returning until the user taps again.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}

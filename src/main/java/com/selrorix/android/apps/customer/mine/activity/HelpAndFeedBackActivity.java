/*
 * Customer-service screen that loads an FAQ list into lvHelp and offers three actions: dialing a
 * fixed number, opening an online chat with the Unicorn SDK, and opening the feedback screen.
 * Online chat first asks the backend for a staff id based on the title, device type and stored
 * phone. Whether that call succeeds, fails or returns unparsable data, it then opens the chat,
 * using the staff id only if one was parsed. When launched with the Unicorn notification extra,
 * the screen opens the chat at once and finishes. setmList uses lvHelp, which ButterKnife.bind in
 * dealLogicBeforeFindView assigns.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.FAQAdapter;
import com.selrorix.android.apps.customer.mine.bean.FaqBean;
import com.selrorix.android.apps.customer.mine.bean.HelpIdBean;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Description:帮助与反馈
 */

public class HelpAndFeedBackActivity extends FKBaseActivity {

    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.lv_help)
    ListView lvHelp;
    @Bind(R.id.online_kefu)
    TextView onlineKefu;
    @Bind(R.id.tv_feedback)
    TextView tvFeedback;
    @Bind(R.id.bottom_buttons)
    LinearLayout bottomButtons;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.ll_call_kefu)
    View llCallKefu;
    /**
     * This list is replaced wholesale by the FAQ response rather than filled in place.
     */
    public List<FaqBean.faqs> mList = new ArrayList<>();
    /**
     * Used as the toast context inside the network callbacks.
     */
    HelpAndFeedBackActivity activity;
    /**
     * Stays null until a staff-id response parses, and keeps any earlier value if a later parse
     * fails; startHelpQIYU reads it.
     */
    public HelpIdBean mHelp;
    public FAQAdapter mAdapter;
    public FaqBean mFaq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch carrying this extra skips the FAQ screen and goes straight to the chat.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            startHelpQIYU();
            // Replacing the intent drops the extra, so later getIntent calls on this activity no
            // longer see it.
            setIntent(new Intent());
            finish();
        }
    }

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_help_and_feedback);
        ButterKnife.bind(this);
        activity = this;

    }


    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("客户服务").build();

        initFaqData();
    }

    /**
     * Builds a fresh adapter over the current mList on each call, so it must run after mList is
     * replaced.
     */
    public void setmList() {
        mAdapter = new FAQAdapter(this, mList);
        lvHelp.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }


    @OnClick({R.id.ll_call_kefu, R.id.ll_online_kefu, R.id.ll_feedback})
    public void onClick(View view) {

        switch (view.getId()) {
            //拨打客服电话
            case R.id.ll_call_kefu:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent tel = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "4000000000"));
                tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tel);
                // Records an analytics event through MobclickAgent after the dialer starts.
                MobclickAgent.onEvent(HelpAndFeedBackActivity.this, "click36");

                break;
            //在线咨询客服
            case R.id.ll_online_kefu:
                // The title becomes the fromTitle query value and the chat's source title.
                getHelpId("帮助与反馈");
                break;
            //反馈
            case R.id.ll_feedback:
                startActivity(new Intent(this, FedBackActivity.class));
                break;
        }
    }

    private void initFaqData() {
        HttpClient2.get(ApiConfig.FAQS_PATH, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error handling matches the gift-card screen: a 400 shows the body's "msg" or the
                // raw body, other HTTP codes show nothing, and non-HTTP failures show a network
                // message.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            String errormessage = jsonObject.getString("msg");
                            ToastUtil.show(activity, errormessage);
                        } catch (Exception e1) {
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // mList takes the parsed faqs value even when it is null, but the adapter is rebuilt
            // only for a non-null list. Parse errors are only logged, so the list view keeps
            // whatever it showed before.
            public void handleResponse(String response) {
                LogUtil.d("获取数据", response);
                try {
                    mFaq = new Gson().fromJson(response, FaqBean.class);
                    if (mFaq != null) {
                        mList = mFaq.getFaqs();
                        if (mList != null) {
                            setmList();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
                }
            }
        });
    }

    /**
     * Parameters are joined directly onto CUSTOMER_SERVICE_PATH as a query string.
     */
    public void getHelpId(String title) {
        HttpClient2.get(ApiConfig.CUSTOMER_SERVICE_PATH +
                "fromTitle=" + title +
                "&deviceType=" + "Android" +
                "&uid=" + AppPrefs.getInstance(this).getUserPhone(), new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure still opens the chat, with any mHelp left from an earlier
                // call.
                startHelpQIYU();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String response) {
                LogUtil.d("获取数据", response);
                try {
                    mHelp = new Gson().fromJson(response, HelpIdBean.class);
                    startHelpQIYU();
                } catch (Exception e1) {
                    //如果获取成功了后台返回数据出错，则直接跳转
                    startHelpQIYU();
                    LogUtil.e("数据解析失败", e1.getMessage() + e1.getCause());
                }
            }
        });
    }

    /**
     * With no stored phone, or an empty one, the uid becomes the guest label. staffId is set only
     * when mHelp exists, and an exception from getStaffId is caught so the chat still opens.
     */
    public void startHelpQIYU() {
        String phone = AppPrefs.getInstance(this).getUserPhone();
        String uid = phone == null || "".equals(phone) ? "游客" : phone;
        ConsultSource source = new ConsultSource(
                "示例应用",
                "帮助与反馈",
                uid);
        try {
            if (mHelp != null) {
                source.staffId = mHelp.getStaffId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Unicorn.openServiceActivity(this, "示例应用", source);
    }
}

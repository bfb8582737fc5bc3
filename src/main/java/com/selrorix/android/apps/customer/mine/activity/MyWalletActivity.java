/*
 * Shows the wallet balance as a whole number and links to the help screen, a wallet web page and
 * withdrawals. The balance is first filled from the launching Intent's "wallet" extra, then
 * refreshed from the dashboard endpoint each time the screen resumes, so returning from a top-up
 * or withdrawal shows the newer value. The response is parsed with Gson into UserInfoBean, kept in
 * mUser and written to the balance text. Request errors surface as toasts.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.bean.UserInfoBean;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class MyWalletActivity extends FKBaseActivity {

    @Bind(R.id.imageView_faq)
    ImageView imageViewFaq;
    @Bind(R.id.textView_qb_num)
    TextView textViewQbNum;
    @Bind(R.id.pay_button)
    TextView payButton;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_mywallet);
        ButterKnife.bind(this);
        // Math.round turns "35.7" into 36. A missing extra leaves the layout text, while a
        // non-numeric one throws NumberFormatException here, uncaught.
        String wallet= getIntent().getStringExtra("wallet");
        if (wallet!=null){
            textViewQbNum.setText(Math.round(Double.parseDouble(wallet))+"");
        }
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("我的钱包").build();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on first display as well as on each return, so one dashboard request goes out per
        // resume.
        initMineData();
    }


    @Override
    public void setListeners() {
    }

    @OnClick({R.id.imageView_faq, R.id.pay_button, R.id.withdrawals_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_faq:
                startActivity(new Intent(this, HelpAndFeedBackActivity.class));
                break;
            case R.id.pay_button:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", ApiConfig.WALLET_BALANCE_URL));
                break;
            case R.id.withdrawals_button:
                startActivity(new Intent(this, WithdrawalsActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_nav_back)
    public void onClick() {
        finish();
    }


    /**
     * Holds the last parsed dashboard response and is replaced on every successful parse.
     */
    private UserInfoBean mUser;
    private void initMineData() {
        HttpClient2.get(ApiConfig.DASHBOARD_PATH, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast to String, so the client must deliver the body as text; any
                // other type throws ClassCastException here.
                parseWalletData((String) o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only HTTP 400 gets a message: the body's "msg" field is shown, or the raw body
                // if it is not JSON with that field. Other HTTP status codes show nothing, and
                // failures that are not HTTP errors show a fixed network-error toast.
                if (throwable instanceof HttpException) {
                    HttpException he = (HttpException) throwable;
                    //处理400错误
                    if (he.getCode() == 400) {
                        try {
                            JSONObject jo = new JSONObject(he.getResult());
                            ToastUtil.show(MyWalletActivity.this, jo.getString("msg"));
                        } catch (Exception e) {
                            throwable.printStackTrace();
                            ToastUtil.show(MyWalletActivity.this, he.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(MyWalletActivity.this, "网络异常");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            // Any parsing problem is caught and logged, leaving the displayed balance unchanged.
            // This covers bad JSON and a balance string that is null or not a number.
            public void parseWalletData(String response) {
                LogUtil.info("获取数据", response);
                try {
                    mUser = new Gson().fromJson(response, UserInfoBean.class);
                    if (mUser != null) {
                        textViewQbNum.setText(Math.round(Double.parseDouble(mUser.getWallet_balance()))+"");
                    }
                } catch (Exception e) {
                    LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
                }

            }
        });
    }
}

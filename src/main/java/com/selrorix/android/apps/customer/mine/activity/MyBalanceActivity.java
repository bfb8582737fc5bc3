/*
 * Shows the user's balance as a whole number taken from the launching Intent. It offers two ways
 * out: the FAQ icon opens the help screen, and the pay button opens a web page at the top-up
 * address. Views are bound right after the layout is set, so the balance text view exists before
 * it is written.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;

/**
 * 我的余额
 */
public class MyBalanceActivity extends FKBaseActivity {

    @Bind(R.id.imageView_faq)
    ImageView imageViewFaq;
    @Bind(R.id.textView_qb_num2)
    TextView textViewQbNum2;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_mybalance);
        ButterKnife.bind(this);
        // The balance arrives as a decimal string, and Math.round turns "12.5" into 13. A missing
        // extra leaves the layout's default text. A non-numeric string makes parseDouble throw
        // NumberFormatException, which is not caught here.
        String balance = getIntent().getStringExtra("balance");
        if (balance != null) {
            textViewQbNum2.setText(Math.round(Double.parseDouble(balance)) + "");
        }
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("我的余额").build();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {

    }


    @OnClick(R.id.ll_nav_back)
    public void onClick() {
        finish();
    }

    /**
     * Both ids share one handler that dispatches on the clicked view's id; the back bar uses the
     * no-argument overload instead.
     */
    @OnClick({R.id.imageView_faq, R.id.pay_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_faq:
                startActivity(new Intent(this, HelpAndFeedBackActivity.class));
                break;
            case R.id.pay_button:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", ApiConfig.TOPUP_URL));
                break;
        }
    }
}

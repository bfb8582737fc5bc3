/*
 * Invoice hub screen. It sets a translucent status bar and its layout, hands the top spacer view
 * to DisplayUtils.setStatusBarPadding, and routes four clickable views to either closing the
 * screen or starting one of three invoice screens. The click wiring is done by the generated
 * binder from the @OnClick ids.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;

public class ApplyInvoiceActivity extends FKBaseActivity {
    @Bind(R.id.top_status_bar)
    View topStatusBar;


    @Override
    public void dealLogicBeforeFindView() {
        // Translucent status bar is requested together with the layout, and the spacer adjusted in
        // findViews occupies the status bar area.
        setTranslucentStatus(true);
        setContentView(R.layout.activity_apply_invoice);
    }

    @Override
    public void findViews() {
        DisplayUtils.setStatusBarPadding(topStatusBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }


    /**
     * The same handler serves four ids and branches on the clicked view's id. Each invoice case
     * starts a new activity and leaves this one on the back stack; only iv_back finishes it.
     */
    @OnClick({R.id.iv_back, R.id.invoice_notice, R.id.invoice_record, R.id.goto_invoice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.invoice_notice:       //开票须知
                startActivity(new Intent(this, InvoiceNotice.class));
                break;
            case R.id.invoice_record:
                startActivity(new Intent(this,InvoiceRecordActivity.class));
                break;
            case R.id.goto_invoice:
                startActivity(new Intent(this,IssueInvoiceActivity.class));
                break;
        }
    }
}

/*
 * Shows a static notice screen that must be read before invoicing. dealLogicBeforeFindView makes
 * the status bar translucent and sets the layout, findViews passes topStatusBar to
 * DisplayUtils.setStatusBarPadding, and the back button closes the screen.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;

/**
 * @Description :  开发票  前提必读
 */
public class InvoiceNotice extends FKBaseActivity {

    @Bind(R.id.top_status_bar)
    View topStatusBar;
    @Bind(R.id.iv_back)
    FrameLayout ivBack;

    @Override
    public void dealLogicBeforeFindView() {
        setTranslucentStatus(true);
        setContentView(R.layout.activity_invoice_notice);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        DisplayUtils.setStatusBarPadding(topStatusBar);
    }

    @Override
    public void setListeners() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Finishes without setting a result.
        finish();
    }
}

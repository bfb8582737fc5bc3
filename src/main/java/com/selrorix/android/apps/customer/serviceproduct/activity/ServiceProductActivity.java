/*
 * The layout is set in dealLogicBeforeFindView, the title bar and fragment in findViews, and the
 * two booking buttons in setListeners. A click only proceeds once the fragment's item has at least
 * one SKU entry; it then opens the chosen booking screen with the whole item as the "info" extra.
 */
package com.selrorix.android.apps.customer.serviceproduct.activity;

import android.content.Intent;
import android.view.View;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.bespeak.BespeakActivity;
import com.selrorix.android.apps.customer.bespeak.IMBespeakActivity;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemIntro;
import com.selrorix.android.apps.customer.util.ToastUtil;

/**
 * 服务详情: hosts ServiceProductInfoFragment (which reads this intent's "serviceId") and hands the
 * loaded item on to single booking (IMBespeakActivity) or recurring booking (BespeakActivity).
 */
public class ServiceProductActivity extends FKBaseActivity implements View.OnClickListener {

    private ServiceProductInfoFragment fragment;

    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.activity_service_product);
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("服务详情").build();
        fragment = new ServiceProductInfoFragment();
        // commit() is asynchronous and the item loads later, so early clicks are caught by the
        // guard in onClick.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_service_info, fragment).commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        findViewById(R.id.tv_book_single).setOnClickListener(this);
        findViewById(R.id.tv_book_cycle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read at click time rather than cached, so the most recently loaded item is used.
        ServiceItemIntro info = fragment.serviceItemIntro;
        // Each link is checked because the item may still be loading or have no SKUs;
        // getSkuUnit(0) below needs at least one entry.
        if (info == null || info.getSkus() == null || info.getSkus().getEntries() == null || info.getSkus().getEntries().isEmpty()) {
            ToastUtil.show(this, "服务信息加载中");
            return;
        }
        Intent intent;
        // Every other view, and only the single button is wired, opens the single booking screen.
        if (v.getId() == R.id.tv_book_cycle) {
            intent = new Intent(this, BespeakActivity.class);
        } else {
            intent = new Intent(this, IMBespeakActivity.class);
            // Items sold by the hour are booked with the hours stepper and the suggested-time page.
            intent.putExtra("isPM", !"小时".equals(info.getSkuUnit(0)));
        }
        // Possible because ServiceItemIntro and all its nested beans are Serializable.
        intent.putExtra("info", info);
        startActivity(intent);
    }
}

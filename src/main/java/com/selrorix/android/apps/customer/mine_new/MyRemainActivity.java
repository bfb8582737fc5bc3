/*
 * Shows the user's balance in two steps: findViews puts the cached balance from AppPrefs on screen
 * at once, then initData asks the server for the profile and overwrites both the text and the
 * cache. If the request fails or is cancelled, nothing happens, so the cached value stays on
 * screen. The detail row opens RemainDetailActivity. The charge row posts a Selection on the
 * default EventBus and closes this page, so the top-up tab is chosen by whatever screen receives
 * that event.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine_new.bean.LoginProfileBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

/**
 * The balance page: the balance (cached first, then from the profile), the way to its top-up and
 * spending records, and to the top-up tab.
 */
public class MyRemainActivity extends FKBaseActivity {

    /**
     * Bound in findViews and written again from the network callback, so findViews has to run
     * before the profile response can arrive.
     */
    TextView tvRemain;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        // The layout must be in place before findViews, because its findViewById calls look into
        // this content view.
        setContentView(R.layout.activity_my_remain);
    }

    @Override
    public void findViews() {
        builder.showBack(true).setTitle("我的余额").build();
        tvRemain = (TextView) findViewById(R.id.tv_remain);
        // The stored string is shown exactly as cached, until the server answer replaces it.
        tvRemain.setText(AppPrefs.getInstance(this).getRemaining());
    }

    @Override
    public void initData() {
        // onError and onCancelled are left empty, so a failed request shows no message and leaves
        // the cached balance in place.
        HttpClient2.get(ApiConfig.PROFILE_PATH + "?companyType=0", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                LoginProfileBean profile = new Gson().fromJson(result, LoginProfileBean.class);
                // Gson returns null for an empty body, so an empty response leaves the view and
                // the cache unchanged.
                if (profile != null) {
                    tvRemain.setText(String.valueOf(profile.balance));
                    // The cache is updated together with the view, so the next visit starts from
                    // the latest known balance.
                    AppPrefs.getInstance(MyRemainActivity.this).setRemaining(String.valueOf(profile.balance));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void setListeners() {
        findViewById(R.id.remain_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRemainActivity.this, RemainDetailActivity.class));
            }
        });
        findViewById(R.id.remain_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish() so its receivers can switch tabs while this
                // page closes.
                EventBus.getDefault().post(new Selection(2, true));
                finish();
            }
        });
    }
}

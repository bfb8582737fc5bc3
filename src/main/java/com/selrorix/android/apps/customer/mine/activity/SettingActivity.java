/*
 * Settings screen: it shows the navigation title, hides the logout row for a signed-out user,
 * opens the profile and about screens, and runs logout. Logout asks for confirmation, then either
 * clears stored preferences at once or first tells the push server to release this device through
 * unRegisterDevices. In that second case the user session is cleared however the request ends, and
 * the screen closes. The @Bind fields must be filled before dealLogicBeforeFindView reads
 * llLogout.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.event.AccountChangedEvent;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class SettingActivity extends FKBaseActivity {
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;
    @Bind(R.id.textView_nav_title)
    TextView textViewNavTitle;
    @Bind(R.id.imageView_nav_notice)
    ImageView imageViewNavNotice;
    @Bind(R.id.ll_my_info)
    LinearLayout llMyInfo;
    @Bind(R.id.curr_cache)
    TextView currCache;
    @Bind(R.id.clean_cache)
    LinearLayout cleanCache;
    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.check_update)
    LinearLayout checkUpdate;
    @Bind(R.id.encourage)
    LinearLayout encourage;
    @Bind(R.id.exit)
    TextView exit;
    @Bind(R.id.ll_logout)
    LinearLayout llLogout;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    @Bind(R.id.about_us)
    LinearLayout aboutUs;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_setting);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It also has to come before the llLogout check below.
        ButterKnife.bind(this);

        activity = this;
        // For a signed-out user the logout row is removed from the layout with GONE, so no logout
        // confirmation can be opened.
        if (!AppPrefs.getInstance(this).isLoggedIn(false)) {
            llLogout.setVisibility(View.GONE);
        }
    }

    SettingActivity activity;

    @Override
    public void findViews() {
        // Shows the back control and sets the screen title through the inherited builder.
        builder.setBackVisible(true).setTitle("设置").build();

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * clean_cache and encourage are listed here, but the switch has no case for them, so their
     * taps reach default and do nothing.
     */
    @OnClick({R.id.ll_my_info, R.id.clean_cache, R.id.encourage, R.id.ll_logout, R.id.about_us})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_logout:
                final ConfirmDialog confirmDialog = new ConfirmDialog(this, "你确定退出登录吗?");

                confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();

                        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
                        // Without a push device id there is nothing to release on the server, so
                        // every stored preference is cleared and the screen closes. No
                        // AccountChangedEvent is posted on this path.
                        if (TextUtils.isEmpty(cloudPushService.getDeviceId())) {
                            AppPrefs.getInstance(SettingActivity.this).clear();
                            finish();
                        } else {
                            unRegisterDevices(cloudPushService.getDeviceId());
                        }

                    }
                });
                confirmDialog.setNegativeButton("再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.ll_my_info:
                startActivity(new Intent(this, MineInfoActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Releases deviceId on the push server with a GET whose query string is built by
     * concatenation, with ui_ver taking the value of ApiConfig.retryCount. Both success and error
     * end the session and close the screen.
     */
    void unRegisterDevices(String deviceId) {
        String params = "device_id=" + deviceId + "&ui_ver=" + ApiConfig.retryCount;
        HttpClient2.get(ApiConfig.PUSH_RELIEVED_PATH + params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    if (httpEx.getCode() == 400) {

                    }
                }
                ex.printStackTrace();
                // On any failure the user session is still cleared and the screen closed, so
                // logout does not wait on the server. Unlike the success path, no
                // AccountChangedEvent is sent.
                AppPrefs.getInstance(SettingActivity.this).clearUserSession();
                finish();
            }

            public void handleResult(String result) {
                LogUtil.log("获取数据", result);
                AppPrefs.getInstance(SettingActivity.this).clearUserSession();
                // Subscribers on the default EventBus receive this event, with the arguments 2 and
                // true, before the screen closes.
                EventBus.getDefault().post(new AccountChangedEvent(2, true));
                finish();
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

/*
 * Shows the about screen with the current app version and entries that open the user guide, open
 * the service agreement as a web page, go back, or offer to dial the support number. The base
 * activity's hooks set the layout, bind the views and fill in the version in
 * dealLogicBeforeFindView. findViews then builds the title bar. The four clickable views all route
 * to onClick, which dispatches on the view id.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.login.activity.GuideActivity;
import com.selrorix.android.apps.customer.view.ConfirmDialog;

/**
 * 关于页面
 */
public class AboutActivity extends FKBaseActivity {
    @Bind(R.id.welcomePage)
    TextView welcomePage;
    @Bind(R.id.CallMe)
    TextView CallMe;
    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.ll_nav_back)
    LinearLayout llNavBack;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // version is non-null only after ButterKnife.bind, so the text is set after binding; the
        // number itself comes from ApiConfig.appVersion.
        version.setText("当前版本：V " + ApiConfig.appVersion);
    }

    @Override
    public void findViews() {
        builder.setBackVisible(true).setTitle("关于来人").build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
    }

    @OnClick({R.id.welcomePage, R.id.serviceAgreement, R.id.ll_nav_back, R.id.CallMe})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcomePage://用户指南
                Intent intent1 = new Intent(AboutActivity.this, GuideActivity.class);
                intent1.putExtra("startId", 1);
                startActivity(intent1);
                break;
            case R.id.serviceAgreement://用户服务协议（链接）
                // The agreement address is handed to WebActivity as the "url" extra rather than
                // opened here.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", ApiConfig.UA_URL));
                break;
            case R.id.ll_nav_back:
                finish();
                break;
            case R.id.CallMe:
                // dialog is final so both anonymous button listeners can dismiss it; the string
                // shown is the dialog's message text.
                final ConfirmDialog dialog = new ConfirmDialog(AboutActivity.this, "400-000-0000");
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is requested here; the dialog is
                // dismissed first so it is not left on screen behind the dialer.
                dialog.setPositiveButton("确定拨通",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //客服电话
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:4000000000");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

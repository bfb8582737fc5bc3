/*
 * Opens the app when a MiPush notification is tapped: the push SDK base class calls
 * onMiPushSysNoticeOpened, which logs the payload, starts CHomeActivity and then closes this
 * screen.
 */
package com.selrorix.android.apps.customer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class XiaoMiPushActivity extends MiPushSystemNotificationActivity {

    static final String TAG = "XiaoMiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 点击MiPush通知栏上消息的时候会调用
    @Override
    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        Log.d("OnMiPushSysNoticeOpened, title: " + title + ", content: " + content + ", extMap: " + extMap);
        Intent intent = new Intent();
        intent.setClass(this, CHomeActivity.class);
        // NEW_TASK lets CHomeActivity start even when no task of the app exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}

// Stand-in for Alibaba cloud push: the screen a tapped MiPush system notification opens.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {

    /** Hands the notification's title, content and other extras to the subclass. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extMap = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!"title".equals(key) && !"content".equals(key) && extras.get(key) != null) {
                    extMap.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        onMiPushSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), extMap);
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extMap);
}

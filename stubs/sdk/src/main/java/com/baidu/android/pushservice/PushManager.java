// Stand-in for Baidu push: there is no push service here, so starting it binds nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        // Only logs here, so onBind never reaches the app's PushMessageReceiver, unlike Baidu
        // push, which answers startWork there.
        Log.d("PushManager", "no push service; not bound");
    }
}

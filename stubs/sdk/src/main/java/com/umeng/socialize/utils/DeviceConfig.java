// Stand-in for the UMeng share SDK: the application context it keeps.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    /** The application context; MobclickAgent.onResume refreshes it. */
    public static Context context = ContextUtil.currentApplication();
}

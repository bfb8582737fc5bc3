// Stand-in for the UMeng share SDK: gives the application context.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    public static Context getContext() {
        if (DeviceConfig.context == null) {
            DeviceConfig.context = currentApplication();
        }
        return DeviceConfig.context;
    }

    /** The running process's Application, as the platform's ActivityThread knows it. */
    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

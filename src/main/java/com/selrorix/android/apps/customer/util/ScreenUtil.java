/*
 * Returns the screen width in pixels by delegating to ScreenUtils with the given activity.
 */
package com.selrorix.android.apps.customer.util;

import android.app.Activity;

/**
 * 屏幕宽度（px）
 */
public class ScreenUtil {

    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getInstance(activity).getScreenWidth();
    }
}

/*
 * Makes the status bar transparent with window content laid out beneath it, and picks dark or
 * light icons. Every public entry funnels into one private setStatusBar, and the several
 * same-shaped helpers all produce the transparent, dark-icon result.
 */
package com.selrorix.android.apps.customer.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明、内容画到状态栏下，图标深色或浅色
 */
public class ActivityUtils {

    public static void applyStatusBar(Activity activity) {
        setStatusBarDarkText(activity, Color.TRANSPARENT);
    }

    public static void updateStatusBar(Activity activity) { applyStatusBar(activity); }

    public static void update(Activity activity) { applyStatusBar(activity); }

    public static void setupWindow(Activity activity) { applyStatusBar(activity); }

    public static void adjustActivity(Activity activity) { applyStatusBar(activity); }

    public static void setStatusBarLightText(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT, false);
    }

    public static void setStatusBarDarkText(Activity activity, int color) {
        setStatusBar(activity, color, true);
    }

    private static void setStatusBar(Activity activity, int color, boolean darkText) {
        // A null activity, or a system older than Lollipop, returns unchanged, since
        // setStatusBarColor and the bar background flag need API 21.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared first because it would lay the system's own tint over
        // the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the bar while insets stay
        // fixed, so layouts must leave room for the bar themselves.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons need API 23; on 21 and 22 the icons stay light even when dark is asked for.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

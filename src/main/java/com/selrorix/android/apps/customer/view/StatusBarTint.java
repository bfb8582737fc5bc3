/*
 * Wraps one Activity's window to lay content under the status bar and to colour that bar. The
 * tint-enabling setters only store a flag. setTintColor applies a colour only when the flag is on
 * and the device runs Lollipop or later, so enable tinting before setting a colour. Each paired
 * method name only delegates to its partner.
 */
package com.selrorix.android.apps.customer.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置状态栏颜色
 */
public class StatusBarTint {
    private final Activity activity;
    private boolean tintEnabled;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    /**
     * 内容延伸到状态栏下面
     */
    public void setTranslucent(boolean translucent) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int vis = decor.getSystemUiVisibility();
        // Adds or removes only the two layout flags and keeps any other visibility bits already
        // set on the decor view.
        decor.setSystemUiVisibility(translucent ? vis | flags : vis & ~flags);
    }

    public void setTintColor(int color) {
        if (!tintEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the system-bar-background flag is set, because
        // setStatusBarColor has no visible effect otherwise.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setStatusBarTintResource(int resId) {
        setTintColor(activity.getResources().getColor(resId));
    }

    public void setTintResource(int resId) {
        setStatusBarTintResource(resId);
    }
}

/*
 * Caches screen metrics in static fields and derives many fixed fractions of the screen width from
 * them. Every field starts at zero, so init must run before any of them is read. It reads the
 * display metrics, computes dp sizes, fills the width fractions from screenWidth, and then looks
 * up the status bar height. The fractions change only when initMetrics runs again, so they keep
 * their old values if the screen width changes, for example after a rotation.
 */
package com.selrorix.android.apps.customer.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 *屏幕工具
 */
public class DisplayUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int screenWidth;

    /**
     * 屏幕高度（px）
     */
    public static int screenHeight;

    public static int fullWidth;
    public static int width352;
    public static int fifthWidth;
    public static int width260;
    public static int fifthWidthAlt;
    public static int width2266;
    public static int fullWidthAlt;
    public static int width78;
    public static int halfWidth;
    public static int width628Third;
    public static int thirdWidth;
    public static int width3059;
    public static int thirdWidthAlt;
    public static int width4204Half;
    public static int halfWidthAlt;
    public static int width4204HalfAlt;
    public static int halfWidthAlt2;
    public static int width70Half;
    public static int widthThirdA;
    public static int width3059B;
    public static int fullWidthB;
    public static int width10;
    public static int fullWidthC;
    public static int width3733;
    public static int fullWidthD;
    public static int width30;
    public static int fullWidthE;
    public static int width10B;
    public static boolean flagM = false;
    public static int statusBarHeight;
    public static boolean flagN = false;
    public static boolean flagO = false;
    public static boolean flagP = false;

    /**
     * 屏幕密度（0.75 / 1.0 / 1.5）
     */
    public static float density;

    /**
     * 屏幕密度dpi（120 / 160 / 240）
     */
    public static int densityDpi;

    /**
     * 屏幕宽度（dp）
     */
    public static int dpWidth;

    /**
     * 屏幕高度（dp）
     */
    public static int dpHeight;

    /**
     * 字体的缩放密度
     */
    public static float scaledDensity;

    public static final float DEFAULT_SCALE = 0.9f;
    public static final int MIN_VALUE = 1;

    /**
     * A private constructor, so only the static members are used.
     */
    private DisplayUtils() {
    }

    public static void init(Context context) {
        initMetrics(context);
    }

    public static void initMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        // The division truncates: 1080 px at density 2.75 is 392.7, stored as 392.
        dpWidth = (int)(screenWidth / density);
        dpHeight = (int)(screenHeight / density);
        // scaledDensity also reflects the user's font size setting, so it can differ from density.
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Order matters here, because computeSizes reads the screenWidth set above.
        computeSizes();
        initStatusBarHeight(context);
    }

    public static void initStatusBarHeight(Context context) {
        // Reset first, so a missing resource gives 0 instead of a stale value.
        statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimen is not found, and the check below then
        // skips the lookup.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
    }
    public static void setStatusBarPadding(View statusBar){
        System.out.println(android.os.Build.VERSION.SDK_INT);
        // Sets the view's height, not its padding. Below API 19 the view is left unchanged.
        if(android.os.Build.VERSION.SDK_INT >= 19){
            // The view must already have layout params, and initStatusBarHeight must have run
            // first, or the height is set to 0.
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = DisplayUtils.statusBarHeight;
            statusBar.setLayoutParams(params);
        }

    }

    public static void computeSizes() {
        // Terms written as '1 / n' use integer division, which truncates: a width of 1079 gives
        // 1079 / 5 = 215.
        fullWidth = (int) (screenWidth * 1 / 1);
        // A decimal factor promotes the product to double, which the cast then truncates: a width
        // of 1080 gives 380.16, stored as 380.
        width352 = (int) (screenWidth * 0.352 / 1);
        fifthWidth = (int) (screenWidth * 1 / 5);
        width260 = (int) (screenWidth * 0.26 / 1);
        // This has the same formula as fifthWidth but is a separate field; other pairs here repeat
        // a formula the same way, so editing one line leaves its twin unchanged.
        fifthWidthAlt = (int) (screenWidth * 1 / 5);
        width2266 = (int) (screenWidth * 0.2266665 / 1);
        halfWidth = (int) (screenWidth * 1 / 2);
        // The factor is applied before the divisor: 1080 × 0.6280193237 is about 678.26, and
        // dividing by 3 gives 226.
        width628Third = (int) (screenWidth * 0.6280193237 / 3);
        thirdWidth = (int) (screenWidth * 1 / 3);
        width3059 = (int) (screenWidth * 0.305958132 / 1);
        thirdWidthAlt = (int) (screenWidth * 1 / 3);
        // For example, 1080 × 0.4203898551 is about 454.02, which halves to 227.
        width4204Half = (int) (screenWidth * 0.4203898551 / 2);
        halfWidthAlt = (int) (screenWidth * 1 / 2);
        width4204HalfAlt = (int) (screenWidth * 0.4203898551 / 2);
        halfWidthAlt2 = (int) (screenWidth * 1 / 2);
        width70Half = (int) (screenWidth * 0.7 / 2);
        widthThirdA = (int) (screenWidth * 1 / 3);
        width3059B = (int) (screenWidth * 0.305958132 / 1);
        fullWidthB = (int) (screenWidth * 1 / 1);
        width10 = (int) (screenWidth * 0.1 / 1);
        fullWidthAlt = (int) (screenWidth * 1 / 1);
        width78 = (int) (screenWidth * 0.78 / 1);
        fullWidthC = (int) (screenWidth * 1 / 1);
        width3733 = (int) (screenWidth * 0.3733333 / 1);
        fullWidthD = (int) (screenWidth * 1 / 1);
        width30 = (int) (screenWidth * 0.3 / 1);
        fullWidthE = (int) (screenWidth * 1 / 1);
        width10B = (int) (screenWidth * 0.1 / 1);
    }

    public static class LockyDrawInfo {

        public static final String INFO_NAME = "lockydraw_info";
    }
}

/*
 * Shows short or long toasts; every alias routes to show or showLong, and both go through one
 * private method that drops the call when the context is null or the message is empty.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具：调用处用了多个名字，都落到 show/showLong 上
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String msg) { show(context, msg); }

    /**
     * Error messages look the same as any other: a short toast.
     */
    public static void showError(Context context, String msg) { show(context, msg); }

    public static void showMessage(Context context, String msg) { show(context, msg); }

    public static void showShort(Context context, String msg) { show(context, msg); }

    public static void showMsg(Context context, String msg) { show(context, msg); }

    public static void showText(Context context, String msg) { show(context, msg); }

    public static void showErrorToast(Context context, String msg) { show(context, msg); }

    public static void showShortToast(Context context, String msg) { show(context, msg); }

    public static void showLongToast(Context context, String msg) { showLong(context, msg); }

    public static void showToastLong(Context context, String msg) { showLong(context, msg); }

    private static void toast(Context context, String msg, int duration) {
        // Null or empty text is ignored silently, so callers need not check it before calling.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is preferred, so the toast does not keep a reference to the
        // caller's activity; each call creates and shows a new toast.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, msg, duration).show();
    }
}

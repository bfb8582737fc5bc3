/*
 * Judges MIUI only by the manufacturer name, compared without regard to letter case.
 */
package com.selrorix.android.apps.customer.util;

import android.os.Build;

/**
 * 是否小米系统（MIUI）
 */
public class MiuiUtil {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

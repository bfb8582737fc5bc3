/*
 * Reports whether a package is installed by asking the package manager for its info and treating a
 * failed lookup as not installed; isInstalled is the same check.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 查询某个应用是否已安装
 */
public class PackageUtil {

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context answers false instead of failing.
        if (context == null) {
            return false;
        }
        try {
            // The returned info is discarded; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }
}

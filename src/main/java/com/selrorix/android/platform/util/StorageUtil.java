/*
 * Reports free bytes on external storage, or -1 when it is not mounted or cannot be read, and
 * whether a package is installed.
 */
package com.selrorix.android.platform.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间和已装应用的查询
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * 外部存储可用的字节数；外部存储不可用时为 -1
     */
    public static long getAvailableBytes() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1L;
        }
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that case is
            // reported as -1 rather than passed on.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return -1L;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info. NameNotFoundException is the signal for
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

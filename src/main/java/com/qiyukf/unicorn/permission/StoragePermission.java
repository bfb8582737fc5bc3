/*
 * Reports whether external storage read and write permissions are both granted for appContext.
 */
package com.qiyukf.unicorn.permission;

import android.content.Context;

public final class StoragePermission {

    /**
     * While this is null, hasStoragePermission returns false without calling the checker.
     */
    public static Context appContext;

    public static boolean hasStoragePermission() {
        return appContext != null && PermissionChecker.getChecker().hasPermission(appContext, "android.permission.READ_EXTERNAL_STORAGE") && PermissionChecker.getChecker().hasPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}

// Stand-in for the Qiyu customer-service SDK: whether the app holds a permission.
package com.qiyukf.unicorn.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    private static final PermissionChecker checker = new PermissionChecker();

    public static PermissionChecker getChecker() {
        return checker;
    }

    public boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

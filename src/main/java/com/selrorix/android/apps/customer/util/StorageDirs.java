/*
 * Returns the absolute path of the primary external storage root, used as the base for the app's
 * files.
 */
package com.selrorix.android.apps.customer.util;

import android.os.Environment;

/**
 * 应用文件存放的根目录
 */
public class StorageDirs {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

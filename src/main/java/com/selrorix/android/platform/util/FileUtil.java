/*
 * Deletes files recursively, depth first, so a directory's children go before the directory
 * itself. The clean methods empty the app's storage folders but keep the folders.
 */
package com.selrorix.android.platform.util;

import android.content.Context;

import java.io.File;

/**
 * 文件清理
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error; the children are then skipped, and the final
            // delete of a non-empty directory fails.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Failures on children are ignored; only the result for the top-level file is
                    // returned.
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    private static void deleteChildren(File dir) {
        // getExternalFilesDir and getExternalCacheDir can return null when external storage is
        // unavailable; in that case there is nothing to clean.
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * 清理应用在外部存储上的文件
     */
    public static void cleanExternalFiles(Context context) {
        deleteChildren(context.getExternalFilesDir(null));
        deleteChildren(context.getExternalCacheDir());
    }

    /**
     * 清理应用的内部文件和缓存
     */
    public static void cleanInternalFiles(Context context) {
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getCacheDir());
    }
}

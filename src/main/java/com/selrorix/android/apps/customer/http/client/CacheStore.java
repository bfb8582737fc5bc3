/*
 * Stores and reads strings as UTF-8 files named by the caller under Context.getCacheDir(). read,
 * save and write are only other names for readCache and saveCache. Android may delete cache files
 * when storage runs low, so a null read is a normal result that callers must handle. Each call
 * opens and closes its own stream.
 */
package com.selrorix.android.apps.customer.http.client;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Last server answers kept as text files in the app's cache folder, one file per name.
 * A missing or unreadable file reads as null.
 */
public class CacheStore {

    public static String readCache(Context context, String name) {
        File file = new File(context.getCacheDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The loop stops at end of stream (-1). read returns 0 only for a zero-length buffer,
            // and an 8192-byte buffer is not one.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding all the bytes at once keeps a multi-byte UTF-8 character whole even when it
            // is split across two 8192-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String read(Context context, String name) { return readCache(context, name); }

    public static void saveCache(Context context, String name, String text) {
        // A null text leaves any old file in place rather than clearing it. clearCache is the way
        // to remove a file.
        if (text == null) {
            return;
        }
        // FileOutputStream truncates an existing file, so the new text replaces the old one
        // entirely. An IOException is only printed, so the caller cannot tell that the save
        // failed.
        try (OutputStream out = new FileOutputStream(new File(context.getCacheDir(), name))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void save(Context context, String name, String text) { saveCache(context, name, text); }

    public static void write(Context context, String name, String text) { saveCache(context, name, text); }

    public static void clearCache(Context context, String name) {
        // delete() returns false for a missing file and that result is ignored, so clearing a name
        // twice has no further effect.
        new File(context.getCacheDir(), name).delete();
    }
}

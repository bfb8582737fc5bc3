/*
 * Builds log tags from the text after a name's last dot, cut to 23 characters; makeTag is an alias
 * for makeLogTag.
 */
package com.selrorix.android.platform.util;

/**
 * 日志标签
 */
public final class LogUtil {

    private static final int MAX_TAG_LENGTH = 23;

    private LogUtil() {
    }

    public static String makeLogTag(String name) {
        // With no dot, lastIndexOf returns -1, so start is 0 and the whole name is used. For
        // example, "com.a.VeryLongActivityNameForScreens" gives "VeryLongActivityNameFor".
        int start = name.lastIndexOf('.') + 1;
        String tag = name.substring(start);
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static String makeTag(String name) {
        return makeLogTag(name);
    }

    public static String makeTag(Class<?> cls) {
        return makeLogTag(cls);
    }
}

/*
 * Loads a class by its full name through Class.forName, which also runs the class's static
 * initializers; forName is the same call under another name.
 */
package com.selrorix.android.apps.customer.util;

/**
 * 按类名加载类
 */
public class ClassHelper {

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Class<?> forName(String className) throws ClassNotFoundException {
        return loadClass(className);
    }
}

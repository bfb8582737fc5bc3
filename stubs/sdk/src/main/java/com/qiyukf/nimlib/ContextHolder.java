// Stand-in for the Qiyu customer-service SDK: the application context it works in.
package com.qiyukf.nimlib;

import android.content.Context;

public class ContextHolder {

    /** The running process's Application, as the platform's ActivityThread knows it. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

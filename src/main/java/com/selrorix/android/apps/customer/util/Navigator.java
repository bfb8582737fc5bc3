/*
 * Starts an activity of the given class from the context the navigator was made with; each
 * getInstance call creates a new navigator.
 */
package com.selrorix.android.apps.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开一个界面
 */
public class Navigator {

    private final Context context;

    private Navigator(Context context) {
        this.context = context;
    }

    public static Navigator getInstance(Context context) {
        return new Navigator(context);
    }

    public void navigateTo(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * The contract a screen uses to reach the MyApplication instance it runs in.
 */
package com.selrorix.android.apps.customer_lite.ui;

import com.selrorix.android.apps.customer_lite.MyApplication;

/**
 * A screen that reaches the application it runs in.
 */
public interface AppHost {

    MyApplication getApp();
}

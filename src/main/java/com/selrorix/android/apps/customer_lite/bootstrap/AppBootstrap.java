package com.selrorix.android.apps.customer_lite.bootstrap;

/**
 * Made when the application object is constructed; it holds nothing yet.
 */
public class AppBootstrap {
}

/*
 * Keeps a reference to the application for a listener attached to a ServerConnection.
 */
package com.selrorix.android.apps.customer_lite;

/**
 * Listens to a ServerConnection on behalf of the application.
 */
public class ConnectionListener {

    final MyApplication application;

    public ConnectionListener(MyApplication application) {
        this.application = application;
    }
}

/*
 * Pairs the application with a fixed upload base URL; listener stays null until a caller assigns
 * one.
 */
package com.selrorix.android.apps.customer_lite;

/**
 * The server the app uploads files to, and who hears about it.
 */
public class ServerConnection {

    public final MyApplication application;
    public final String baseUrl;
    public ConnectionListener listener;

    public ServerConnection(MyApplication application, String baseUrl) {
        this.application = application;
        this.baseUrl = baseUrl;
    }
}

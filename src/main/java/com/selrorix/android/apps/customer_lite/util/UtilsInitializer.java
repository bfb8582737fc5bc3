/*
 * Single entry point for the startup setup of the shared helpers; its only step is initialising
 * SessionManager.
 */
package com.selrorix.android.apps.customer_lite.util;

import com.selrorix.android.platform.session.SessionManager;

/**
 * Sets up the shared helpers once the application has its core.
 */
public final class UtilsInitializer {

    private UtilsInitializer() {
    }

    public static void initialize() {
        SessionManager.init();
    }
}

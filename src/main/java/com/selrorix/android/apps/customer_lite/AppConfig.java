/*
 * Holds build constants; TERMS_URL is built from the default base address, so a run-time server
 * override does not change it.
 */
package com.selrorix.android.apps.customer_lite;

/**
 * Build constants of the lite app.
 */
public final class AppConfig {

    /**
     * Version family the update check asks the server about.
     */
    public static final String versionType = "customer_lite";

    public static final String TERMS_URL = ApiUrls.DEFAULT_BASE_URL + "/terms.html";

    private AppConfig() {
    }
}

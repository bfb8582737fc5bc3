/*
 * Holds the application and creates the API client on first use, then hands back that same client
 * on every later call.
 */
package com.selrorix.android.apps.customer_lite;

import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.core.api.ApiService;
import com.selrorix.android.apps.customer_lite.core.api.ServiceRegistry;
import com.selrorix.android.platform.Core;

import java.lang.ref.WeakReference;

/**
 * The lite app's core: the application and the one API client the screens reach through
 * ApiClientProvider.
 */
public class AppComponent extends Core {

    public final MyApplication application;
    private ApiClient apiClient;
    /** The upload services made so far; cachedService is the one in use while it lives. */
    public final ServiceRegistry serviceRegistry = new ServiceRegistry();
    public WeakReference<ApiService> cachedService;

    public AppComponent(MyApplication application) {
        this.application = application;
    }

    public final synchronized ApiClient getApiClient() {
        // Synchronized on this component, so two threads asking at once still build only one
        // client.
        if (apiClient == null) {
            apiClient = new ApiClient(application);
        }
        return apiClient;
    }
}

/*
 * Holds every registered ApiService in a list that only grows.
 */
package com.selrorix.android.apps.customer_lite.core.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload services the app has made, kept while the app lives.
 */
public class ServiceRegistry {

    private final List<ApiService> services = new ArrayList<>();

    /**
     * Synchronized so that services registered from different threads are not lost from the list.
     */
    public synchronized void register(ApiService service) {
        services.add(service);
    }
}

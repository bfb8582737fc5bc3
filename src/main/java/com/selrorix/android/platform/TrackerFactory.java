/*
 * Creates the account tracker as a new AuthClient bound to the application on every call.
 */
package com.selrorix.android.platform;

import com.selrorix.android.platform.auth.client.AuthClient;

/**
 * 构建账户跟踪器
 */
public final class TrackerFactory {

    private TrackerFactory() {
    }

    public static AuthClient create(AbstractApplication app) {
        return new AuthClient(app);
    }
}

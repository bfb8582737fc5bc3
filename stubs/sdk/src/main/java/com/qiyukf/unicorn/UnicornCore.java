// Stand-in for the Qiyu customer-service SDK: its state (caches, options).
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nimlib.ContextHolder;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.service.RecentContactsCache;
import com.qiyukf.unicorn.service.SessionCache;

public class UnicornCore {

    private static final UnicornCore instance = new UnicornCore();

    public final RecentContactsCache recentContactsCache = new RecentContactsCache();
    private final SessionCache sessionCache = new SessionCache();
    private final YSFOptions options = new YSFOptions();

    public static UnicornCore getInstance() {
        return instance;
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static SessionCache getSessionCache() {
        return instance.sessionCache;
    }

    public static YSFOptions getOptions() {
        return instance.options;
    }
}

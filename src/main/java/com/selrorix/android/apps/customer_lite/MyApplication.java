package com.selrorix.android.apps.customer_lite;

import android.content.res.Resources;
import android.os.SystemClock;

import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;
import com.selrorix.android.apps.customer_lite.bootstrap.AppBootstrap;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient2;
import com.selrorix.android.apps.customer_lite.core.api.RequestClient;
import com.selrorix.android.apps.customer_lite.model.ModelValidator;
import com.selrorix.android.apps.customer_lite.model.SystemConfig;
import com.selrorix.android.apps.customer_lite.ui.phone.DashboardDrawerFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.UtilsInitializer;
import com.selrorix.android.platform.AbstractApplication;
import com.selrorix.android.platform.Configurations;
import com.selrorix.android.platform.Core;
import com.selrorix.android.platform.Preferences;
import com.selrorix.android.platform.service.auth.AuthClient;
import com.selrorix.android.platform.service.request.ApiRequest;

/**
 * Application root that holds the current location, coupon rules and lazily built preferences,
 * configurations and location task.
 */
public class MyApplication
extends AbstractApplication {
    /**
     * Set in initEnvironment; fetch methods dereference it, so they must not run before that.
     */
    public static AppComponent component = null;
    public CouponRules couponRules;
    public long lastRefreshTime = 0;
    private Location location = null;
    private PreferenceManager2 preferenceManager = null;
    public ApiRequest apiRequest;
    private ApiUrls apiUrls = null;
    private ApiRequest locationTask = null;
    public static MyApplication instance;

    public MyApplication() {
        new AppBootstrap();
        new DashboardDrawerFragment();
    }

    // Stores the build's default region as the current location.
    static void applyDefaultLocation(MyApplication application) {
        // The default is written through saveLocation so it is persisted and its name sanitized
        // like any other choice.
        Location location = application.defaultLocation();
        application.saveLocation(location.automatic, location.regionId, location.regionName, location.parentId);
    }

    // Takes the coupon rules from a valid system configuration.
    static void applySystemConfig(MyApplication application, SystemConfig config) {
        // An invalid config leaves any earlier coupon rules in place instead of clearing them.
        if (ModelValidator.isValid(config)) {
            application.couponRules = new CouponRules(config.claimCoinsRule, config.presentCouponRules);
        }
    }

    public static AppComponent getAppComponent() {
        return component;
    }

    /**
     * Built fresh from resources on each call and always marked automatic; it is never cached in
     * the location field.
     */
    final Location defaultLocation() {
        Resources resources = this.getResources();
        return new Location(true, resources.getInteger(R.integer.RELEASE_DEFAULT_REGION_ID), resources.getString(R.string.RELEASE_DEFAULT_REGION), resources.getInteger(R.integer.RELEASE_DEFAULT_REGION_PARENT_ID));
    }

    /**
     * With useDefault false this returns null until a location has been saved.
     */
    public final Location getLocation(boolean useDefault) {
        if (this.location == null && useDefault) {
            return this.defaultLocation();
        }
        return this.location;
    }

    public final boolean hasLocation() {
        boolean present = this.location != null;
        return present;
    }

    /**
     * Only the region id is persisted; the in-memory location changes only when the commit
     * succeeds, so a failed commit returns false and keeps the previous location.
     */
    public final boolean saveLocation(boolean automatic, int regionId, String regionName, int parentId) {
        // Uses the field directly, so getPreferenceManager must have created it first or this
        // throws.
        PreferenceEditor preferenceEditor = this.preferenceManager.edit();
        preferenceEditor.editor.putInt("pref_location_id", regionId);
        boolean saved;
        if ((saved = preferenceEditor.commit())) {
            regionName = ApiClientProvider.sanitize(regionName);
            this.location = new Location(automatic, regionId, regionName, parentId);
        }
        return saved;
    }

    public final void fetchMobileLocation() {
        SystemClock.uptimeMillis();
        ApiClient2 apiClient2 = component.getApiClient();
        MobileLocationCallback callback = new MobileLocationCallback(this);
        apiClient2.request(ApiUrls.buildPath("getMobileLocationInfo"), callback);
    }

    public final void fetchUserInfo() {
        RequestClient requestClient = component.getRequestClient();
        String url = ApiUrls.buildUserPath("getUserinfo");
        UserInfoCallback callback = new UserInfoCallback(this);
        requestClient.request(url, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is only set once the platform's onCreate has returned.
        instance = this;
    }

    @Override
    public final String getUpdateEndpoint() {
        String path = ApiUrls.buildPath(String.format("getLatestVersionBy?version_type=%s", AppConfig.versionType));
        return ApiUrls.getBaseUrl(true) + path;
    }

    @Override
    public final Core getCore() {
        return component;
    }

    @Override
    public final String getApiKey() {
        return "1.0.0";
    }

    @Override
    protected final void setupModules() {
        PushInitializer.initialize();
        // Mobile location is requested here, after initEnvironment has created the component.
        this.fetchMobileLocation();
        UtilsInitializer.initialize();
    }

    /**
     * Lazy, single-threaded initialization; concurrent first calls could build two managers.
     */
    public final PreferenceManager2 getPreferenceManager() {
        if (this.preferenceManager != null) {
            return this.preferenceManager;
        }
        this.preferenceManager = new PreferenceManager2();
        this.preferenceManager.initialize(this);
        return this.preferenceManager;
    }

    @Override
    public final Preferences getPreferences() {
        return this.getPreferenceManager();
    }

    @Override
    public final Configurations getConfigurations() {
        if (this.apiUrls != null) {
            return this.apiUrls;
        }
        this.apiUrls = new ApiUrls(this);
        return this.apiUrls;
    }

    public final AccountInfo getActiveOrder() {
        AuthClient authClient = this.getTracker();
        // Null when no account is signed in.
        AccountInfo accountInfo = authClient.hasAccount() ? (AccountInfo)authClient.getAccount() : null;
        return accountInfo;
    }

    @Override
    protected final void prepareAppData() {
        this.fetchUserInfo();
    }

    public final void fetchSystemConfig() {
        ApiClient2 apiClient2 = component.getApiClient();
        SystemConfigCallback callback = new SystemConfigCallback(this);
        apiClient2.request(ApiUrls.buildPath("getSystemConfig"), callback);
    }

    public final boolean hasCouponRules() {
        boolean present = this.couponRules != null;
        return present;
    }

    public final boolean hasLastRefreshTime() {
        // Zero means no refresh has ever been recorded.
        boolean present = 0 != this.lastRefreshTime;
        return present;
    }

    @Override
    protected final void initEnvironment() {
        component = new AppComponent(this);
    }

    public final ApiRequest getLocationTask() {
        if (this.locationTask != null) {
            return this.locationTask;
        }
        // Created once; the listener is attached right after, so callers always get a task with a
        // listener.
        this.locationTask = new LocationRequest(this, ApiUrls.getBaseUrl(true));
        this.locationTask.listener = new LocationRequestListener(this);
        return this.locationTask;
    }
}

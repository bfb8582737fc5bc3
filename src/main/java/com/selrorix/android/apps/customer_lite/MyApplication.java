/*
 * Application object that holds process-wide state: the current region, coupon rules from the
 * system config, and the lazily built preference and URL objects. setupModules starts an
 * asynchronous region lookup, prepareAppData asks for the user's account, and fetchSystemConfig
 * loads coupon rules. The nested callbacks write their results back into this object's fields. The
 * static component is created in initEnvironment, and every fetch method goes through it, so
 * initEnvironment must run before any of them.
 */
package com.selrorix.android.apps.customer_lite;

import android.content.res.Resources;
import android.os.SystemClock;

import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;
import com.selrorix.android.apps.customer_lite.bootstrap.AppBootstrap;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.SystemConfig;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.UtilsInitializer;
import com.selrorix.android.platform.AbstractApplication;
import com.selrorix.android.platform.Configurations;
import com.selrorix.android.platform.Core;
import com.selrorix.android.platform.Preferences;
import com.selrorix.android.platform.auth.client.AuthClient;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.service.request.ApiRequest;

import com.alibaba.fastjson.JSONObject;

public class MyApplication
extends AbstractApplication {
    /**
     * Null until initEnvironment runs; fetchMobileLocation, fetchUserInfo and fetchSystemConfig
     * call getApiClient on it without a check.
     */
    public static AppComponent component = null;
    /**
     * Set together with lastRefreshTime, and only by applySystemConfig when the config passes
     * ResponseChecker.isValid.
     */
    public CouponRules couponRules;
    /**
     * Millisecond wall-clock time of the last accepted system config; 0 means none has been
     * accepted yet, which hasLastRefreshTime tests.
     */
    public long lastRefreshTime = 0;
    /**
     * Null until saveLocation commits; getLocation(true) falls back to defaultLocation() while it
     * is null.
     */
    private Location location = null;
    /**
     * Built lazily by getPreferenceManager; saveLocation reads this field directly, so
     * getPreferenceManager must have run before any save.
     */
    private PreferenceManager2 preferenceManager = null;
    public ApiRequest apiRequest;
    private ApiUrls apiUrls = null;
    /**
     * Cached by getLocationTask so repeated calls share one request and one listener.
     */
    private ApiRequest locationTask = null;
    public static MyApplication instance;
    /** The server photos are uploaded to; made on the first upload. */
    public ServerConnection connection;
    /**
     * Set to true by MobileLocationCallback.onResult on any answer, even a null one; onError
     * leaves it unchanged.
     */
    private boolean initialized = false;

    public MyApplication() {
        new AppBootstrap();
    }

    // Stores the build's default region as the current location.
    static void applyDefaultLocation(MyApplication application) {
        // The defaults come from build resources and are saved with automatic set to true.
        Location location = application.defaultLocation();
        // Goes through saveLocation, so the region id is persisted and the name is sanitized just
        // as for a server answer.
        application.saveLocation(location.automatic, location.regionId, location.regionName, location.parentId);
    }

    // Takes the coupon rules from a valid system configuration.
    static void applySystemConfig(MyApplication application, SystemConfig config) {
        if (ResponseChecker.isValid(config)) {
            application.couponRules = new CouponRules(config.claimCoinsRule, config.presentCouponRules);
            application.lastRefreshTime = System.currentTimeMillis();
        }
    }

    public static AppComponent getAppComponent() {
        return component;
    }

    final Location defaultLocation() {
        Resources resources = this.getResources();
        // Builds a new object on every call; the result is not cached in the location field.
        return new Location(true, resources.getInteger(R.integer.RELEASE_DEFAULT_REGION_ID), resources.getString(R.string.RELEASE_DEFAULT_REGION), resources.getInteger(R.integer.RELEASE_DEFAULT_REGION_PARENT_ID));
    }

    public final Location getLocation(boolean useDefault) {
        // Returns null only when no location is saved and useDefault is false.
        if (this.location == null && useDefault) {
            return this.defaultLocation();
        }
        return this.location;
    }

    public final boolean hasLocation() {
        boolean present = this.location != null;
        return present;
    }

    public final boolean saveLocation(boolean automatic, int regionId, String regionName, int parentId) {
        // Only the region id is persisted, under "pref_location_id"; the name, parent id and
        // automatic flag live only in the in-memory Location.
        PreferenceEditor preferenceEditor = this.preferenceManager.edit();
        preferenceEditor.editor.putInt("pref_location_id", regionId);
        boolean saved;
        // If commit returns false, the in-memory location is left as it was and false is returned,
        // so memory and preferences stay in step.
        if ((saved = preferenceEditor.commit())) {
            regionName = ApiClientProvider.sanitize(regionName);
            this.location = new Location(automatic, regionId, regionName, parentId);
        }
        return saved;
    }

    /**
     * The upload connection to the default server.
     */
    public final ServerConnection createConnection() {
        ServerConnection created = new ServerConnection(this, ApiUrls.getServer(false));
        // Each call builds a new connection with its own listener; callers keep the result in the
        // connection field themselves.
        created.listener = new ConnectionListener(this);
        return created;
    }

    public final void fetchMobileLocation() {
        SystemClock.uptimeMillis();
        ApiClient apiClient2 = component.getApiClient();
        // The answer arrives later through MobileLocationCallback, so location and initialized are
        // not set when this method returns.
        MobileLocationCallback callback = new MobileLocationCallback(this);
        apiClient2.getMobileLocationInfo(callback);
    }

    /**
     * True once the server has been reached for the start-up data.
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Fetches the start-up data again, e.g. when the network comes back after an offline start.
     */
    public final void initialize() {
        fetchMobileLocation();
    }

    public final void fetchUserInfo() {
        ApiClient requestClient = component.getApiClient();
        UserInfoCallback callback = new UserInfoCallback(this);
        requestClient.getUserinfo(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final String getUpdateEndpoint() {
        // The version type is formatted into the query string, run through ApiUrls.buildPath, and
        // appended to the base URL that getBaseUrl(true) returns.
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
    public final void setupModules() {
        // Runs in this order: push setup, the asynchronous region lookup, then utilities setup.
        PushInitializer.initialize();
        this.fetchMobileLocation();
        UtilsInitializer.initialize();
    }

    public final PreferenceManager2 getPreferenceManager() {
        // Lazy singleton: the first call creates and initializes the manager, and later calls
        // return the same instance.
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
        // Lazily creates one ApiUrls bound to this application and reuses it afterwards.
        if (this.apiUrls != null) {
            return this.apiUrls;
        }
        this.apiUrls = new ApiUrls(this);
        return this.apiUrls;
    }

    public final AccountInfo getActiveOrder() {
        AuthClient authClient = this.getTracker();
        // Returns null when the tracker has no account; otherwise it casts the stored account to
        // AccountInfo.
        AccountInfo accountInfo = authClient.hasAccount() ? (AccountInfo)authClient.getAccount() : null;
        return accountInfo;
    }

    @Override
    public final void prepareAppData() {
        this.fetchUserInfo();
    }

    public final void fetchSystemConfig() {
        ApiClient apiClient2 = component.getApiClient();
        SystemConfigCallback callback = new SystemConfigCallback(this);
        apiClient2.getSystemConfig(callback);
    }

    public final boolean hasCouponRules() {
        boolean present = this.couponRules != null;
        return present;
    }

    public final boolean hasLastRefreshTime() {
        boolean present = 0 != this.lastRefreshTime;
        return present;
    }

    @Override
    public final void initEnvironment() {
        // Replaces any earlier component; getCore and getAppComponent return whatever is stored
        // here.
        component = new AppComponent(this);
    }

    public final ApiRequest getLocationTask() {
        if (this.locationTask != null) {
            return this.locationTask;
        }
        this.locationTask = new LocationRequest(this, ApiUrls.getBaseUrl(true));
        // The listener forwards to a MobileLocationCallback, so this request saves its result in
        // the same way as fetchMobileLocation.
        this.locationTask.listener = new LocationRequestListener(this);
        return this.locationTask;
    }

    /**
     * Saves the region the server finds for the phone's network, unless one is saved already.
     * Answer: {"responseStatus": {...}, "region_id": int, "region_name": string, "parent_id": int}.
     */
    static final class MobileLocationCallback implements ResponseListener<JSONObject> {
        private final MyApplication application;

        MobileLocationCallback(MyApplication application) {
            this.application = application;
        }

        @Override
        public void onResult(JSONObject result) {
            // Set before the checks, so a null or incomplete answer still marks start-up as
            // reached.
            application.initialized = true;
            // A region that is already saved is never overwritten, and an answer without
            // "region_id" is ignored.
            if (result == null || application.hasLocation() || !result.containsKey("region_id")) {
                return;
            }
            // Ensures the preference manager exists, because saveLocation uses the field without
            // creating it.
            application.getPreferenceManager();
            // fastjson's getIntValue yields 0 for a missing key, so an answer with no "parent_id"
            // saves parent id 0.
            application.saveLocation(true, result.getIntValue("region_id"),
                    result.getString("region_name"), result.getIntValue("parent_id"));
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Hands the signed-in account to the tracker; a failed or refused answer is reported to it.
     */
    static final class UserInfoCallback implements ResponseListener<UserInfo> {
        private final MyApplication application;

        UserInfoCallback(MyApplication application) {
            this.application = application;
        }

        @Override
        public void onResult(UserInfo result) {
            // A success answer with a null account is treated the same as a failure.
            if (ResponseChecker.isSuccess(result) && result.account != null) {
                application.getTracker().updateAccount(result.account);
            } else {
                // Passes true only when the session has expired or the account is missing; other
                // failures pass false.
                application.getTracker().onAuthorizationFailed(
                        ResponseChecker.isSessionExpired(result) || ResponseChecker.isAccountMissing(result));
            }
        }

        @Override
        public void onError(Throwable error) {
            // Network or parse errors are always reported with false.
            application.getTracker().onAuthorizationFailed(false);
        }
    }

    /**
     * Answer of getUserinfo: {"responseStatus": {...}, "account": {AccountInfo}}.
     */
    public static class UserInfo extends com.selrorix.android.apps.customer_lite.model.ApiResponse {
        @com.alibaba.fastjson.annotation.JSONField(name = "account")
        public AccountInfo account;
    }

    static final class SystemConfigCallback implements ResponseListener<SystemConfig> {
        private final MyApplication application;

        SystemConfigCallback(MyApplication application) {
            this.application = application;
        }

        @Override
        public void onResult(SystemConfig result) {
            // An invalid config is ignored, so the earlier coupon rules and refresh time stay in
            // place.
            applySystemConfig(application, result);
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Request for the phone's region at the server address.
     */
    static final class LocationRequest extends ApiRequest<JSONObject> {
        LocationRequest(MyApplication application, String baseUrl) {
            super(application, baseUrl + ApiUrls.buildPath("getMobileLocationInfo"));
        }
    }

    static final class LocationRequestListener implements ResponseListener<JSONObject> {
        /**
         * Wraps a new MobileLocationCallback, so it also sets initialized and skips saving when a
         * location already exists.
         */
        private final MobileLocationCallback callback;

        LocationRequestListener(MyApplication application) {
            this.callback = new MobileLocationCallback(application);
        }

        @Override
        public void onResult(JSONObject result) {
            callback.onResult(result);
        }

        @Override
        public void onError(Throwable error) {
            callback.onError(error);
        }
    }
}

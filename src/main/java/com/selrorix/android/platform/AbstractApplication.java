/*
 * Acts as the base Application. onCreate runs a fixed startup order: it builds the app key, calls
 * initEnvironment, requires non-null preferences, configurations and core, and then builds the
 * tracker and config holder. After that it calls setupModules and reads the server url. Subclasses
 * supply those pieces through the abstract methods. The tracker and config holder are created
 * lazily, once, under one shared lock, so they can be fetched from any thread. Package info
 * supplies the app key and version name. setSavedVersion calls the core's hook only when the
 * stored version really changes.
 */
package com.selrorix.android.platform;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selrorix.android.platform.auth.client.AuthClient;

import javax.security.auth.x500.X500Principal;

/**
 * [抽象app的入口，提供基础的核心功能和依赖]
 */
public abstract class AbstractApplication extends Application {

    private static final X500Principal DEBUG_PRINCIPAL = new X500Principal(
            "CN=Android Debug,O=Android,C=US");

    /**
     * 是否处于调试模式
     */
    private static boolean debuggable = false;

    /**
     * 外部标识
     */
    boolean externalFlag = false;

    /**
     * 是否已经初始化并配置完毕
     */
    private boolean configured = false;

    /**
     * 是否已经创建
     */
    private boolean created = false;

    /**
     * 服务器地址
     */
    protected String serverUrl;

    /**
     * app key
     */
    protected String appKey;

    /**
     * 锁
     */
    private Object lock = new Object();

    // -------------------------------------------------------------------
    // 内置的核心依赖项
    // -------------------------------------------------------------------

    private ConfigHolder configHolder;
    private AuthClient tracker;

    // -------------------------------------------------------------------
    // 自定义的实现
    // -------------------------------------------------------------------

    /**
     * 偏好
     * @return preferences
     */
    public abstract Preferences getPreferences();

    /**
     * 核心
     * @return core
     */
    public abstract Core getCore();

    /**
     * 应用的参数配置
     * @return
     */
    public abstract Configurations getConfigurations();

    /**
     * 设置必需的模块
     */
    public abstract void setupModules();

    /**
     * 准备应用程序数据。
     */
    public abstract void prepareAppData();

    /**
     * 得到更新信息接口地址
     * @return server url
     */
    public abstract String getUpdateEndpoint();

    /**
     * 得到请求授权的KEY
     *
     * @return 授权的key
     */
    public abstract String getApiKey();

    /**
     * 初始化环境信息
     */
    public abstract void initEnvironment();

    // -------------------------------------------------------------------

    /**
     * 构造函数
     */
    public AbstractApplication() {
        // The no-argument constructor, which the platform uses to create the Application, always
        // stores false.
        this(false);
    }

    /**
     * 构造函数
     * @param debuggable 是否处于调试模式
     */
    public AbstractApplication(boolean debuggable) {
        AbstractApplication.debuggable = debuggable;
    }

    /**
     * 抛出带有消息的运行时异常
     * @param msg 消息
     */
    private static void throwIllegalState(String msg) {
        throw new RuntimeException(msg);
    }

        // ---------------------------------------------------------------------------------------------
        // App生命周期事件
        // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {

        // 建立app key
        appKey = buildAppKey();

        // 初始化环境变量
        initEnvironment();

        // 得到Pref对象，必需
        Preferences prefs = getPreferences();
        if (prefs == null) {
            // A missing required object stops startup with a RuntimeException, before anything is
            // marked as created.
            throwIllegalState("You must be implement method of the preferences(), " +
                    "and cannot be null returned!");
        }

        // 得到Conf对象，必需
        Configurations configurations = getConfigurations();
        if (configurations == null) {
            throwIllegalState("You must be implement method of the configurations(), " +
                    "and cannot be null returned!");
        }

        // 得到Core对象，必需
        Core core = getCore();
        if (core == null) {
            throwIllegalState("You must be implement method of the core(), " +
                    "and cannot be null returned!");
        }

        // 标记为创建完毕
        created = true;

        // 构建内置依赖
        getTracker();
        // Both are built eagerly here, so setupModules and later code always get the already
        // created instances.
        getConfigHolder();

        // 准备模块数据，必需
        this.setupModules();

        // 得到服务器地址
        serverUrl = resolveServerUrl();

        // The base onCreate is called last, after all setup steps have finished.
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Deprecated
    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // ---------------------------------------------------------------------------------------------
    // 内置的核心依赖访问点
    // ---------------------------------------------------------------------------------------------

    /**
     * 配置持有者
     * @return
     */
    public final ConfigHolder getConfigHolder() {
        synchronized (lock) {
            // Check and create happen under the same lock, so two threads calling at once still
            // get a single ConfigHolder.
            if (this.configHolder != null) {
                return this.configHolder;
            }
            // 构建配置持有者
            this.configHolder = new ConfigHolder(this);
            return this.configHolder;
        }
    }

    /**
     * 跟踪器
     * @return
     */
    public final AuthClient getTracker() {
        // Uses the same lock as getConfigHolder, so creating one waits for the other to finish.
        synchronized (lock) {
            if (this.tracker != null) {
                return this.tracker;
            }
            // 构建跟踪器
            this.tracker = TrackerFactory.create(this);
            return this.tracker;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 其他方法
    // ---------------------------------------------------------------------------------------------

    /**
     * 构建App Key
     * @return
     */
    private String buildAppKey() {
        String appKey;
        try {
            PackageInfo packageInfo = this.getPackageInfo2();
            StringBuilder sb = new StringBuilder();
            // The key is the package name, a colon and the versionCode, for example "pkg:42", so
            // it changes with each new build.
            sb.append(this.getPackageName() + ":");
            sb.append(packageInfo.versionCode);
            appKey = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so NameNotFoundException is rethrown
            // unchecked and not handled.
            throw new RuntimeException(e);
        }
        return appKey;
    }

    /**
     * 得到包信息
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    private PackageInfo getPackageInfo2() throws PackageManager.NameNotFoundException {
        // Flags 0 asks for the basic package info only, which is enough for versionCode and
        // versionName.
        return this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
    }

    /**
     * Gets the version name as specified in the manifest. Note that this is forced to be
     * interned.
     *
     * @return the versionName specified in the manifest
     */
    public final String getVersionName() {
        try {
            return getPackageInfo2().versionName.intern();
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 决议服务端地址
     */
    public final String resolveServerUrl() {
        String serverUrl = null;
        return serverUrl;
    }

    /**
     * 保存版本号
     * @param version
     */
    final void setSavedVersion(String version) {
        Core core = this.getCore();
        String oldVersion = core.version;

        // null and "" count as the same: an empty old value and an empty new value give false, an
        // empty old value and "1.2" give true, and "1.2" to "1.3" gives true.
        boolean changed = TextUtils.isEmpty(oldVersion) ?
                !TextUtils.isEmpty(version) : !oldVersion.equals(version);
        // The new value is stored before the hook runs, so onVersionChanged already sees the
        // updated core.version.
        core.version = version;
        if (changed) {
            core.onVersionChanged();
        }
    }
}

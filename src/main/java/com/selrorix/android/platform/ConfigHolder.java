/*
 * Gives access to the application's configurations by asking the application on each call rather
 * than holding a copy.
 */
package com.selrorix.android.platform;

/**
 * 配置持有者：应用的参数配置的访问点
 */
public class ConfigHolder {

    private final AbstractApplication app;

    public ConfigHolder(AbstractApplication app) {
        this.app = app;
    }

    public final Configurations getConfigurations() {
        return app.getConfigurations();
    }
}

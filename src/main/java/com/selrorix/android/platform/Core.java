package com.selrorix.android.platform;

/**
 * 应用核心：保存的版本号，版本变化时收到通知
 */
public abstract class Core {

    /**
     * 上次保存的版本号
     */
    public String version;

    /**
     * 版本号变化后调用
     */
    public void onVersionChanged() {
    }
}

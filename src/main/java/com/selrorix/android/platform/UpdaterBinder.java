/*
 * Lets a client in the same process get the updater service object straight from the binder.
 */
package com.selrorix.android.platform;

import android.os.Binder;

/**
 * 本地绑定更新服务的接口
 */
public class UpdaterBinder extends Binder {

    private final AbstractAppUpdaterService service;

    public UpdaterBinder(AbstractAppUpdaterService service) {
        this.service = service;
    }

    public AbstractAppUpdaterService getService() {
        return service;
    }
}

/*
 * Turns messages on a worker looper into calls on the updater service. The service's checkStarted
 * and downloadStarted flags keep a check or a download from starting while one is already under
 * way.
 */
package com.selrorix.android.platform;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

/**
 * 更新服务工作线程上的消息处理：检查更新、有更新（可选或强制）时下载、下载完毕后安装。
 * 主线程第一次空闲时发起一次检查。
 */
class UpdaterHandler extends Handler implements MessageQueue.IdleHandler {

    static final int MSG_CHECK = 4;
    static final int MSG_DOWNLOADED = 8;
    static final int MSG_UPDATES_AVAILABLE = 20;
    static final int MSG_FORCED_UPDATES_AVAILABLE = 24;

    private final AbstractAppUpdaterService service;

    UpdaterHandler(AbstractAppUpdaterService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK:
                // checkForUpdates runs synchronously on this thread, and the finally block resets
                // the flag even when it throws.
                if (!service.checkStarted) {
                    service.checkStarted = true;
                    try {
                        service.checkForUpdates();
                    } finally {
                        service.checkStarted = false;
                    }
                }
                break;
            case MSG_UPDATES_AVAILABLE:
            case MSG_FORCED_UPDATES_AVAILABLE:
                // Optional and forced updates are handled alike here.
                service.updateAvailable = true;
                // downloadStarted is never cleared here, so later update messages only set
                // updateAvailable.
                if (!service.downloadStarted) {
                    service.downloadStarted = true;
                    service.startDownload();
                }
                break;
            case MSG_DOWNLOADED:
                service.broadcastStartInstalling();
                service.markInstalling();
                service.installPatch();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean queueIdle() {
        service.requestUpdateCheck();
        // 只检查一次
        return false;
    }
}

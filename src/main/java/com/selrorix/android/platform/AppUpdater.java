package com.selrorix.android.platform;

import android.app.Service;

/**
 * App更新的入口
 *
 */
public abstract class AppUpdater extends Service {
}

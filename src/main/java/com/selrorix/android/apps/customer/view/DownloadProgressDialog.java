/*
 * A progress dialog in the given theme, titled as downloading, shown while the install package
 * downloads.
 */
package com.selrorix.android.apps.customer.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载安装包的进度框
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
        setTitle("正在下载");
    }
}

/*
 * A loading dialog in the app's dialog style; taps outside do not close it, while back-key
 * cancelling keeps the Dialog default.
 */
package com.selrorix.android.apps.customer.view;

import android.app.Dialog;
import android.content.Context;

import com.selrorix.android.apps.customer.R;

/**
 * 加载中的对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}

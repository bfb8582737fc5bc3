/*
 * Wraps a ConfirmDialog that shows the number. "呼叫" dismisses it and then calls the listener,
 * while "取消" only dismisses it. The listener is called unconditionally on confirm, so it must not
 * be null. Dismissing first means the dialog is gone before the listener starts the call.
 */
package com.selrorix.android.apps.customer.orders.view;

import android.app.Activity;
import android.view.View;

import com.selrorix.android.apps.customer.view.ConfirmDialog;

/**
 * Asks before calling a professional: shows the number, and "呼叫" hands it to the listener.
 */
public class PhoneCallDialog {

    private final ConfirmDialog dialog;

    public PhoneCallDialog(Activity activity, String phone, final ConfirmListener listener) {
        dialog = new ConfirmDialog(activity, "拨打电话 " + phone);
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

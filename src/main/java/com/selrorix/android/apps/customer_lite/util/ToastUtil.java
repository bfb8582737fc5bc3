/*
 * Gives the user either a short toast, or a one-button message dialog through DialogUtil whose
 * button runs the caller's listener.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Tells the user something: a short toast, or a message to acknowledge whose button runs the
 * listener.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence message) {
        // A short toast needs no Activity; any Context works.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message the user acknowledges with "好的"; then the listener runs (it dismisses the dialog).
     */
    public static void show(Context context, CharSequence message,
            DialogInterface.OnClickListener listener) {
        // The button label is fixed; the listener decides what happens after the tap.
        DialogUtil.showMessageDialog(context, message, "好的", listener);
    }
}

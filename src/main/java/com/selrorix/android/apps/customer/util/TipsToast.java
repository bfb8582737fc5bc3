/*
 * Builds, but does not show, a toast centred on screen whose view is a padded text view with the
 * icon above the text; the caller must call show.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的居中提示
 */
public class TipsToast {

    public static Toast makeTips(Context context, Drawable icon, String text, int duration) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xffffffff);
        view.setBackgroundColor(0xcc000000);
        // 16 dp converted to pixels pads every side, and half of it separates the icon from the
        // text.
        int pad = DensityUtils.dipToPxWithContext(context, 16);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablePadding(pad / 2);
        // The icon goes in the top slot at its own size; a null icon leaves only the text.
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The duration is in milliseconds, but a toast only has two lengths: above 2000 gives
        // LENGTH_LONG, so exactly 2000 gives the short one.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}

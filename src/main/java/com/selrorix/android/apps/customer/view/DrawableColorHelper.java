/*
 * Tints a drawable resource: callers set the resource and the colour, then call getColoredDrawable
 * or build, which do the same. Both fields are 0 until set, so the resource must be set before
 * building.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * 把图标资源着上指定颜色
 */
public class DrawableColorHelper {
    private final Context context;
    private int drawableRes;
    private int color;

    public DrawableColorHelper(Context context) {
        this.context = context;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setIconRes(int iconRes) {
        setDrawableRes(iconRes);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTintColor(int color) {
        setColor(color);
    }

    /**
     * 每次返回新的着色图标, 不影响同一资源的其他使用者
     */
    public Drawable getColoredDrawable() {
        Drawable drawable = context.getResources().getDrawable(drawableRes).mutate();
        // SRC_IN keeps the icon's shape and transparency and paints every visible pixel in the
        // given colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public Drawable build() {
        return getColoredDrawable();
    }
}

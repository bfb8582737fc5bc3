/*
 * Decides whether a design's quantity may be chosen by looking its name up in a string array
 * resource, with an exact, case-sensitive match.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrorix.android.apps.customer_lite.R;

/**
 * Which premium coupon designs of a prepaid card the customer may choose the quantity of
 * (R.array.premium_customizable_designs).
 */
public final class PremiumRules {

    private PremiumRules() {
    }

    public static boolean isCustomizable(Context context, String designName) {
        // Null or empty names never match.
        if (TextUtils.isEmpty(designName)) {
            return false;
        }
        // The array is read from resources again on every call.
        for (String name : context.getResources().getStringArray(R.array.premium_customizable_designs)) {
            if (name.equals(designName)) {
                return true;
            }
        }
        return false;
    }
}

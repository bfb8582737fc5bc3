/*
 * Builds the premium designs URI for a region.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * URI of the coupon designs offered in a region: premium_designs/{region}. SelrorixProvider does
 * not serve this path.
 */
public final class PremiumDesigns {

    /**
     * Lives under the same authority as the services table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ServiceUris.AUTHORITY + "/premium_designs");

    private PremiumDesigns() {
    }

    public static Uri buildUri(int regionId) {
        // buildUri(3) gives premium_designs/3.
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(regionId)).build();
    }
}

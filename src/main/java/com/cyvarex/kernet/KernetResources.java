/*
 * Exposes the ker__authority view id as a constant for other code.
 */
package com.cyvarex.kernet;

public final class KernetResources {
    public static final class Ids {
        public static final int ker__authority = R.id.ker__authority;
    }
}

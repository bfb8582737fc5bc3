/*
 * Lists push commands. Anything that stores a command by its ordinal depends on this order, so
 * inserting or reordering constants changes what stored numbers mean.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

/**
 * Commands a push message carries in its "action".
 */
public enum PushCommand {
    NOTIFY,
    CLAIM_COIN_REMIND,
    CHECKOUT,
    ORDER_DYNAMIC,
    ACTIVITY,
    AWAY,
    COUPON_NOTIFY,
    GOT_REPLY,
    SST_REMIND;

    /**
     * The command at the ordinal, or null for one out of range (a parcel written without one).
     */
    public static PushCommand fromOrdinal(int ordinal) {
        PushCommand[] values = values();
        // With nine constants, 0 to 8 map to NOTIFY through SST_REMIND; -1 or 9 give null.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}

/*
 * Holds one shared integer constant, REQUEST_CODE, for use by other classes.
 */
package com.selrorix.android.apps.customer.mine_new;

public class RequestCodes {
    public static final int REQUEST_CODE = 23456;
}

/*
 * Tells whether a review photo lives on the device or on the server.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Where a review photo is: picked on the device, or already on the server.
 */
public enum PhotoSource {
    DEVICE,
    REMOTE
}

/*
 * Declares a launch method that takes arguments and a callback and does nothing.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

/**
 * 扫描二维码
 */
public class LBarcodeScanner {

    public void launch(String args, String callback) {

    }
}

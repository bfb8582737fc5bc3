/*
 * Adds nothing to BPMBroadcastReceiver; it is the same receiver under another class name.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

public class BPMRedirectedBroadcastReceiver extends BPMBroadcastReceiver {
}

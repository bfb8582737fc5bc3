/*
 * Declares an empty class with no fields or methods.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

public class KCJSObjDefine {
}

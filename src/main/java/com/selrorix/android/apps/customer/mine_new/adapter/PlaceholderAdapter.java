/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

public class PlaceholderAdapter {
}

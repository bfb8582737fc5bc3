/*
 * Declares an empty class with no fields or methods.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

public class Color {
}

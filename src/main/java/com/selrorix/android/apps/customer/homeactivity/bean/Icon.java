/*
 * Declares an empty bean class with no fields or methods.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

public class Icon {
}

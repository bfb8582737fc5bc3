/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.selrorix.android.apps.customer.login.bean;

public class RigistSuccessBean {
}

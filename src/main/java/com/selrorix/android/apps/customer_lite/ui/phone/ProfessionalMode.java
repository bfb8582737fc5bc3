/*
 * The single mode of the professionals list, used when it is opened to pick.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The professionals list opened to pick from.
 */
public enum ProfessionalMode {
    PICK
}

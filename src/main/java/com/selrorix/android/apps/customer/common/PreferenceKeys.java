/*
 * Two preference tag names, equal in value to ApiConfig's USER_TAG and SETTING_TAG.
 */
package com.selrorix.android.apps.customer.common;

public class PreferenceKeys {

    public static final String USER_TAG = "User";
    public static final String SETTING_TAG = "Setting";

}

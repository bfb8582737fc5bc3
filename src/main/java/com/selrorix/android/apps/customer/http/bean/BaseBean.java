/*
 * Serializable base for bean types, with a fixed serialVersionUID for versioning.
 */
package com.selrorix.android.apps.customer.http.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 4602782616786974191L;

}

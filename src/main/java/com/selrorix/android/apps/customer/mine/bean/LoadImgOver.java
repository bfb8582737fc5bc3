/*
 * Serializable type with no fields or methods; only its class carries meaning.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.io.Serializable;

public class LoadImgOver implements Serializable {

}

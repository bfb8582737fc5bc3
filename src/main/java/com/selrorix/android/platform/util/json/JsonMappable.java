/*
 * Empty marker interface: it declares no methods, so implementing it only adds the type.
 */
package com.selrorix.android.platform.util.json;

public interface JsonMappable {
}

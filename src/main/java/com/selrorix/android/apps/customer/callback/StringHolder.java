/*
 * Mutable wrapper whose String value can be replaced after construction, so several holders of one
 * reference see updates.
 */
package com.selrorix.android.apps.customer.callback;

/**
 * 可变的String包装对象
 */
public class StringHolder {
	private String value;

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public StringHolder(String value) {
		this.value = value;
	}
}

/*
 * Reads the status code of a server response; there is no setter, so the code only comes from
 * deserialization.
 */
package com.selrorix.android.apps.customer.base.entiy;

import java.io.Serializable;

/**
 * Status part of a response; code 100 means success.
 */
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;

    public int getCode() {
        return code;
    }
}

/*
 * Serializable base type for server responses that carries the shared message_info status block.
 */
package com.selrorix.android.apps.customer.base.entiy;

import java.io.Serializable;

public class FKResponseBaseEntity implements Serializable {
    private static final long serialVersionUID = -1720785821084083120L;
    public MessageInfo message_info;

}

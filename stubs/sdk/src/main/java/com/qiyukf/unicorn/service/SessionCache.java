// Stand-in for the Qiyu customer-service SDK: the open service sessions, by staff account.
package com.qiyukf.unicorn.service;

import java.util.HashMap;
import java.util.Map;

public class SessionCache {

    /** Session ids by staff account. */
    public final Map<String, Long> entries = new HashMap<>();

    /** Sessions come from the chat server, which there is none of here, so none are added. */
    public void refresh() {
    }
}

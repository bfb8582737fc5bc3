// Stand-in for the Qiyu customer-service SDK: the recent chats.
package com.qiyukf.unicorn.service;

import android.util.Log;

import java.util.List;

public class RecentContactsCache {

    /** Guards contacts. */
    public final Object lock = new Object();
    public List<?> contacts;

    /** No chat list is shown here, so nothing listens; the change is logged. */
    public void notifyContactsChanged() {
        synchronized (lock) {
            Log.d("Unicorn", "recent contacts: " + (contacts != null ? contacts.size() : 0));
        }
    }
}

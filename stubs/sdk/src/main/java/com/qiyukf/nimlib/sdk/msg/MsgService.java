// Stand-in for the Qiyu customer-service SDK: its message store.
package com.qiyukf.nimlib.sdk.msg;

import java.util.List;

public interface MsgService {

    List<?> queryRecentContactsBlock();

    void migrateMessages(String fromAccount, String toAccount, boolean clearOld);
}

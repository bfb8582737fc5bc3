// Stand-in for the Qiyu customer-service SDK: a message's attachment.
package com.qiyukf.unicorn.api.msg.attachment;

public interface MsgAttachment {

    /** The attachment as JSON; send is true for the form sent to the server. */
    String toJson(boolean send);

    boolean countToUnread();
}

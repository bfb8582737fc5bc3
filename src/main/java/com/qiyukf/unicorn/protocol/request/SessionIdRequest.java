/*
 * Command 5 attachment carrying a single long session id under the JSON key sessionid.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 会话 id
 */
@CommandType(cmd = 5)
public class SessionIdRequest extends CustomAttachment {

    @JsonField(key = "sessionid")
    public long sessionId;
}

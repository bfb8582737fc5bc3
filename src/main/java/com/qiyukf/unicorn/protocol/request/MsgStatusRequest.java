/*
 * Command 135 attachment built from a message session id and an int status, both private, set only
 * through the constructor and keyed msgSessionId and status.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 消息状态请求
 */
@CommandType(cmd = 135)
public final class MsgStatusRequest extends CustomAttachment {

    @JsonField(key = "msgSessionId")
    private String msgSessionId;

    @JsonField(key = "status")
    private int status;

    public MsgStatusRequest(String msgSessionId, int status) {
        this.msgSessionId = msgSessionId;
        this.status = status;
    }
}

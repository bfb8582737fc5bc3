/*
 * Attachment for command 113 carrying one int flag under the JSON key is_open.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 会话开启状态
 */
@CommandType(cmd = 113)
public class ChatOpenStatus extends CustomAttachment {

    @JsonField(key = "is_open")
    public int isOpen;
}

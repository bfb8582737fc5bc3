/*
 * Command 133 attachment whose device id and message id are private, set only by the constructor
 * and keyed deviceid and msgId.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 设备消息请求
 */
@CommandType(cmd = 133)
public final class DeviceMsgRequest extends CustomAttachment {

    @JsonField(key = "deviceid")
    private String deviceId;

    @JsonField(key = "msgId")
    private long msgId;

    public DeviceMsgRequest(String deviceId, long msgId) {
        this.deviceId = deviceId;
        this.msgId = msgId;
    }
}

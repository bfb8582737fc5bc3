/*
 * Attachment for command 16 carrying a device id string under the JSON key deviceid.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 设备 id
 */
@CommandType(cmd = 16)
public final class DeviceIdRequest extends CustomAttachment {

    @JsonField(key = "deviceid")
    public String deviceId;
}

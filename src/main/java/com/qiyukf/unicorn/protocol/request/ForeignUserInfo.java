/*
 * Command 52 attachment carrying a foreign id and a user info string under the JSON keys foreignid
 * and userinfo.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 用户额外信息
 */
@CommandType(cmd = 52)
public final class ForeignUserInfo extends CustomAttachment {

    @JsonField(key = "foreignid")
    public String foreignId;

    @JsonField(key = "userinfo")
    public String userInfo;
}

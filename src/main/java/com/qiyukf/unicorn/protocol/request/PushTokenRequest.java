/*
 * Command 110 attachment carrying a push token string under the JSON key push_token.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

@CommandType(cmd = 110)
public class PushTokenRequest extends CustomAttachment {

    @JsonField(key = "push_token")
    public String pushToken;
}

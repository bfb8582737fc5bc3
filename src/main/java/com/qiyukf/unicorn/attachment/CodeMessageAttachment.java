/*
 * Command 15 payload holding an integer code, a text message and an integer "before", each read
 * from the JSON key of the same name.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

@CommandType(cmd = 15)
public class CodeMessageAttachment extends CustomAttachment {

    @JsonField(key = "code")
    public int code;

    @JsonField(key = "message")
    public String message;

    @JsonField(key = "before")
    public int before;

}

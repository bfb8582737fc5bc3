/*
 * Command 6 payload holding a session id from key "sessionid" and an integer from key "evaluate".
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

/**
 *      评价邀请
 */

@CommandType(cmd = 6)
public class EvaluationAttachment extends CustomAttachment {

    @JsonField(key = "sessionid")
    public long sessionId;

    @JsonField(key = "evaluate")
    public int evaluate;

}

/*
 * Command 63 payload carrying one question and its numeric id.
 */
package com.qiyukf.unicorn.attachment;

import android.content.Context;

import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

/**
 *      发送一个问题
 */

@CommandType(cmd = 63)
public class QuestionAttachment extends CustomAttachment implements Copyable {

    @JsonField(key = "questionid")
    public long questionId;
    @JsonField(key = "question")
    public String question;

    @Override
    public String getCopyText(Context context) {
        // Returns the raw question text, without the EmojiUtil pass that MenuAttachment and
        // QuestionListAttachment apply.
        return question;
    }
    
}

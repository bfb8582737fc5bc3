/*
 * Command 121 payload describing a link card: title, description, picture, URL, note and an
 * integer "show" value, each read from the JSON key of the same name.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

/**
 *      富文本消息
 */

@CommandType(cmd = 121)
public class RichLinkAttachment extends CustomAttachment {

    @JsonField(key = "title")
    public String title;
    @JsonField(key = "desc")
    public String desc;
    @JsonField(key = "picture")
    public String picture;
    @JsonField(key = "url")
    public String url;
    @JsonField(key = "note")
    public String note;
    @JsonField(key = "show")
    public int show;

    @Override
    public boolean countToUnread() {
        return true;
    }

}

/*
 * Command 1 attachment describing where a session comes from: bundle, group, staff and entry ids,
 * staff type, foreign id, the from-page, title, IP, type, subtype and custom strings, and an int
 * version. Each field goes under its JsonField key.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

/**
 * 会话来源
 */
@CommandType(cmd = 1)
public class SessionFromInfo extends CustomAttachment {

    /**
     * Keys mix lower-case and camelCase styles; renaming a field leaves its key as written.
     */
    @JsonField(key = "bundleid")
    public String bundleId;

    @JsonField(key = "groupid")
    public long groupId;

    @JsonField(key = "staffid")
    public long staffId;

    @JsonField(key = "entryid")
    public long entryId;

    @JsonField(key = "stafftype")
    public int staffType;

    @JsonField(key = "foreignid")
    public String foreignId;

    @JsonField(key = "fromPage")
    public String fromPage;

    @JsonField(key = "fromTitle")
    public String fromTitle;

    @JsonField(key = "fromIp")
    public String fromIp;

    @JsonField(key = "fromType")
    public String fromType;

    @JsonField(key = "fromSubType")
    public String fromSubType;

    @JsonField(key = "fromCustom")
    public String fromCustom;

    @JsonField(key = "version")
    public int version;
}

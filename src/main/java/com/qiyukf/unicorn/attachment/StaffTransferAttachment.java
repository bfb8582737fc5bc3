/*
 * Command 2 payload about a staff transfer: result code and message, staff and group details, a
 * session id and an evaluation block that arrives as a JSON string under "evaluation". afterParse
 * always creates a Detail and fills its title, note, type and option list only when that string
 * parses to an object. Detail and Option are Serializable value holders for the evaluation data.
 */
package com.qiyukf.unicorn.attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

/**
 *      转接客服
 */

@CommandType(cmd = 2)
public class StaffTransferAttachment extends CustomAttachment {

    @JsonField(key = "exchange")
    public String exchange;
    @JsonField(key = "code")
    public int code;
    @JsonField(key = "message")
    public String message;
    @JsonField(key = "before")
    public int before;

    @JsonField(key = "staffname")
    public String staffName;
    @JsonField(key = "staffid")
    public String staffId;
    @JsonField(key = "groupname")
    public String groupName;
    @JsonField(key = "iconurl")
    public String iconUrl;
    @JsonField(key = "stafftype")
    public int staffType;
    @JsonField(key = "sessionid")
    public long sessionId;

    @JsonField(key = "operator_enable")
    public int operatorEnable;

    /**
     * Raw JSON object text; afterParse expands it into detail.
     */
    @JsonField(key = "evaluation")
    private String evaluation;
    public Detail detail;

    @Override
    protected final void afterParse() {
        // detail is non-null after afterParse even when evaluation is absent, in which case its
        // fields keep their defaults.
        detail = new Detail();

        org.json.JSONObject evalEntry = com.qiyukf.nimlib.util.JSONHelper.parse(evaluation);
        if (evalEntry != null) {
            detail.title = com.qiyukf.nimlib.util.JSONHelper.getString(evalEntry, "title");
            detail.note = com.qiyukf.nimlib.util.JSONHelper.getString(evalEntry, "note");
            detail.type = com.qiyukf.nimlib.util.JSONHelper.getInt(evalEntry, "type");

            org.json.JSONArray listsJa = com.qiyukf.nimlib.util.JSONHelper.getJSONArray(evalEntry, "list");
            // detail.list stays null when "list" is missing;
            // {"title":"Rate","list":[{"name":"Good","value":100}]} gives title "Rate" and one
            // Option named "Good" with value 100.
            if (listsJa != null) {
                org.json.JSONObject listsJo;
                detail.list = new java.util.ArrayList<>(listsJa.length());
                for (int i = 0; i < listsJa.length(); i++) {
                    listsJo = com.qiyukf.nimlib.util.JSONHelper.getJSONObjectAt(listsJa, i);
                    Option optionEntry = new Option();
                    optionEntry.name = com.qiyukf.nimlib.util.JSONHelper.getString(listsJo, "name");
                    optionEntry.value = com.qiyukf.nimlib.util.JSONHelper.getInt(listsJo, "value");
                    detail.list.add(optionEntry);
                }
            }
        }
    }

    public static final class Detail implements Serializable {
        public String title;
        public String note;
        public int type;
        public List<Option> list;
    }

    public static final class Option implements Serializable {
        public String name;
        public int value;
    }

}

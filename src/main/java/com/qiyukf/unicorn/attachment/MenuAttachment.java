/*
 * Command 90 payload holding a message text, an icon URL and a menu whose JSON array arrives as a
 * string under "entries". afterParse expands that string into MenuEntry objects. parseFields first
 * runs the base parsing and then reads a "clickable" flag, which becomes true when the key is
 * missing. toJson writes clickable back only when send is false. getCopyText joins the message and
 * each entry label into one plain string.
 */
package com.qiyukf.unicorn.attachment;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.qiyukf.nim.uikit.session.emoji.EmojiUtil;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

/**
 *      发送选择菜单
 */

@CommandType(cmd = 90)
public class MenuAttachment extends CustomAttachment implements Copyable {

    @JsonField(key = "message")
    public String message;

    /**
     * Raw JSON array text; afterParse expands it into entries.
     */
    @JsonField(key = "entries")
    private String entriesJson;

    @JsonField(key = "iconurl")
    public String iconUrl;

    /**
     * Stays null when parseJSONArray returns null, so readers such as getCopyText check it first.
     */
    public List<MenuEntry> entries;
    public boolean clickable;

    @Override
    protected final void afterParse() {
        org.json.JSONArray jsonArray = com.qiyukf.nimlib.util.JSONHelper.parseJSONArray(entriesJson);
        if (jsonArray != null) {
            entries = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                MenuEntry menuEntry = new MenuEntry();
                org.json.JSONObject jsonObject = com.qiyukf.nimlib.util.JSONHelper.getJSONObjectAt(jsonArray, i);
                menuEntry.type = com.qiyukf.nimlib.util.JSONHelper.getInt(jsonObject, "type");
                menuEntry.id = com.qiyukf.nimlib.util.JSONHelper.getLong(jsonObject, "id");
                menuEntry.label = com.qiyukf.nimlib.util.JSONHelper.getString(jsonObject, "label");
                menuEntry.entryId = com.qiyukf.nimlib.util.JSONHelper.getLong(jsonObject, "entryid");
                entries.add(menuEntry);
            }
        }
    }

    @Override
    public final void parseFields(org.json.JSONObject jsonObject) {
        // The base parsing runs first, so clickable below is set after the annotated fields are
        // filled.
        super.parseFields(jsonObject);

        try {
            // get throws JSONException when "clickable" is absent, and that case falls back to
            // true.
            clickable = (Boolean) jsonObject.get("clickable");
        } catch (JSONException e) {
            clickable = true;
        }
    }

    @Override
    public String getCopyText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }

        if (entries != null) {
            for (MenuEntry entry : entries) {
                // Each label goes on its own line after the message; message "Pick" with labels
                // "A" and "B" gives "Pick\r\nA\r\nB".
                sb.append("\r\n");
                sb.append(entry.label);
            }
        }

        // The joined text goes through EmojiUtil and is then flattened back to a plain string.
        return EmojiUtil.makeSpannableText(context, sb.toString()).toString();
    }

    @Override
    public String toJson(boolean send) {
        String jsonStr = super.toJson(send);
        // The base JSON is parsed again and extended with clickable only when send is false; when
        // send is true the base string is returned unchanged.
        if (!send) {
            org.json.JSONObject jsonObject = com.qiyukf.nimlib.util.JSONHelper.parse(jsonStr);
            com.qiyukf.nimlib.util.JSONHelper.put(jsonObject, "clickable", Boolean.valueOf(clickable));
            jsonStr = jsonObject.toString();
        }

        return jsonStr;
    }

    /**
     * id means a staff id when type is 1 and a group id when type is 2; entryId is a separate
     * value read from key "entryid".
     */
    public static final class MenuEntry {
        public int type;
        public long id;
        public String label;

        /**
         * 当且仅当 type 是1时，返回 staffId
         */
        public final long getStaffId() {
            return type == 1 ? id : 0;
        }

        /**
         * 当且仅当 type 是2时，返回 groupId
         */
        public final long getGroupId() {
            return type == 2 ? id : 0;
        }

        public long entryId;
    }

}

/*
 * Base for custom message attachments that map their fields to JSON by reflection. Only fields
 * declared on the concrete class and marked with JsonField are read or written, under the key the
 * annotation gives. parseFields fills those fields from a JSONObject and then calls afterParse.
 * toJson writes a "cmd" entry taken from the CommandType annotation, followed by the annotated
 * fields that are not null.
 */
package com.qiyukf.unicorn.session.attachment;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {

    /**
     * Hook run once at the end of parseFields, after all annotated fields have been handled, so
     * subclasses can derive further state from them; the default does nothing.
     */
    protected void afterParse() {

    }

    public void parseFields(JSONObject jsonObject) {
        // getDeclaredFields skips inherited fields and returns them in no fixed order.
        for (Field field : this.getClass().getDeclaredFields()) {
            JsonField jsonField = field.getAnnotation(JsonField.class);
            if (jsonField != null) {
                try {
                    field.setAccessible(true);
                    // Annotated fields of any type not listed below are left unchanged.
                    if (field.getType() == String.class) {
                        field.set(this, JSONHelper.getString(jsonObject, jsonField.key()));
                    } else if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.setInt(this, JSONHelper.getInt(jsonObject, jsonField.key()));
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.setLong(this, JSONHelper.getLong(jsonObject, jsonField.key()));
                    } else if (field.getType() == float.class || field.getType() == Float.class) {
                        field.setFloat(this, (float) JSONHelper.getDouble(jsonObject, jsonField.key()));
                    } else if (field.getType() == double.class || field.getType() == Double.class) {
                        field.setDouble(this, JSONHelper.getDouble(jsonObject, jsonField.key()));
                    } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                        // The value is read as a string: Boolean.valueOf gives true only for
                        // "true" in any letter case, so null or any other text gives false.
                        field.setBoolean(this, Boolean.valueOf(JSONHelper.getString(jsonObject, jsonField.key())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        afterParse();
    }

    public final int getCommandType() {
        CommandType commandType = getClass().getAnnotation(CommandType.class);
        // Classes without the annotation report command type 0.
        return commandType != null ? commandType.cmd() : 0;
    }

    @Override // com.qiyukf.unicorn.api.msg.attachment.MsgAttachment
    public boolean countToUnread() {
        return false;
    }

    @Override // com.qiyukf.unicorn.api.msg.attachment.MsgAttachment
    public String toJson(boolean send) {
        JSONObject jsonObject = new JSONObject();
        JSONHelper.put(jsonObject, "cmd", getCommandType());
        for (Field field : this.getClass().getDeclaredFields()) {
            JsonField jsonField = field.getAnnotation(JsonField.class);
            if (jsonField != null) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        jsonObject.put(jsonField.key(), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }
}

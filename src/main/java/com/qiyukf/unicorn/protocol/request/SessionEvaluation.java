/*
 * Command 51 attachment for a session evaluation, whose session id, evaluation, remarks and
 * fromType are annotated fields while evaluationSetting is read and written by hand. parseFields
 * lets the base class fill the annotated fields, then builds the setting from the nested
 * evaluation_setting object and its option list. toJson adds that nested object back only when
 * send is false, so the sent form leaves it out.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.attachment.StaffTransferAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 会话评价信息
 */
@CommandType(cmd = 51)
public class SessionEvaluation extends CustomAttachment {

    @JsonField(key = "sessionid")
    public long sessionId;

    @JsonField(key = "evaluation")
    public int evaluation;

    @JsonField(key = "remarks")
    public String remarks;

    /**
     * Carries no JsonField key; parseFields and toJson(false) handle it by hand under
     * evaluation_setting.
     */
    public StaffTransferAttachment.Detail evaluationSetting;

    @JsonField(key = "fromType")
    public String fromType;

    @Override
    public final void parseFields(JSONObject json) {
        super.parseFields(json);

        // A new Detail is made on every parse, even when evaluation_setting is absent, so a later
        // toJson(false) finds it set.
        this.evaluationSetting = new StaffTransferAttachment.Detail();
        JSONObject evalSetObj = JSONHelper.getJSONObject(json, "evaluation_setting");
        this.evaluationSetting.title = JSONHelper.getString(evalSetObj, "title");
        this.evaluationSetting.note = JSONHelper.getString(evalSetObj, "note");
        this.evaluationSetting.type = JSONHelper.getInt(evalSetObj, "type");
        JSONArray list = JSONHelper.getJSONArray(evalSetObj, "list");
        // When "list" is missing, the setting's list stays unset, and toJson(false) writes an
        // empty list for it.
        if (list != null) {
            // Sized to the array; each element becomes an Option holding its name and int value,
            // in array order.
            this.evaluationSetting.list = new ArrayList<>(list.length());
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = JSONHelper.getJSONObjectAt(list, i);
                StaffTransferAttachment.Option option = new StaffTransferAttachment.Option();
                option.name = JSONHelper.getString(obj, "name");
                option.value = JSONHelper.getInt(obj, "value");
                this.evaluationSetting.list.add(option);
            }
        }
    }

    @Override
    public String toJson(boolean send) {
        String json = super.toJson(send);
        // With send true the base JSON is returned as is; otherwise it is reparsed and
        // evaluationSetting, which must already be set as parseFields does, is added.
        if (!send) {
            JSONObject jsonObject = JSONHelper.parse(json);
            JSONObject evalSetObj = new JSONObject();
            JSONHelper.put(evalSetObj, "title", this.evaluationSetting.title);
            JSONHelper.put(evalSetObj, "note", this.evaluationSetting.note);
            JSONHelper.put(evalSetObj, "type", this.evaluationSetting.type);
            JSONArray list = new JSONArray();
            for (StaffTransferAttachment.Option option : this.evaluationSetting.list != null
                    ? this.evaluationSetting.list : new ArrayList<StaffTransferAttachment.Option>()) {
                JSONObject obj = new JSONObject();
                JSONHelper.put(obj, "name", option.name);
                JSONHelper.put(obj, "value", option.value);

                try {
                    list.put(obj);
                } catch (Exception ignore) {
                }
            }
            try {
                evalSetObj.put("list", list);
            } catch (Exception ignore) {
            }

            try {
                jsonObject.put("evaluation_setting", evalSetObj);
            } catch (Exception ignore) {
            }
            json = jsonObject.toString();
        }
        return json;
    }
}

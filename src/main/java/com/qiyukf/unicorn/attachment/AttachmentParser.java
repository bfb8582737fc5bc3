/*
 * Turns a JSON message body into a CustomAttachment by reading its integer "cmd" field and
 * choosing the class registered for that code. One lazily created instance fills a SparseArray
 * from command code to class in its constructor, taking each code from the class's CommandType
 * annotation. parseAttachment creates the chosen class through its no-argument constructor and
 * hands it the whole JSON object through parseFields. parse is the MsgAttachmentParser entry point
 * and simply delegates. An unknown code, or any exception while parsing or instantiating, yields
 * null, and an exception also prints its stack trace.
 */
package com.qiyukf.unicorn.attachment;

import android.util.SparseArray;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;
import com.qiyukf.unicorn.protocol.request.ChatOpenStatus;
import com.qiyukf.unicorn.protocol.request.PushTokenRequest;
import com.qiyukf.unicorn.protocol.request.SessionEvaluation;
import com.qiyukf.unicorn.protocol.request.SessionFromInfo;
import com.qiyukf.unicorn.protocol.request.SessionIdRequest;

public final class AttachmentParser implements MsgAttachmentParser {

    private static AttachmentParser instance;

    /**
     * Keyed by command code, for example 15 maps to CodeMessageAttachment and 90 to
     * MenuAttachment.
     */
    private final SparseArray<Class<? extends CustomAttachment>> parsers;

    private AttachmentParser() {
        parsers = new SparseArray<>();

        // If two registered classes carried the same code, SparseArray.put would keep only the
        // later one, so each class needs a distinct cmd.
        registerType(StaffTransferAttachment.class);
        registerType(SessionFromInfo.class);
        registerType(SessionIdRequest.class);
        registerType(EvaluationAttachment.class);
        registerType(CodeMessageAttachment.class);
        registerType(SessionEvaluation.class);
        registerType(QuestionListAttachment.class);
        registerType(QuestionAttachment.class);
        registerType(MenuAttachment.class);
        registerType(PushTokenRequest.class);
        registerType(ChatOpenStatus.class);
        registerType(RichLinkAttachment.class);
    }
    
    public static AttachmentParser getInstance() {
        if (instance == null) {
            instance = new AttachmentParser();
        }
        return instance;
    }

    private void registerType(Class<? extends CustomAttachment> attach) {
        CommandType commandType = attach.getAnnotation(CommandType.class);
        // A class without CommandType is skipped and can never be produced by parseAttachment.
        if (commandType != null) {
            parsers.put(commandType.cmd(), attach);
        }
    }

    public final CustomAttachment parseAttachment(String content) {
        CustomAttachment attachment = null;
        try {
            org.json.JSONObject json = com.qiyukf.nimlib.util.JSONHelper.parse(content);
            int cmd = com.qiyukf.nimlib.util.JSONHelper.getInt(json, "cmd");
            Class<? extends CustomAttachment> clazz = parsers.get(cmd);
            if (clazz != null) {
                // Needs an accessible no-argument constructor; if it is missing, the exception is
                // caught below and null is returned.
                attachment = clazz.newInstance();
                // parseFields receives the whole object, so subclasses read their own keys beside
                // "cmd".
                attachment.parseFields(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

    @Override
    public final MsgAttachment parse(String content) {
        return parseAttachment(content);
    }

}

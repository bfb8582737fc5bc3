/*
 * Command 60 payload listing questions, with an optional answer label and an optional operator
 * hint. The questions arrive as a JSON array string under "answer_list", and afterParse expands it
 * into QuestionItem objects. getCopyText chooses between the label plus every question and a lone
 * item's answer, then appends the hint.
 */
package com.qiyukf.unicorn.attachment;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.qiyukf.nim.uikit.session.emoji.EmojiUtil;
import com.qiyukf.unicorn.annotation.CommandType;
import com.qiyukf.unicorn.annotation.JsonField;
import com.qiyukf.unicorn.session.attachment.CustomAttachment;

/**
 *      发送多个问题
 */

@CommandType(cmd = 60)
public class QuestionListAttachment extends CustomAttachment implements Copyable {

    @JsonField(key = "operator_hint_desc")
    public String operatorHintDesc;

    @JsonField(key = "answer_label")
    public String answerLabel;

    /**
     * Raw JSON array text; afterParse expands it into questionItems.
     */
    @JsonField(key = "answer_list")
    private String answerList;

    /**
     * Stays null when parseJSONArray returns null.
     */
    public List<QuestionItem> questionItems;

    @Override
    protected final void afterParse() {
        org.json.JSONArray jsonArray = com.qiyukf.nimlib.util.JSONHelper.parseJSONArray(answerList);
        if (jsonArray != null) {
            questionItems = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = com.qiyukf.nimlib.util.JSONHelper.getJSONObjectAt(jsonArray, i);
                QuestionItem item = new QuestionItem();
                item.id = com.qiyukf.nimlib.util.JSONHelper.getLong(jsonObject, "id");
                item.question = com.qiyukf.nimlib.util.JSONHelper.getString(jsonObject, "question");
                item.answer = com.qiyukf.nimlib.util.JSONHelper.getString(jsonObject, "answer");
                questionItems.add(item);
            }
        }
    }

    @Override
    public String getCopyText(Context context) {
        StringBuilder sb = new StringBuilder();
        // The answer alone is used only when the label is empty and there is exactly one item; an
        // empty label with one item answering "Yes" gives "Yes", while label "Did you mean" with
        // two items gives "Did you mean\r\nQ1\r\nQ2".
        if (!TextUtils.isEmpty(answerLabel) || questionItems == null || questionItems.size() != 1) {
            if (!TextUtils.isEmpty(answerLabel)) {
                sb.append(answerLabel);
            }
            if (questionItems != null) {
                for (QuestionItem item : questionItems) {
                    sb.append("\r\n");
                    sb  .append(item.question);
                }
            }
        } else {
            sb.append(questionItems.get(0).answer);
        }

        if (!TextUtils.isEmpty(operatorHintDesc)) {
            // The separator is added only after earlier text, so a hint on its own has no leading
            // line break.
            if (sb.length() > 0) {
                sb.append("\r\n");
            }
            sb.append(operatorHintDesc);
        }

        return EmojiUtil.makeSpannableText(context, sb.toString()).toString();
    }

    public static final class QuestionItem {
        public long id;
        public String question;
        public String answer;
    }

}

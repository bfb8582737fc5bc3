// Stand-in for the Qiyu customer-service SDK (chat UI kit): message text with its emoji; no emoji images here, so the text stays plain.
package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;

public class EmojiUtil {

    public static SpannableString makeSpannableText(Context context, String text) {
        return new SpannableString(text != null ? text : "");
    }
}

package com.qiyukf.unicorn.attachment;

import android.content.Context;

/**
 *      能 "copy" 文字的消息
 */
public interface Copyable {

    /**
     * 获取要复制的文字
     * @param context 上下文
     * @return 要复制的文字
     */
    String getCopyText(Context context);
}

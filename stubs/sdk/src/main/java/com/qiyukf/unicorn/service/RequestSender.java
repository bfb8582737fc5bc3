// Stand-in for the Qiyu customer-service SDK: sends a command to the chat server; there is none here, so the command is logged and reported sent.
package com.qiyukf.unicorn.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

public class RequestSender {

    public static InvocationFuture<Void> send(MsgAttachment attachment, boolean resend) {
        Log.d("Unicorn", "send " + attachment.toJson(true));
        return new InvocationFuture<Void>() {
            @Override
            public void setCallback(final RequestCallbackWrapper<Void> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(200, null, null);
                    }
                });
            }
        };
    }
}

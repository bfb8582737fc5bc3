// Stand-in for the Qiyu customer-service SDK: its services (login, messages); there is no chat server here.
package com.qiyukf.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {

    /** The login code for a wrong account or token. */
    private static final int CODE_BAD_LOGIN = 302;

    private static final AuthService auth = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            return new InvocationFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallbackWrapper<LoginInfo> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Any non-empty account and token log in here; the NIM SDK checks them
                            // against its server.
                            boolean ok = info != null && info.valid();
                            callback.onResult(ok ? 200 : CODE_BAD_LOGIN, ok ? info : null, null);
                        }
                    });
                }
            };
        }

        @Override
        public void changeSaverMode(int mode) {
        }
    };

    private static final MsgService msg = new MsgService() {
        @Override
        public List<?> queryRecentContactsBlock() {
            // No messages are kept here.
            return new ArrayList<Object>();
        }

        @Override
        public void migrateMessages(String fromAccount, String toAccount, boolean clearOld) {
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) return (T) auth;
        if (service == MsgService.class) return (T) msg;
        // Any other service throws in this stub, unlike NIMClient, which serves many more.
        throw new IllegalArgumentException("no service " + service.getName());
    }
}

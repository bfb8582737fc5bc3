// Stand-in for the Qiyu customer-service SDK: its login service.
package com.qiyukf.nimlib.sdk.auth;

import com.qiyukf.nimlib.sdk.InvocationFuture;

public interface AuthService {

    InvocationFuture<LoginInfo> login(LoginInfo info);

    void changeSaverMode(int mode);
}

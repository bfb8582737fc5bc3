// Stand-in for the Qiyu customer-service SDK: the account the service hands out.
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

public final class LoginResult {

    public LoginInfo loginInfo;
    /** The service's exchange (routing) data for the account. */
    public String exchanges;
}

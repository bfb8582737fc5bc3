// Stand-in for the Qiyu customer-service SDK: what it shows of a chat user.
package com.qiyukf.nimlib.sdk.uinfo;

public interface UserInfoProvider {

    interface UserInfo {

        String getAccount();

        String getAvatar();

        String getName();
    }
}

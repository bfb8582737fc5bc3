/*
 * Handles the result of binding a user id to the session held by a LoginManager. On success it
 * records the user id as the foreign name and saves it with the CRM data to preferences. On a
 * first binding it also moves older stored messages. In every case it clears owner.requesting.
 */
package com.qiyukf.unicorn.session;

import android.text.TextUtils;

import com.qiyukf.nim.uikit.NimUIKit;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.preference.UnicornPreferences;

public final class ForeignNameCallback extends RequestCallbackWrapper {

    final LoginManager owner;
    final YSFUserInfo userInfo;

    public ForeignNameCallback(LoginManager owner, YSFUserInfo userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        // 200 is the success code; any other code leaves the stored names untouched but still
        // releases the request flag below.
        if (code == 200) {
            // With no previous foreign name, messages stored under the account last mapped to this
            // user id are moved to the current account NimUIKit.account.
            if (TextUtils.isEmpty(owner.foreignName)) { // 迁移旧账号的消息
                String oldAccount = UnicornPreferences.getString("YSF_ID_MP/" + userInfo.userId);
                UnicornPreferences.putString("YSF_ID_MP/" + userInfo.userId, NimUIKit.account);
                if (!TextUtils.isEmpty(oldAccount)) {
                    NIMClient.getService(MsgService.class).migrateMessages(oldAccount, NimUIKit.account, true);
                }
            }
            owner.foreignName = userInfo.userId;
            UnicornPreferences.putString("YSF_FOREIGN_NAME", owner.foreignName);
            UnicornPreferences.putString("YSF_CRM_DATA", userInfo.data);
        }
        // Runs after success and after failure, so a failed request does not leave requesting set
        // and a later request can start.
        owner.requesting.set(false);
    }
}

package com.qiyukf.unicorn.userinfo;

import android.text.TextUtils;

import com.qiyukf.nim.uikit.NimUIKit;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.preference.UnicornPreferences;

public final class AccountUserInfo implements UserInfoProvider.UserInfo {

    private String account;
    public String name;

    public AccountUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final String getAvatar() {
        String avatar;
        // NimUIKit.account holds the current login account, so this branch picks the visitor's own avatar;
        // every other account is treated as staff.
        if (account.equals(NimUIKit.account)) {
            // 设置用户头像
            avatar = null;
            if (UnicornCore.getOptions().uiCustomization != null) {
                avatar = UnicornCore.getOptions().uiCustomization.rightAvatar;
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = "unicorn://" + R.drawable.ysf_def_avatar_user;
            }
        } else {
            // 设置客服头像，优先级：
            // 1. 当前客服的头像
            // 2. 上一个客服的头像（机器人除外）
            // 3. ui自定义的头像
            // 4. 默认头像
            String sid = account;
            avatar = UnicornPreferences.getStaffAvatar(sid);
            // The robot account skips the last-staff fallback, so it never borrows the avatar
            // stored for the YSF_LAST_STAFF_ID entry.
            if (TextUtils.isEmpty(avatar) && !"QIYU_ROBOT".equals(sid)) {
                avatar = UnicornPreferences.getStaffAvatar(UnicornPreferences.getString("YSF_LAST_STAFF_ID"));
            }
            if (TextUtils.isEmpty(avatar) && UnicornCore.getOptions().uiCustomization != null) {
                avatar = UnicornCore.getOptions().uiCustomization.leftAvatar;
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = "unicorn://" + R.drawable.ysf_def_avatar_staff;
            }
        }
        return avatar;
    }

    @Override
    public final String getName() {
        return name;
    }
}

/*
 * Holds the visitor login state: the cached foreign name, a requesting flag shared with
 * ForeignNameCallback, and a retry counter and runnable. requestUnicornAccount starts a LoginTask.
 * On failure, retryLoginDelayed clears the saved credentials and reschedules the retry runnable on
 * the shared handler.
 */
package com.qiyukf.unicorn.session;

import android.content.Context;

import com.qiyukf.nim.uikit.NimUIKit;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.preference.UnicornPreferences;
import com.qiyukf.unicorn.service.RecentContactsCache;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginManager {

    /**
     * Read once when the manager is built; ForeignNameCallback later updates this field and the
     * stored copy together.
     */
    public String foreignName = UnicornPreferences.getString("YSF_FOREIGN_NAME");
    public AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Multiplier for retry delays: at 1 a retry waits 10000 ms, and StatusObserver sets it to 0
     * after a login, which makes later retries post with no delay.
     */
    int retryCount = 1;
    Runnable retryRunnable = new RetryLoginRunnable(this);

    /**
     * Also publishes the stored account to NimUIKit.account even when the info is invalid, before returning
     * null for it.
     */
    public static LoginInfo loadLoginInfo() {
        LoginInfo info = new LoginInfo(UnicornPreferences.getString("YSF_ID_YX"), UnicornPreferences.getToken());
        NimUIKit.account = info.getAccount();
        return info.valid() ? info : null;
    }

    public static void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null) {
            UnicornPreferences.putString("YSF_ID_YX", null);
            UnicornPreferences.saveToken(null);
        } else {
            UnicornPreferences.putString("YSF_ID_YX", loginInfo.getAccount());
            UnicornPreferences.saveToken(loginInfo.getToken());
        }
    }

    public static void refreshRecentContacts() {
        RecentContactsCache cache = UnicornCore.getInstance().recentContactsCache;
        // The list is replaced while holding cache.lock, and listeners are notified only after the
        // lock is released.
        synchronized (cache.lock) {
            cache.contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        }
        cache.notifyContactsChanged();
    }

    public final void retryLoginDelayed(int delayMillis) {
        UnicornPreferences.putString("YSF_ID_DV", null);
        saveLoginInfo(null);
        // Removing the pending runnable first keeps at most one retry queued, so repeated failures
        // reschedule instead of stacking runnables.
        com.qiyukf.nimlib.util.Handlers.sharedHandler(UnicornCore.getContext()).removeCallbacks(retryRunnable);
        com.qiyukf.nimlib.util.Handlers.sharedHandler(UnicornCore.getContext()).postDelayed(retryRunnable, delayMillis);
    }

    public final void requestUnicornAccount(Context context, String appKey) {

        new LoginTask(this, context, "Unicorn_HTTP", appKey).execute(new Void[0]);
    }
}

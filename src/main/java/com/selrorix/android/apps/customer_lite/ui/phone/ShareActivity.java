/*
 * Lets the user share a default title, text and link through one of four share platforms, then
 * reacts to the outcome. Each share button disables the share_methods view, which blocks repeat
 * taps until an outcome arrives. ShareCallback receives the SDK's callbacks and moves them to the
 * main thread. After a completed share, the share is reported to the server when the authorized
 * flag is set, and the reply chooses between a coupon dialog and a thanks toast; otherwise only
 * the toast is shown. Errors and cancels just re-enable the buttons. The SDK is started in
 * onCreate and stopped in onDestroy.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.ShareReward;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.platform.net.ResponseListener;

import java.util.HashMap;

public class ShareActivity extends BaseAuthorizedActivity {

    private static final String TAG = ShareActivity.class.getName();

    private View shareMethodsView;

    /**
     * Created in onCreate and cleared in onDestroy; it is both the SDK's action listener and the
     * callback for the delayed notification message.
     */
    ShareCallback platformListener;

    /**
     * Filled from string resources in onCreate and copied into each platform's share parameters.
     */
    String shareTitle,
            shareText,
            shareUrl;

    /**
     * A success that carries a coupon shows a dialog with the coupon amount and then re-enables
     * sharing; a success without a coupon, a failure or an error (passed as null) gets the thanks
     * toast. Every path re-enables the buttons.
     */
    static void onShareReported(ShareActivity activity, ShareReward result) {
        if (ResponseChecker.isSuccess(result)) {
            if (result.hasCoupon()) {
                DialogUtil.showMessageDialog(activity,
                        activity.getString(R.string.default_share_thanks_with_coupons_given,
                                result.coupon.amount), "好的", null);
                activity.enableShareMethods();
            } else {
                activity.showThanksAndEnable();
            }
        } else {
            activity.showThanksAndEnable();
        }
    }

    /**
     * Cancels any earlier notification with the same id, posts a new one, then after 2000 ms sends
     * message 3 to platformListener with the manager in obj and the id in arg1, so that
     * handleMessage cancels it. Any exception is printed and dropped.
     */
    static void showNotification(ShareActivity activity, String text) {
        try {
            Context applicationContext = activity.getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService("notification");
            notificationManager.cancel(165191050);
            long currentTimeMillis = System.currentTimeMillis();
            Notification notification = new Notification.Builder(applicationContext)
                    .setSmallIcon(R.drawable.ic_launcher).setTicker(text).setWhen(currentTimeMillis)
                    .setContentTitle("Acme App").setContentText(text)
                    .setContentIntent(PendingIntent.getActivity(applicationContext, 0, new Intent(),
                            PendingIntent.FLAG_IMMUTABLE))
                    .build();
            notification.flags = 16;
            notificationManager.notify(165191050, notification);
            if (2000L > 0L) {
                // 2 秒后把通知交给分享回调处理
                Message message = new Message();
                message.what = 3;
                message.obj = notificationManager;
                message.arg1 = 165191050;
                UIHandler.sendMessageDelayed(message, 2000L, activity.platformListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. With the authorized flag set, the share is reported and the
     * server's reply decides the message; without it, only the thanks is shown.
     */
    static void onShareCompleted(ShareActivity activity) {
        if (activity.authorized) {
            ApiClientProvider.get(activity).getApiClient().reportShare(new ShareReportCallback(activity));
        } else {
            activity.showThanksAndEnable();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        setTitleResId(R.string.title_share);
        bindUpButton();

        platformListener = new ShareCallback(this);

        // Must run before the getPlatform calls in onClick.
        ShareSDK.initSDK(this);

        shareMethodsView = findViewById(R.id.share_methods);

        shareTitle = getString(R.string.default_share_title);

        shareText = getString(R.string.default_share_text);

        shareUrl = getString(R.string.default_share_url);

        findViewById(R.id.sharing_with_wechat).setOnClickListener(this);
        findViewById(R.id.sharing_with_weibo).setOnClickListener(this);
        findViewById(R.id.sharing_with_wechat_moments).setOnClickListener(this);
        findViewById(R.id.sharing_with_qq).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ShareSDK.stopSDK(this);

        platformListener = null;
    }

    /**
     * The enabled state of share_methods is the guard that onClick checks.
     */
    final void enableShareMethods() {
        shareMethodsView.setEnabled(true);
    }

    final void showThanksAndEnable() {
        ToastUtil.show(this, getString(R.string.default_share_thanks));

        enableShareMethods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sharing_with_wechat_moments:
            case R.id.sharing_with_weibo:
            case R.id.sharing_with_wechat:
            case R.id.sharing_with_qq:
                // The share buttons are ignored until the share outcome is handled.
                if (!shareMethodsView.isEnabled()) {
                    break;
                }
                // From here on, only the outcome callbacks re-enable the buttons.
                shareMethodsView.setEnabled(false);

                Platform platform;

                switch (v.getId()) {
                    case R.id.sharing_with_wechat_moments:
                        // Moments gets the launcher icon, title and text, but no link.
                        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

                        sp.shareType = 2;

                        sp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

                        sp.title = shareTitle;

                        sp.text = shareText;

                        platform = ShareSDK
                                .getPlatform(this, WechatMoments.NAME);

                        platform.setPlatformActionListener(platformListener); // 设置分享事件回调

                        platform.share(sp);
                        break;

                    case R.id.sharing_with_weibo:
                        // The Weibo share gets the title and text only, and its platform is looked
                        // up without a context.
                        SinaWeibo.ShareParams weiboShareParams = new SinaWeibo.ShareParams();

                        weiboShareParams.setTitle(shareTitle);

                        weiboShareParams.setText(shareText);

                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);

                        platform.setPlatformActionListener(platformListener);

                        platform.share(weiboShareParams);
                        break;

                    case R.id.sharing_with_wechat:
                        // A WeChat chat share gets the title, text, link and launcher icon.
                        Wechat.ShareParams shareParams = new Wechat.ShareParams();

                        shareParams.title = shareTitle;

                        shareParams.text = shareText;

                        shareParams.url = shareUrl;
                        shareParams.shareType 	= 2;

                        shareParams.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

                        platform = ShareSDK
                                .getPlatform(this, Wechat.NAME);

                        platform.setPlatformActionListener(platformListener); // 设置分享事件回调

                        platform.share(shareParams); // 执行分享
                        break;

                    case R.id.sharing_with_qq:
                        // A QQ share gets the title, text and link.
                        QQ.ShareParams qqShareParams = new QQ.ShareParams();

                        qqShareParams.title = shareTitle;
                        qqShareParams.text = shareText;
                        qqShareParams.setUrl(shareUrl);

                        platform = ShareSDK
                                .getPlatform(this, QQ.NAME);

                        platform.setPlatformActionListener(platformListener);

                        platform.share(qqShareParams);
                        break;

                    default:
                        break;
                }
                break;

            default:
                super.onClick(v);
        }
    }

    /**
     * Both outcomes go to onShareReported, with an error passed as null.
     */
    static final class ShareReportCallback implements ResponseListener<ShareReward> {
        private final ShareActivity activity;

        ShareReportCallback(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ShareReward result) {
            onShareReported(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onShareReported(activity, null);
        }
    }

    /**
     * The share SDK's outcome, handled on the main thread; message 3 takes away the notification
     * shown for a share.
     */
    static final class ShareCallback implements PlatformActionListener, Handler.Callback {
        private final ShareActivity activity;

        ShareCallback(ShareActivity activity) {
            this.activity = activity;
        }

        /**
         * The UI is updated on the main thread, whichever thread the SDK calls from.
         */
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onShareCompleted(activity);
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.enableShareMethods();
                }
            });
        }

        /**
         * A cancel is handled like an error: sharing is re-enabled and nothing is reported.
         */
        @Override
        public void onCancel(Platform platform, int action) {
            onError(platform, action, null);
        }

        /**
         * Message 3 cancels the notification whose id is in arg1, using the manager in obj, and is
         * consumed; any other message returns false and is left unhandled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                ((NotificationManager) msg.obj).cancel(msg.arg1);
                return true;
            }
            return false;
        }
    }
}

/*
 * Lets a user share app content to WeChat, WeChat Moments, Sina Weibo or QQ through ShareSDK. The
 * first time the view is created, default texts are set and the server is asked for share content,
 * which replaces them when it arrives. A button click disables the button group, usually opens a
 * waiting dialog, and hands platform-specific params to the SDK. ShareListener moves the SDK's
 * outcome onto the main thread. When the fragment is authorized, a finished share is reported to
 * the API, and the reward reply decides between a coupon alert and a thank-you toast. The enabled
 * flag of shareMethodsView is the shared busy marker that the outcome paths set back to true.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.ShareData;
import com.selrorix.android.apps.customer_lite.model.ShareReward;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.platform.net.ResponseListener;

import java.util.HashMap;

/*
 * 已登录用户-分享的页面
 */
public class ShareFragment extends BaseAuthorizedSingleFragment {

    private static final String CLASS_NAME = ShareFragment.class.getName();

    public static final String TAG = CLASS_NAME;

    /**
     * Kept across view destruction, so onCreateView can hand back the same inflated tree instead
     * of inflating it again.
     */
    private View rootView;
    /**
     * True when onCreateView reused rootView; onViewCreated then skips its one-time setup, so the
     * data request and SDK init run once per inflated tree.
     */
    private boolean viewCreated;
    /**
     * Container of the four platform buttons. Its enabled flag marks whether a share is pending:
     * onClick clears it before sharing and ignores clicks while it is false.
     */
    private View shareMethodsView;
    private ShareListener actionListener;
    /**
     * Null whenever no waiting dialog is held; dismissAwaitDialog resets it, so the next share
     * builds a fresh instance.
     */
    private AwaitDialog awaitDialog;

    /**
     * Read by onClick when building params. Defaults come from onViewCreated, and valid server
     * data may replace them. shareImage gets no default, so it stays unset until valid data
     * arrives.
     */
    String shareTitle;
    String shareText;
    String shareUrl;
    String shareImage;

    final void enableShareMethods() {
        this.shareMethodsView.setEnabled(true);
    }

    /**
     * Re-enables the buttons and shows the thank-you toast; the success paths end here.
     */
    final void showShareSuccess() {
        enableShareMethods();
        ToastUtil.show(getActivity(), getString(R.string.default_share_thanks));
    }

    /**
     * The same end sequence as the unauthorized branch of onShareCompleted; showShareSuccess
     * repeats the enable step.
     */
    static void finishSharing(ShareFragment fragment) {
        fragment.dismissAwaitDialog();
        fragment.enableShareMethods();
        fragment.showShareSuccess();
    }

    static void applyShareData(ShareFragment fragment, ShareData data) {
        // An invalid response leaves all four share fields unchanged, so they keep the default
        // texts if no valid data has ever arrived.
        if (ResponseChecker.isValid(data)) {
            fragment.shareTitle = data.title;
            fragment.shareText = data.text;
            fragment.shareImage = data.image;
            // fall back to the default share url when none was returned
            if (TextUtils.isEmpty(data.url)) {
                fragment.shareUrl = fragment.getString(R.string.default_share_url);
            } else {
                fragment.shareUrl = data.url;
            }
        }
    }

    static void onShareRewardResult(ShareFragment fragment, ShareReward reward) {
        // The buttons are given back even when the tab is hidden, or onClick's guard keeps them
        // dead; nothing else happens unless the fragment is visible.
        fragment.enableShareMethods();
        if (fragment.isVisible()) {
            fragment.dismissAwaitDialog();
            if (ResponseChecker.isValid(reward)) {
                if (reward.hasCoupon()) {
                    fragment.enableShareMethods();
                    // A coupon replaces the toast with an alert that formats reward.coupon.amount
                    // into the string resource. Its one positive button is handled by
                    // CouponDialogListener.
                    String message = fragment.getString(R.string.default_share_thanks_with_coupons_given,
                            reward.coupon.amount);
                    DialogUtil.showAlertDialog(fragment.getActivity(), message, null, null, "\u597d\u7684",
                            new CouponDialogListener(fragment));
                } else {
                    // A reward without a coupon gets the plain thank-you toast.
                    fragment.showShareSuccess();
                }
            } else {
                // An invalid or missing reward, including the null passed after a failed request,
                // also ends in the plain toast.
                fragment.showShareSuccess();
            }
        }
    }

    /**
     * Runs on the main thread through ShareListener. When authorized, the waiting dialog stays
     * open until the reward call answers through ShareRewardCallback; otherwise the share ends at
     * once with the toast.
     */
    static void onShareCompleted(ShareFragment fragment) {
        if (fragment.authorized) {
            ApiClientProvider.get(fragment.getActivity()).getApiClient()
                    .reportShare(new ShareRewardCallback(fragment));
        } else {
            fragment.dismissAwaitDialog();
            fragment.enableShareMethods();
            fragment.showShareSuccess();
        }
    }

    /**
     * Any dialog already registered under the same tag in the child manager is removed in the same
     * transaction, so repeated shows don't stack two waiting dialogs.
     */
    private void showAwaitDialog() {
        if (awaitDialog == null) {
            awaitDialog = AwaitDialog.newInstance();
        }
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment prev = fm.findFragmentByTag("dialog_sharing");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        awaitDialog.show(ft, "dialog_sharing");
    }

    final void dismissAwaitDialog() {
        if (awaitDialog != null) {
            awaitDialog.dismiss();
            awaitDialog = null;
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused tree must first leave its old parent, because a view can have only one parent
        // and adding it again would throw.
        viewCreated = (rootView != null);
        if (viewCreated) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.v2_fragment_share, container, false);
            this.shareMethodsView = rootView.findViewById(R.id.share_methods);
            // The fragment is the click listener for all four buttons, and onClick routes by view
            // id.
            rootView.findViewById(R.id.sharing_with_wechat).setOnClickListener(this);
            rootView.findViewById(R.id.sharing_with_weibo).setOnClickListener(this);
            rootView.findViewById(R.id.sharing_with_wechat_moments).setOnClickListener(this);
            rootView.findViewById(R.id.sharing_with_qq).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewCreated) {
            return;
        }

        setTitleResId(R.string.title_share);
        // The default texts are shared until the server's arrive, or when its request fails.
        shareTitle = getString(R.string.default_share_title);
        shareText = getString(R.string.default_share_text);
        shareUrl = getString(R.string.default_share_url);
        // request the share content
        final ApiClient client = ApiClientProvider.get(getActivity())
                .getApiClient();
        final AppShareDataCallback callback = new AppShareDataCallback(this);
        // The reply arrives later through AppShareDataCallback, so a click before then shares the
        // defaults.
        client.getAppShareData(callback);
        actionListener = new ShareListener(this);
        // Paired with ShareSDK.stopSDK and dropping the listener in onDestroy().
        ShareSDK.initSDK(getActivity());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(getActivity());
        this.actionListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning from the platform's app resumes the fragment, so the waiting dialog is closed
        // here whatever the outcome callback has done.
        this.dismissAwaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sharing_with_wechat_moments:
            case R.id.sharing_with_weibo:
            case R.id.sharing_with_wechat:
            case R.id.sharing_with_qq:
                // Further clicks while a share is pending fall through and do nothing.
                if (!shareMethodsView.isEnabled()) {
                    break;
                }
                shareMethodsView.setEnabled(false);

                Platform platform;
                // set platform share action listener
                switch (view.getId()) {
                    case R.id.sharing_with_wechat_moments:
                        showAwaitDialog();

                        final WechatMoments.ShareParams wcParams = new WechatMoments.ShareParams();
                        wcParams.setShareType(4);
                        // Moments gets the title and text joined into its title, unlike the other
                        // platforms.
                        wcParams.setTitle(shareTitle + shareText);
                        wcParams.setTitleUrl(shareUrl);
                        wcParams.setText(shareText);
                        wcParams.setUrl(shareUrl);
                        wcParams.setImageUrl(shareImage);
                        platform = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
                        platform.setPlatformActionListener(this.actionListener);
                        platform.share(wcParams);
                        break;
                    case R.id.sharing_with_weibo:
                        showAwaitDialog();

                        final SinaWeibo.ShareParams sinaParams = new SinaWeibo.ShareParams();
                        sinaParams.setShareType(7);
                        sinaParams.setTitle(shareTitle);
                        sinaParams.setTitleUrl(shareUrl);
                        sinaParams.setText(shareText);
                        sinaParams.setUrl(shareUrl);
                        sinaParams.setImageUrl(shareImage);
                        platform = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
                        platform.setPlatformActionListener(this.actionListener);
                        platform.share(sinaParams);
                        break;
                    case R.id.sharing_with_wechat:
                        // Unlike the other three branches, this one opens no waiting dialog before
                        // handing off to the SDK.
                        final Wechat.ShareParams wxParams = new Wechat.ShareParams();
                        wxParams.setShareType(4);
                        wxParams.setTitle(shareTitle);
                        wxParams.setTitleUrl(shareUrl);
                        wxParams.setText(shareText);
                        wxParams.setUrl(shareUrl);
                        wxParams.setImageUrl(shareImage);
                        platform = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
                        platform.setPlatformActionListener(this.actionListener);
                        platform.share(wxParams);
                        break;
                    case R.id.sharing_with_qq:
                        showAwaitDialog();

                        // QQ params set no share type, unlike the other three.
                        final QQ.ShareParams qqParams = new QQ.ShareParams();
                        qqParams.setTitle(shareTitle);
                        qqParams.setTitleUrl(shareUrl);
                        qqParams.setText(shareText);
                        qqParams.setUrl(shareUrl);
                        qqParams.setImageUrl(shareImage);
                        platform = ShareSDK.getPlatform(getActivity(), QQ.NAME);
                        platform.setPlatformActionListener(this.actionListener);
                        platform.share(qqParams);
                        break;
                }
                break;
            // Ids other than the four share buttons are left to the base class's onClick.
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public final void onHide() {
    }

    /**
     * The waiting dialog shown while a share is in progress. The instance initializer sets
     * layoutId at construction, so every instance uses the sharing-progress layout.
     */
    public static class AwaitDialog extends DialogUtil.SimpleDialogFragment {

        {
            this.layoutId = R.layout.dialog_sharing_progress;
        }

        static AwaitDialog newInstance() {
            return new AwaitDialog();
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Cancelable, so the user can close it; the buttons stay disabled until an outcome
            // callback or the reward reply enables them again.
            setCancelable(true);
        }
    }

    /**
     * Takes the texts to share from the server.
     */
    static final class AppShareDataCallback implements ResponseListener<ShareData> {
        private final ShareFragment fragment;

        AppShareDataCallback(ShareFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ShareData data) {
            applyShareData(fragment, data);
        }

        /**
         * Failure is silently ignored, and no retry is made.
         */
        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Receives the server's answer to reportShare; success and failure both go to
     * onShareRewardResult, with a null reward on failure.
     */
    static final class ShareRewardCallback implements ResponseListener<ShareReward> {
        private final ShareFragment fragment;

        ShareRewardCallback(ShareFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ShareReward reward) {
            onShareRewardResult(fragment, reward);
        }

        @Override
        public void onError(Throwable error) {
            onShareRewardResult(fragment, null);
        }
    }

    /**
     * The share SDK's outcome, handled on the main thread: a finished share is reported, a
     * failed or cancelled one gives the buttons back.
     */
    static final class ShareListener implements PlatformActionListener {
        private final ShareFragment fragment;

        ShareListener(ShareFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Drops the task when the fragment has no activity, since there is then no UI thread to
         * post it to.
         */
        private void onMain(Runnable task) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(task);
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    onShareCompleted(fragment);
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    fragment.dismissAwaitDialog();
                    fragment.enableShareMethods();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // Cancelling is handled exactly like an error, passing no throwable.
            onError(platform, action, null);
        }
    }

    /**
     * Handles the coupon alert's only button by closing the dialog; it takes no other action.
     */
    static final class CouponDialogListener implements DialogInterface.OnClickListener {
        private final ShareFragment fragment;

        CouponDialogListener(ShareFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}

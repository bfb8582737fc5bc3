/*
 * Shows the signed-in user's page: phone, balance, gift-card and coupon counts, an invite banner,
 * and entries that open account screens. onCreateView first fills the counts from values saved in
 * AppPrefs, and each onResume then re-checks the login flag, resets the header and, when logged
 * in, fetches the profile, whose result overwrites the screen and is saved back to AppPrefs. The
 * invite request runs on every check whether or not the user is logged in, and its image sets the
 * banner's height from the picture's shape. The loginStatus captured in onResume gates every tap,
 * sending logged-out users to LoginActivity.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.http.client.CacheStore;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.util.ActivityUtils;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.DensityUtils;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.mine.activity.CouponActivity;
import com.selrorix.android.apps.customer.mine.activity.GiftCardActivity;
import com.selrorix.android.apps.customer.mine.activity.HelpAndFeedBackActivity;
import com.selrorix.android.apps.customer.mine.activity.InviteFriendActivity;
import com.selrorix.android.apps.customer.mine.activity.MyOrderActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.activity.SettingActivity;
import com.selrorix.android.apps.customer.mine.bean.UserInfoBean;
import com.selrorix.android.apps.customer.mine_new.bean.LoginProfileBean;
import com.selrorix.android.apps.customer.view.LRCircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * The layout is inflated once per fragment instance and reused across view teardown, but fields
 * are bound again and unbound each time, so network callbacks null-check a field before touching
 * the views.
 */
public class MineFragment extends Fragment {


    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null in onDestroyView; reading
     * them outside that window gives null.
     */
    @Bind(R.id.oldMe)
    TextView oldMe;
    @Bind(R.id.user_head)
    LRCircleImageView userHead;
    @Bind(R.id.user_name_unlogin)
    TextView userNameUnlogin;
    @Bind(R.id.tv_login_phone)
    TextView tvLoginPhone;
    @Bind(R.id.rl_login)
    RelativeLayout rlLogin;
    @Bind(R.id.title_my_count)
    TextView titleMyCount;
    @Bind(R.id.tv_myCount_num)
    TextView tvMyCountNum;
    @Bind(R.id.tv_coupons_numb)
    TextView tvCounponsNumb;
    @Bind(R.id.charge_remain)
    TextView chargeRemain;
    @Bind(R.id.title_my_card)
    TextView titleMyCard;
    @Bind(R.id.tv_myCard_num)
    TextView tvMyCardNum;
    @Bind(R.id.rl_my_remain)
    RelativeLayout rlMyRemain;
    @Bind(R.id.buy_card)
    TextView buyCard;
    @Bind(R.id.rl_login_user_info)
    RelativeLayout rlLoginUserInfo;
    @Bind(R.id.to_order)
    CardView toOrder;
    @Bind(R.id.item_invite)
    LinearLayout itemInvite;
    @Bind(R.id.item_discount)
    LinearLayout itemDiscount;
    @Bind(R.id.item_address)
    LinearLayout itemAddress;
    @Bind(R.id.item_help)
    LinearLayout itemHelp;
    @Bind(R.id.item_setting)
    LinearLayout itemSetting;
    @Bind(R.id.my_scrollview)
    ScrollView myScrollview;
    @Bind(R.id.tv_invite_str)
    TextView tvInviteStr;
    @Bind(R.id.img_goto_main)
    ImageView imgGotoMain;
    @Bind(R.id.clip_goto_main)
    ClipGroupView clip_goto_main;
    /**
     * Snapshot of the login flag taken in onResume; onViewClicked reads only this value, so a
     * login change shows only after the next resume.
     */
    private boolean loginStatus;

    /**
     * Extra key and value passed to InviteFriendActivity when the invite item is tapped.
     */
    public static final String FROMWHERE = "fromWhere";
    public static final String ITEM_INVITE = "ITEM_INVITE";

    /**
     * Kept across onDestroyView so a second onCreateView skips inflation and keeps the view state
     * it had.
     */
    private View view;

    private Context mContext;
    /**
     * Set only by the dashboard parsing paths; initView dereferences it, so those paths check it
     * for null first.
     */
    private UserInfoBean mUser;

    /**
     * Runs on every view creation; the saved phone, balance and card values fill the header at
     * once, before any request finishes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        // A reused view may still belong to the previous container; returning it while it has a
        // parent would throw when the framework adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Must come after the view exists and before any field access below, because unbind in
        // onDestroyView left every field null.
        ButterKnife.bind(this, view);
        //缓存解析
        String phone = AppPrefs.getInstance(getContext()).getPhoneNumber();
        // An empty saved value leaves the layout's default text in place instead of blanking it.
        if (!TextUtils.isEmpty(phone)) {
            tvLoginPhone.setText(phone);
        }
        String remaining = AppPrefs.getInstance(getContext()).getRemaining();
        if (!TextUtils.isEmpty(remaining)) {
            tvMyCountNum.setText(remaining);
        }
        String cardNumber = AppPrefs.getInstance(getContext()).getCardNumber();
        if (!TextUtils.isEmpty(cardNumber)) {
            tvMyCardNum.setText(cardNumber);
        }
        //状态栏颜色变化
        ActivityUtils.updateStatusBar(getActivity());
        MobclickAgent.onEvent(getActivity(), "click13");
        return view;
    }

    /**
     * Resets the header for the current login state, starts the profile request only when logged
     * in, always starts the invite request, and returns the flag for onResume to store.
     */
    private boolean getIsLogin() {
        boolean isLoggedIn = AppPrefs.getInstance(getActivity()).isLoggedIn(false);
        // Runs before the requests are sent, so the logged-out reset happens at once, while the
        // profile result can only arrive later and overwrite it.
        initViewState(isLoggedIn);
        if (isLoggedIn) {
            getProfile();
        }
        getInviteStr();
        return isLoggedIn;
    }

    private void getProfile() {
        // Runs asynchronously; the callbacks below run after the request completes, possibly after
        // the view was destroyed.
        HttpClient2.request("/v5plus/profile?companyType=0",
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onProfileReceived(s);
                    }

                    private void onProfileReceived(String s) {
                        // tvLoginPhone is null after onDestroyView, so a late response is dropped
                        // rather than writing to unbound views.
                        if (tvLoginPhone == null) {
                            return;
                        }
                        dealProfileResult(s);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // For an HttpException only status 400 is reported, with the body's msg
                        // field; any other status closes with no message.
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            int responseCode = httpEx.getCode();
                            if (responseCode == 400) {
                                try {
                                    JSONObject result = new JSONObject(
                                            httpEx.getResult());
                                    ToastUtil.show(getContext(),
                                            result.getString("msg"));
                                } catch (Exception e) {
                                    // Reached when the 400 body is not JSON or has no msg, so the
                                    // raw body text is shown instead.
                                    ex.printStackTrace();
                                    ToastUtil.show(getContext(), httpEx.getResult());
                                }
                            }
                        } else {
                            // Any non-HTTP failure, such as a timeout or no connection, shows the
                            // same fixed network-error toast.
                            ToastUtil.show(getContext(), "网络异常");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Fills the invite line and, when the reply carries both an image path and an action, a
     * tappable banner.
     */
    private void getInviteStr() {
        HttpClient2.request("/v5plus/invite?companyType=0",
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onInviteReceived(s);
                    }

                    private void onInviteReceived(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // optString gives an empty string for a missing key, so a reply
                            // without invite keeps the current text.
                            String invite = json.optString("invite");
                            if (!TextUtils.isEmpty(invite)) {
                                tvInviteStr.setText(invite);
                            }
                            String imgPath = json.optString("img_path");
                            // Both fields are required; with only an image the banner stays
                            // unloaded and imgGotoMain gets no click listener.
                            if (!TextUtils.isEmpty(imgPath) && !TextUtils.isEmpty(json.optString("action"))) {
                                imgGotoMain.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The action string is read again from the captured JSON
                                        // at tap time and handed to DeepLinkRouter.
                                        DeepLinkRouter.getInstance(getActivity()).handleUri(json.optString("action"));
                                    }
                                });
                                // The banner only becomes visible in onLoadingComplete, so a
                                // failed or cancelled load leaves it as the layout set it.
                                FKApplication.mImageLoader.displayImage(imgPath, imgGotoMain,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                // The listener can fire after the view was unbound,
                                                // when this field is null.
                                                if (clip_goto_main == null) {
                                                    return;
                                                }
                                                int bimapwidth = bitmap.getWidth();
                                                int bitmapheight = bitmap.getHeight();
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clip_goto_main.getLayoutParams();
                                                // The cast above assumes clip_goto_main sits in a
                                                // RelativeLayout; maxHeight is 75 dip in pixels and
                                                // scales the height in each branch.
                                                int maxHeight = DensityUtils.dipToPx(75.0f);
                                                // 按图片宽高比设置高度，宽高比超过 3 倍时按固定比例处理
                                                if (bimapwidth / (bitmapheight * 1.0f) > 3.0f) {
                                                    // A wide image, say 600x150 (ratio 4), gets a fixed
                                                    // one third of maxHeight instead of a very thin
                                                    // strip.
                                                    layoutParams.height = (int) (maxHeight * 0.333);
                                                } else if (bitmapheight / (bimapwidth * 1.0f) > 3.0f) {
                                                    // A tall image, say 100x400 (ratio 4), is capped at
                                                    // three times maxHeight.
                                                    layoutParams.height = (int) (maxHeight * 3);
                                                } else {
                                                    // Between those limits the height keeps the image's
                                                    // shape at width maxHeight: a 300x200 image with
                                                    // maxHeight 150 px gives 200*150/300 = 100 px. The
                                                    // 1.0f keeps the division in floating point.
                                                    layoutParams.height = (int) (bitmapheight * maxHeight / (bimapwidth * 1.0f));
                                                }
                                                clip_goto_main.setLayoutParams(layoutParams);
                                                clip_goto_main.requestLayout();
                                                clip_goto_main.invalidate();
                                                // Shown only after the container is resized, so the
                                                // image never appears at the old height.
                                                imgGotoMain.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {

                                            }
                                        });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // An error leaves the invite text and banner as they were and shows nothing to
                    // the user.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            int responseCode = httpEx.getCode();
                            if (responseCode == 400) {
                                try {
                                    JSONObject result = new JSONObject(
                                            httpEx.getResult());
                                } catch (Exception e) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Called only from the profile success path after the null guard, so every view used here is
     * bound.
     */
    private void dealProfileResult(String s) {
        Gson gson = new Gson();
        LoginProfileBean loginProfileBean = gson.fromJson(s, LoginProfileBean.class);
        tvLoginPhone.setText(loginProfileBean.mobile + "");
        tvMyCountNum.setText(String.valueOf(loginProfileBean.balance));
        tvMyCardNum.setText(String.valueOf(loginProfileBean.gift_cards));
        // The coupon count gets the Chinese counter word appended, and unlike the other counts it
        // is not saved to AppPrefs.
        tvCounponsNumb.setText(String.valueOf(loginProfileBean.coupons) + "张");

        // The placeholder covers both an empty avatar URI and a failed download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.me_hp_pic)
                .showImageOnFail(R.mipmap.me_hp_pic)
                .build();
        ImageLoader.getInstance().displayImage(loginProfileBean.avatar, userHead, options);
        // Saving these lets the next onCreateView show them before the profile request returns.
        AppPrefs.getInstance(getContext()).setPhoneNumber(String.valueOf(loginProfileBean.mobile));
        AppPrefs.getInstance(getContext()).setRemaining(String.valueOf(loginProfileBean.balance));
        AppPrefs.getInstance(getContext()).setCardNumber(String.valueOf(loginProfileBean.gift_cards));

        // INVISIBLE keeps oldMe's space in the layout, while toOrder below uses GONE so the cards
        // after it move up.
        if (loginProfileBean.has_v4_assets) {
            oldMe.setVisibility(View.VISIBLE);
            oldMe.setEnabled(true);
        } else {
            oldMe.setVisibility(View.INVISIBLE);
            oldMe.setEnabled(false);
        }

        if (loginProfileBean.has_v5_assets) {
            toOrder.setVisibility(View.VISIBLE);
            toOrder.setEnabled(true);
        } else {
            // 隐藏我的订单
            toOrder.setVisibility(View.GONE);
            toOrder.setEnabled(false);
        }

    }

    //登录/为登录状态的初始化
    private void initViewState(boolean isLoggedIn) {
        // The logged-in branch only toggles visibility; the phone and counts keep their values
        // until dealProfileResult replaces them. The logged-out branch resets the phone and the
        // balance and card counts, but not the coupon count.
        if (isLoggedIn) {
            tvLoginPhone.setVisibility(View.VISIBLE);
            userNameUnlogin.setVisibility(View.INVISIBLE);
        } else {
            tvLoginPhone.setText("");
            tvLoginPhone.setVisibility(View.INVISIBLE);
            userNameUnlogin.setVisibility(View.VISIBLE);
            tvMyCountNum.setText("0");
            tvMyCardNum.setText("0");

        }

    }

    /**
     * The ids listed here are the twelve that get click listeners in bind.
     */
    @OnClick({R.id.rl_login_user_info, R.id.oldMe, R.id.to_order, R.id.item_invite, R.id.item_discount,
            R.id.item_address, R.id.item_help, R.id.item_setting, R.id.rl_my_card, R.id.buy_card,
            R.id.rl_my_remain, R.id.charge_remain})
    public void onViewClicked(View view) {
        // Each branch except the first opens its screen, or posts an event, only if loginStatus is
        // true, and otherwise sends the user to log in.
        switch (view.getId()) {
            case R.id.rl_login_user_info: //登录
                // When already logged in this tap does nothing.
                if (!loginStatus) {
                    gotoLogin();
                }
                break;
            case R.id.oldMe://4.0 我的
                if (loginStatus) {
                    // Opens a web page with the saved zip code and the user's token in its query,
                    // using the values current at tap time.
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "https://v4.service.example/?_zipcode=" +
                            AppPrefs.getInstance(getActivity()).getZipCode() + "&_pre_auth_token="
                            + AppPrefs.getInstance(FKApplication.fKpplication).getUserToken()
                            + "#!me");
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.to_order: //我的订单
                if (loginStatus) {
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                // The analytics event is sent whether the user was logged in or sent to login.
                MobclickAgent.onEvent(getActivity(), "click18");
                break;
            case R.id.item_invite: //邀请好友
                if (loginStatus) {
                    Intent intent = new Intent(mContext, InviteFriendActivity.class);
                    intent.putExtra(FROMWHERE, ITEM_INVITE);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                MobclickAgent.onEvent(getActivity(), "click19");
                break;
            case R.id.item_discount://优惠券
                if (loginStatus) {
                    Intent intent = new Intent(mContext, CouponActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.item_address://服务地址
                if (loginStatus) {
                    Intent intent = new Intent(mContext, ServiceAddressActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.item_help://帮助反馈
                if (loginStatus) {
                    Intent intent = new Intent(mContext, HelpAndFeedBackActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                MobclickAgent.onEvent(getActivity(), "click21");
                break;
            case R.id.item_setting://设置
                if (loginStatus) {
                    Intent intent = new Intent(mContext, SettingActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.rl_my_card://我的礼品卡
                if (loginStatus) {
                    Intent intent = new Intent(mContext, GiftCardActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.buy_card://购买礼品卡
                if (loginStatus) {
                    // Starts no activity; it posts a Selection on the default EventBus and leaves
                    // the rest to whichever subscriber receives it.
                    Selection selection = new Selection(0, true);
                    de.greenrobot.event.EventBus.getDefault().post(selection);
                } else {
                    gotoLogin();
                }
                MobclickAgent.onEvent(getActivity(), "click17");
                break;
            case R.id.rl_my_remain://我的余额
                if (loginStatus) {
                    Intent intent = new Intent(mContext, MyRemainActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.charge_remain://充值余额
                if (loginStatus) {
                    Selection selection = new Selection(2, true);
                    de.greenrobot.event.EventBus.getDefault().post(selection);
                } else {
                    gotoLogin();
                }
                MobclickAgent.onEvent(getActivity(), "click16");
                break;

        }
    }

    /**
     * Uses mContext from onCreateView, so it relies on a tap arriving while the view exists.
     */
    private void gotoLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Requests the dashboard, shows it through initView and caches the raw reply; on failure it
     * falls back to that cached reply.
     */
    private void initMineData() {
        HttpClient2.request(ApiConfig.DASHBOARD_PATH, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onDashboardReceived(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    // Only a 400 reply is inspected; for any other code or a non-HTTP error no
                    // toast is shown and control goes straight to the fallback below.
                    if (responseCode == 400) {
                        try {
                            JSONObject result = new JSONObject(
                                    httpEx.getResult());
                            String errCode = result.getString("error_code");
                            // This error code clears the saved session and returns early, so no
                            // toast appears and the cached data is not shown.
                            if ("100014".equals(errCode)) {
                                AppPrefs.getInstance(getActivity()).clearUserSession();
                                return;
                            }
                            ToastUtil.show(getActivity(), result.getString("msg"));
                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.show(getActivity(), httpEx.getResult());
                        }
                    }
                }
                // Reached by every error except the early return above, so the screen falls back
                // to the last dashboard reply saved on the device.
                ex.printStackTrace();
                initViewFromLocalData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // The raw reply is cached only after it parses into a non-null bean, so malformed
            // replies never replace good cached data.
            private void onDashboardReceived(String params) {
                LogUtil.debug("获取数据", params);
                try {
                    Gson gson = new Gson();
                    mUser = gson.fromJson(params, UserInfoBean.class);
                    if (mUser != null) {
                        initView();
                        // 存储
                        CacheStore.save(getActivity(), "mine_info.text",
                                params);
                    }
                } catch (Exception e) {
                    LogUtil.error("数据解析失败", e.getMessage()
                            + e.getCause());
                }
            }
        });
    }

    /**
     * Does nothing when no reply has been cached yet; a parse error is logged and leaves the
     * screen unchanged.
     */
    private void initViewFromLocalData() {
        String info = CacheStore
                .read(getActivity(), "mine_info.text");
        if (info != null) {
            try {
                Gson gson = new Gson();
                mUser = gson.fromJson(info, UserInfoBean.class);
                if (mUser != null) {
                    initView();
                }
            } catch (Exception e) {
                LogUtil.error("数据解析失败", e.getMessage() + e.getCause());
            }
        }
    }

    /**
     * Requires mUser to be non-null and the views to be bound; both callers check the first but
     * not the second.
     */
    private void initView() {
        tvLoginPhone.setText(mUser.getMobile());
        tvMyCountNum.setText(mUser.getBalance());
        tvMyCardNum.setText(mUser.getGift_cards());
    }


    /**
     * Runs on each return to the page, so the login state and profile are fetched again after, for
     * example, coming back from LoginActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println(1);
        loginStatus = getIsLogin();
    }

    /**
     * Unbinding nulls every bound field; the view itself stays cached in the view field for the
     * next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * When the fragment is shown again by hide/show instead of a resume, only the status bar and
     * the analytics event are refreshed; login state is not re-read here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ActivityUtils.updateStatusBar(getActivity());
            MobclickAgent.onEvent(getActivity(), "click13");
        }
    }

    /**
     * On a Message whose what equals CHomeActivity.NETWORKAVAILABLE, re-runs the login check and
     * its requests, then asks for the profile again when logged in.
     */
    public void onEventMainThread(Message mss) {
        if (mss.what == CHomeActivity.NETWORKAVAILABLE) {
            if (getIsLogin()) {
                getProfile();
            }
        }
    }
}

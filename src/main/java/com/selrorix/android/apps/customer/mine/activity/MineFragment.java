/*
 * Drives the account tab, switching between a logged-in layout (header, membership badge, four
 * card values) and a logged-out one with placeholder images. onCreateView inflates the layout
 * once, binds the views and calls checkIsLogin, which onResume calls again. When logged in,
 * checkIsLogin starts a dashboard request and fills the screen from JSON cached under
 * mine_info.text. A reply that parses is shown by initView and saved to that cache. On failure the
 * cache is shown instead, and a 400 with one error code clears the session and redraws logged out.
 * Clicks go to onClick, which opens a screen, in most cases behind a login check.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.fragment.FKBaseFragment;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.http.client.CacheStore;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.mine.bean.UserInfoBean;
import com.selrorix.android.apps.customer.view.SpringProgressView;
import com.selrorix.android.apps.customer.view.badgeview.BGABadgeLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class MineFragment extends FKBaseFragment {

    /**
     * Membership progress bar. findViews fills it, together with the tvVipProgeress label.
     */
    @Bind(R.id.spring_progress_view)
    SpringProgressView springProgressView;
    @Bind(R.id.tv_vip_progeress)
    TextView tvVipProgeress;
    @Bind(R.id.user_head)
    ImageView userHead;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_v)
    ImageView userV;
    @Bind(R.id.vipProgress)
    LinearLayout vipProgress;

    /**
     * Logged-in header block. checkIsLogin keeps it and rlUnloginUserInfo mutually exclusive in
     * visibility.
     */
    @Bind(R.id.rl_login_user_info)
    RelativeLayout rlLoginUserInfo;
    @Bind(R.id.un_login_user_head)
    ImageView unLoginUserHead;
    @Bind(R.id.user_name_unlogin)
    TextView userNameUnlogin;
    @Bind(R.id.tv_xuanchuan_notlogin)
    TextView tvXuanchuanNotlogin;
    @Bind(R.id.rl_unlogin_user_info)
    RelativeLayout rlUnloginUserInfo;

    @Bind(R.id.loginLayout)
    RelativeLayout loginLayout;

    /**
     * Card value texts. Each one is paired with a none_ image further down that replaces it while
     * logged out.
     */
    @Bind(R.id.wallet_balance)
    TextView walletBalance;
    @Bind(R.id.my_wallet)
    LinearLayout myWallet;
    @Bind(R.id.gift_num)
    TextView giftNum;
    @Bind(R.id.my_gift)
    LinearLayout myGift;
    @Bind(R.id.balance)
    TextView balance;
    @Bind(R.id.my_left)
    LinearLayout myLeft;
    @Bind(R.id.coupons)
    TextView coupons;
    @Bind(R.id.my_coupon)
    LinearLayout myCoupon;
    @Bind(R.id.ll_user_cards)
    LinearLayout llUserCards;
    @Bind(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @Bind(R.id.all_order)
    TextView allOrder;
    @Bind(R.id.waiter_pay_num)
    BGABadgeLinearLayout waiterPayNum;
    @Bind(R.id.ll_waiter_pay)
    LinearLayout llWaiterPay;
    @Bind(R.id.wait_subscribe_num)
    BGABadgeLinearLayout waitSubscribeNum;
    @Bind(R.id.ll_wait_subscribe)
    LinearLayout llWaitSubscribe;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.wait_num)
    TextView waitNum;
    @Bind(R.id.waiter_service_num)
    RelativeLayout waiterServiceNum;
    @Bind(R.id.ll_waiter_service)
    LinearLayout llWaiterService;
    @Bind(R.id.wait_evaluate_num)
    BGABadgeLinearLayout waitEvaluateNum;
    @Bind(R.id.ll_wait_evaluate)
    LinearLayout llWaitEvaluate;
    @Bind(R.id.wait_refund_num)
    BGABadgeLinearLayout waitRefundNum;
    @Bind(R.id.ll_wait_refund)
    LinearLayout llWaitRefund;
    @Bind(R.id.ll_service_order_statue)
    LinearLayout llServiceOrderStatue;
    @Bind(R.id.rl_service_address)
    RelativeLayout rlServiceAddress;
    @Bind(R.id.rl_invite_friend)
    RelativeLayout rlInviteFriend;
    @Bind(R.id.rl_help_feedback)
    RelativeLayout rlHelpFeedback;
    @Bind(R.id.rl_seting)
    RelativeLayout rlSeting;
    @Bind(R.id.none_wallet_balance)
    ImageView noneWalletBalance;
    @Bind(R.id.none_gift_num)
    ImageView noneGiftNum;
    @Bind(R.id.none_balance)
    ImageView noneBalance;
    @Bind(R.id.none_coupons)
    ImageView noneCoupons;
    /**
     * Has no click handling until initView runs, because its listener is set there, not by the
     * binder.
     */
    @Bind(R.id.oldMe)
    TextView oldMe;
    /**
     * Kept across onDestroyView and onCreateView, so the same inflated tree, with its last shown
     * values, is reused each time the view is recreated.
     */
    private View rootView;
    /**
     * Last user info parsed from the network or the cache. It stays null until a parse succeeds.
     * checkIsLogin's logged-out branch does not clear it. onClick reads it for the wallet and
     * balance extras.
     */
    private UserInfoBean mUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is inflated only on the first call. Later
        // calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_mine, null);
        }
        // A reused rootView can still be attached to the previous container. Detaching it first
        // avoids the IllegalStateException Android throws when a view that already has a parent is
        // added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binding must come before checkIsLogin, which sets visibility on bound fields.
        ButterKnife.bind(this, rootView);
        checkIsLogin();
        return rootView;


    }

    /**
     * Fills the logged-in values from mUser; both callers check that mUser is not null first.
     * Wallet and balance strings are parsed as doubles and rounded with Math.round, so "12.5"
     * shows as 13 and "12.49" as 12. Gift cards and coupons are shown as the strings received.
     */
    public void initView() {
        balance.setVisibility(View.VISIBLE);
        coupons.setVisibility(View.VISIBLE);
        giftNum.setVisibility(View.VISIBLE);
        walletBalance.setVisibility(View.VISIBLE);
        noneBalance.setVisibility(View.GONE);
        noneCoupons.setVisibility(View.GONE);
        noneGiftNum.setVisibility(View.GONE);
        noneWalletBalance.setVisibility(View.GONE);
        userName.setText(mUser.getMobile());
        walletBalance.setText(Math.round(Double.parseDouble(mUser.getWallet_balance())) + "");
        giftNum.setText(mUser.getGift_cards());
        balance.setText(Math.round(Double.parseDouble(mUser.getBalance())) + "");
        coupons.setText(mUser.getCoupons());
        //老版本个人页面
        oldMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The page address carries the stored zip code and the current user token as query
                // parameters and ends in the #!me fragment. It is passed to WebActivity under the
                // "url" extra.
                intent.putExtra("url", "https://v4.app.example/?_zipcode=" + AppPrefs.getInstance(getActivity()).getZipCode() +
                        "&_pre_auth_token=" + AppPrefs.getInstance(FKApplication.fKpplication).getUserToken() + "#!me");
                startActivity(intent);
            }
        });
        // The level string is parsed as an int. Level 0, or a missing membership or level, sets
        // userV to GONE. Levels 1 to 6 only swap the drawable and do not change visibility. Any
        // other number leaves the badge unchanged.
        if (mUser.getMembership() != null && mUser.getMembership().getLevel() != null) {
            switch (Integer.valueOf(mUser.getMembership().getLevel())) {
                case 0:
                    userV.setVisibility(View.GONE);
                    break;
                case 1:
                    userV.setImageDrawable(getResources().getDrawable(R.mipmap.me_member_v1));
                    break;
                case 2:
                    userV.setImageDrawable(getResources().getDrawable(R.mipmap.me_member_v2));
                    break;
                case 3:
                    userV.setImageDrawable(getResources().getDrawable(R.mipmap.me_member_v3));
                    break;
                case 4:
                    userV.setImageDrawable(getResources().getDrawable(R.mipmap.me_member_v4));
                    break;
                case 5:
                    userV.setImageDrawable(getResources().getDrawable(R.mipmap.me_member_v5));
                    break;
                case 6:
                    userV.setImageDrawable(getResources().getDrawable(R.mipmap.me_member_v6));
                    break;
            }
        } else {
            userV.setVisibility(View.GONE);
        }
    }

    /**
     * 判断用户是否以登录
     */
    public void checkIsLogin() {
        // Runs from onCreateView, from onResume and after onError clears the session, so every
        // logged-in call starts a new dashboard request.
        if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
            //已登录,显示登陆样式
            rlLoginUserInfo.setVisibility(View.VISIBLE);
            rlUnloginUserInfo.setVisibility(View.GONE);
            // The reply is handled in the callback, which runs initView again with fresh data. The
            // cached copy read below lets the screen show the last saved values without waiting
            // for it.
            initMineData();
            // read returns null when nothing has been saved, and the screen then keeps its current
            // values. A parse exception is logged and likewise leaves the screen as it was.
            String json = CacheStore.read(getActivity(), "mine_info.text");
            if (json != null) {
                try {
                    mUser = new Gson().fromJson(json, UserInfoBean.class);
                    if (mUser != null) {
                        initView();
                    }
                } catch (Exception e) {
                    LogUtil.e("数据解析失败", e.getMessage() + e.getCause() + "");
                }
            }
        } else {
            //未登录，显示未登陆样式
            rlLoginUserInfo.setVisibility(View.GONE);
            rlUnloginUserInfo.setVisibility(View.VISIBLE);
            // Only views are switched here. mUser and the cached JSON are left in place.
            balance.setVisibility(View.GONE);
            coupons.setVisibility(View.GONE);
            giftNum.setVisibility(View.GONE);
            walletBalance.setVisibility(View.GONE);
            noneBalance.setVisibility(View.VISIBLE);
            noneCoupons.setVisibility(View.VISIBLE);
            noneGiftNum.setVisibility(View.VISIBLE);
            noneWalletBalance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tabs switched with show and hide do not get onResume or onPause. Page timing is therefore
     * also started and ended here, keyed by the fragment's tag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onPageStart(getTag());
        } else {
            MobclickAgent.onPageEnd(getTag());
        }
    }

    /**
     * Only delegates; no result from a started activity is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume lets a return from LoginActivity or SettingActivity redraw
        // the correct layout and refetch data.
        checkIsLogin();

        // The isVisible guard keeps a hidden tab from starting a page. onPause uses the same guard
        // to end it.
        if (isVisible())
            MobclickAgent.onPageStart(getTag());
    }


    private void initMineData() {
        // The callback is a raw CommonCallback, so results arrive as Object.
        HttpClient2.get(ApiConfig.DASHBOARD_PATH, new Callback.CommonCallback() {
            // A helper inside the callback, not an override. It is called only from onSuccess.
            public void parseUserInfo(String result) {
                LogUtil.i("获取数据", result);
                try {
                    mUser = new Gson().fromJson(result, UserInfoBean.class);
                    if (mUser != null) {
                        initView();
                        // The save comes after initView. If initView throws, for example on an
                        // amount that is not a number, the exception is caught and this reply is
                        // not cached, so the cache holds the last reply that displayed.
                        CacheStore.save(getActivity(), "mine_info.text", result);
                    }
                } catch (Exception e) {
                    LogUtil.e("数据解析失败", e.getMessage() + e.getCause() + "");
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The body is cast to String because Gson parses it from text.
                parseUserInfo((String) result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only an HTTP 400 is inspected. The body is parsed as JSON, and an error_code of
                // "100014" clears the session, redraws as logged out and returns, skipping the
                // cache fallback. Any other code on a 400 shows the body's msg and then falls
                // through. A body that is not JSON, or lacks those keys, is shown raw. Every other
                // failure goes straight to the fallback.
                if (throwable instanceof HttpException) {
                    HttpException e = (HttpException) throwable;

                    if (e.getCode() == 400) {

                        try {
                            JSONObject jo = new JSONObject(e.getResult());
                            if ("100014".equals(jo.getString("error_code"))) {
                                AppPrefs.getInstance(getActivity()).clearUserSession();
                                checkIsLogin();
                                return;
                            } else {

                                ToastUtil.show(getActivity(), jo.getString("msg"));
                            }
                        } catch (Exception ee) {
                            throwable.printStackTrace();
                            ToastUtil.show(getActivity(), e.getResult());
                        }


                    }
                }
                throwable.printStackTrace();

                // The fallback repeats the cached read from checkIsLogin, so after a failure the
                // screen shows the last saved reply.
                String json = CacheStore.read(getActivity(), "mine_info.text");
                if (json != null) {
                    try {
                        mUser = new Gson().fromJson(json, UserInfoBean.class);
                        if (mUser != null) {
                            initView();
                        }
                    } catch (Exception e) {
                        LogUtil.e("数据解析失败", e.getMessage() + e.getCause() + "");
                    }
                }
            }

            // Cancellation and completion need no handling; all state changes happen in onSuccess
            // and onError.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void findViews() {
        //会员进度，当前值为随机数
        springProgressView.setMaxCount(1000.0F);
        // nextInt(1000) gives 0 to 999 against a maximum of 1000. The float counts are cast to int
        // for the label, so a draw of 437 reads "437/1000".
        springProgressView.setCurrentCount(new Random().nextInt(1000));
        tvVipProgeress.setText((int) springProgressView.getCurrentCount() + "/" + (int) springProgressView.getMaxCount());
    }

    /**
     * Left empty; view setup happens in onCreateView, checkIsLogin and initView.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, while rootView stays set for reuse by the next onCreateView.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.rl_login_user_info, R.id.rl_unlogin_user_info, R.id.my_wallet, R.id.my_left, R.id.my_gift, R.id.my_coupon, R.id.all_order, R.id.ll_waiter_pay, R.id.ll_wait_subscribe, R.id.ll_waiter_service, R.id.ll_wait_evaluate, R.id.ll_wait_refund, R.id.rl_service_address, R.id.rl_invite_friend, R.id.rl_help_feedback, R.id.rl_seting})
    public void onClick(View view) {
        // This MyOrderActivity intent is used only by the order cases. Each of them sets
        // "position": 0 to 3 for the four status entries and 4 for all_order.
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        switch (view.getId()) {
            // Opens login without a check, since this header is shown only while logged out.
            case R.id.rl_unlogin_user_info:
                //登录
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(loginIntent);
                break;
            case R.id.my_wallet:
                //我的钱包
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    Intent intent1 = new Intent(getActivity(), MyWalletActivity.class);
                    // Passes the unrounded string from mUser. If no user info has been loaded yet,
                    // a null value is passed.
                    intent1.putExtra("wallet", mUser != null ? mUser.getWallet_balance() : null);
                    getActivity().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.my_left:
                //我的余额
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    Intent intent1 = new Intent(getActivity(), MyBalanceActivity.class);
                    // Passes the raw balance string, not the rounded value shown on screen, or
                    // null if mUser has never been set.
                    intent1.putExtra("balance", mUser != null ? mUser.getBalance() : null);
                    getActivity().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.my_gift:
                //礼品卡
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    Intent intent1 = new Intent(getActivity(), GiftCardActivity.class);
                    getActivity().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.my_coupon:
                //优惠券
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    Intent intent1 = new Intent(getActivity(), CouponActivity.class);
                    getActivity().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.all_order:
                //全部订单

                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    // Uses startActivity on the fragment, while most other cases start activities
                    // through getActivity().
                    intent.putExtra("position", 4);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }

                break;
            case R.id.ll_waiter_pay:
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.ll_wait_subscribe:
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    intent.putExtra("position", 1);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.ll_waiter_service:
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    intent.putExtra("position", 2);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.ll_wait_evaluate:
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    intent.putExtra("position", 3);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            // Unlike the other status entries, this one opens CustomerServiceActivity rather than
            // the order list.
            case R.id.ll_wait_refund:
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    Intent intent1 = new Intent(getActivity(), CustomerServiceActivity.class);
                    getActivity().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.rl_service_address:
                //服务地址
                if (AppPrefs.getInstance(getActivity()).isLoggedIn(false)) {
                    Intent intent1 = new Intent(getActivity(), ServiceAddressActivity.class);
                    getActivity().startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.rl_invite_friend:
                //邀请好友
                Intent intent1 = new Intent(getActivity(), InviteFriendActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.rl_help_feedback:
                //帮助与反馈
                Intent intent2 = new Intent(getActivity(), HelpAndFeedBackActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.rl_seting:
                //设置
                Intent intent3 = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent3);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the page only if it was visible, matching the start in onResume.
        if (isVisible())
            MobclickAgent.onPageEnd(getTag());
    }
}

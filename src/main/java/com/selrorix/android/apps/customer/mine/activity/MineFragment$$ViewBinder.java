/*
 * Looks up MineFragment's views in its inflated layout, stores each in the matching fragment
 * field, and sends clicks on 16 of them to the fragment's single onClick method. bind works
 * through the ids in a fixed order. For each id, finder.findRequiredView finds the view in source
 * and finder.castView checks it against the field's declared type. For each clickable id, a
 * DebouncingOnClickListener is then attached that forwards to target.onClick. unbind sets every
 * field that bind filled back to null. MineFragment calls bind from onCreateView and unbind from
 * onDestroyView, so the fields are usable only between those two calls.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

/**
 * T is bounded by MineFragment so the binder can write the fragment's package-private fields
 * directly. The class has no fields of its own, so nothing carries over from one bind call to the
 * next.
 */
public class MineFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.activity.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Right after a lookup whose description mentions method
    // 'onClick', it is the view that receives the listener, so a lookup must stay directly before
    // its setOnClickListener call.
    View view;
    // findRequiredView fails with an exception when the id is not found in source. Binding then
    // stops partway, with earlier fields already assigned and later ones untouched. The quoted
    // description is used only to name the field in that failure.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    // The cast target is the declared type of target.userHead. Changing a field's type in
    // MineFragment changes what this call checks, and a layout view of another class fails here
    // instead of at first use.
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_v, "field 'userV'");
    target.userV = finder.castView(view, R.id.user_v, "field 'userV'");
    view = finder.findRequiredView(source, R.id.spring_progress_view, "field 'springProgressView'");
    target.springProgressView = finder.castView(view, R.id.spring_progress_view, "field 'springProgressView'");
    view = finder.findRequiredView(source, R.id.tv_vip_progeress, "field 'tvVipProgeress'");
    target.tvVipProgeress = finder.castView(view, R.id.tv_vip_progeress, "field 'tvVipProgeress'");
    view = finder.findRequiredView(source, R.id.vipProgress, "field 'vipProgress'");
    target.vipProgress = finder.castView(view, R.id.vipProgress, "field 'vipProgress'");
    // The lookup description names both the field and onClick because this view also gets a
    // listener below. The cast description names only the field, since only the assignment can
    // fail at that step.
    view = finder.findRequiredView(source, R.id.rl_login_user_info, "field 'rlLoginUserInfo' and method 'onClick'");
    target.rlLoginUserInfo = finder.castView(view, R.id.rl_login_user_info, "field 'rlLoginUserInfo'");
    // DebouncingOnClickListener drops further clicks until a posted re-enable runs. A fast double
    // tap therefore reaches onClick once, instead of starting the target activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in bind forwards to this same target.onClick, which tells callers apart
        // by view id. A new clickable view needs both a listener here and a matching case in
        // MineFragment.onClick.
        target.onClick(v);
      }
    });
    // The logged-out header views are bound as well as the logged-in ones. Both header blocks must
    // exist in the layout even though checkIsLogin shows only one of them.
    view = finder.findRequiredView(source, R.id.un_login_user_head, "field 'unLoginUserHead'");
    target.unLoginUserHead = finder.castView(view, R.id.un_login_user_head, "field 'unLoginUserHead'");
    view = finder.findRequiredView(source, R.id.user_name_unlogin, "field 'userNameUnlogin'");
    target.userNameUnlogin = finder.castView(view, R.id.user_name_unlogin, "field 'userNameUnlogin'");
    view = finder.findRequiredView(source, R.id.tv_xuanchuan_notlogin, "field 'tvXuanchuanNotlogin'");
    target.tvXuanchuanNotlogin = finder.castView(view, R.id.tv_xuanchuan_notlogin, "field 'tvXuanchuanNotlogin'");
    view = finder.findRequiredView(source, R.id.rl_unlogin_user_info, "field 'rlUnloginUserInfo' and method 'onClick'");
    target.rlUnloginUserInfo = finder.castView(view, R.id.rl_unlogin_user_info, "field 'rlUnloginUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener. MineFragment never reads this field after binding.
    view = finder.findRequiredView(source, R.id.loginLayout, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, R.id.loginLayout, "field 'loginLayout'");
    // Each card value text is bound apart from its clickable container. Only the container gets a
    // listener, so onClick receives the container, not the text, as its view argument.
    view = finder.findRequiredView(source, R.id.wallet_balance, "field 'walletBalance'");
    target.walletBalance = finder.castView(view, R.id.wallet_balance, "field 'walletBalance'");
    view = finder.findRequiredView(source, R.id.my_wallet, "field 'myWallet' and method 'onClick'");
    target.myWallet = finder.castView(view, R.id.my_wallet, "field 'myWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_num, "field 'giftNum'");
    target.giftNum = finder.castView(view, R.id.gift_num, "field 'giftNum'");
    view = finder.findRequiredView(source, R.id.my_gift, "field 'myGift' and method 'onClick'");
    target.myGift = finder.castView(view, R.id.my_gift, "field 'myGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.my_left, "field 'myLeft' and method 'onClick'");
    target.myLeft = finder.castView(view, R.id.my_left, "field 'myLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.coupons, "field 'coupons'");
    target.coupons = finder.castView(view, R.id.coupons, "field 'coupons'");
    view = finder.findRequiredView(source, R.id.my_coupon, "field 'myCoupon' and method 'onClick'");
    target.myCoupon = finder.castView(view, R.id.my_coupon, "field 'myCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_cards, "field 'llUserCards'");
    target.llUserCards = finder.castView(view, R.id.ll_user_cards, "field 'llUserCards'");
    view = finder.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo'");
    target.rlUserInfo = finder.castView(view, R.id.rl_user_info, "field 'rlUserInfo'");
    // Unlike the other order entries, all_order is a text view that is itself clickable. The
    // status entries below attach their listeners to ll_ containers rather than to their badge
    // views.
    view = finder.findRequiredView(source, R.id.all_order, "field 'allOrder' and method 'onClick'");
    target.allOrder = finder.castView(view, R.id.all_order, "field 'allOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The badge view for each order status is bound separately from the ll_ container that takes
    // the clicks. Code that changes a badge must use this field, not the container.
    view = finder.findRequiredView(source, R.id.waiter_pay_num, "field 'waiterPayNum'");
    target.waiterPayNum = finder.castView(view, R.id.waiter_pay_num, "field 'waiterPayNum'");
    view = finder.findRequiredView(source, R.id.ll_waiter_pay, "field 'llWaiterPay' and method 'onClick'");
    target.llWaiterPay = finder.castView(view, R.id.ll_waiter_pay, "field 'llWaiterPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_subscribe_num, "field 'waitSubscribeNum'");
    target.waitSubscribeNum = finder.castView(view, R.id.wait_subscribe_num, "field 'waitSubscribeNum'");
    view = finder.findRequiredView(source, R.id.ll_wait_subscribe, "field 'llWaitSubscribe' and method 'onClick'");
    target.llWaitSubscribe = finder.castView(view, R.id.ll_wait_subscribe, "field 'llWaitSubscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound without listeners. MineFragment reads none of them after
    // binding.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.wait_num, "field 'waitNum'");
    target.waitNum = finder.castView(view, R.id.wait_num, "field 'waitNum'");
    view = finder.findRequiredView(source, R.id.waiter_service_num, "field 'waiterServiceNum'");
    target.waiterServiceNum = finder.castView(view, R.id.waiter_service_num, "field 'waiterServiceNum'");
    view = finder.findRequiredView(source, R.id.ll_waiter_service, "field 'llWaiterService' and method 'onClick'");
    target.llWaiterService = finder.castView(view, R.id.ll_waiter_service, "field 'llWaiterService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_evaluate_num, "field 'waitEvaluateNum'");
    target.waitEvaluateNum = finder.castView(view, R.id.wait_evaluate_num, "field 'waitEvaluateNum'");
    view = finder.findRequiredView(source, R.id.ll_wait_evaluate, "field 'llWaitEvaluate' and method 'onClick'");
    target.llWaitEvaluate = finder.castView(view, R.id.ll_wait_evaluate, "field 'llWaitEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_refund_num, "field 'waitRefundNum'");
    target.waitRefundNum = finder.castView(view, R.id.wait_refund_num, "field 'waitRefundNum'");
    view = finder.findRequiredView(source, R.id.ll_wait_refund, "field 'llWaitRefund' and method 'onClick'");
    target.llWaitRefund = finder.castView(view, R.id.ll_wait_refund, "field 'llWaitRefund'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain container with no listener; only the entries inside it react to clicks.
    view = finder.findRequiredView(source, R.id.ll_service_order_statue, "field 'llServiceOrderStatue'");
    target.llServiceOrderStatue = finder.castView(view, R.id.ll_service_order_statue, "field 'llServiceOrderStatue'");
    // The service address, invite, help and settings rows are clickable containers. onClick checks
    // login only for the service address row among these.
    view = finder.findRequiredView(source, R.id.rl_service_address, "field 'rlServiceAddress' and method 'onClick'");
    target.rlServiceAddress = finder.castView(view, R.id.rl_service_address, "field 'rlServiceAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite_friend, "field 'rlInviteFriend' and method 'onClick'");
    target.rlInviteFriend = finder.castView(view, R.id.rl_invite_friend, "field 'rlInviteFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_help_feedback, "field 'rlHelpFeedback' and method 'onClick'");
    target.rlHelpFeedback = finder.castView(view, R.id.rl_help_feedback, "field 'rlHelpFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_seting, "field 'rlSeting' and method 'onClick'");
    target.rlSeting = finder.castView(view, R.id.rl_seting, "field 'rlSeting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.none_wallet_balance, "field 'noneWalletBalance'");
    target.noneWalletBalance = finder.castView(view, R.id.none_wallet_balance, "field 'noneWalletBalance'");
    view = finder.findRequiredView(source, R.id.none_gift_num, "field 'noneGiftNum'");
    target.noneGiftNum = finder.castView(view, R.id.none_gift_num, "field 'noneGiftNum'");
    view = finder.findRequiredView(source, R.id.none_balance, "field 'noneBalance'");
    target.noneBalance = finder.castView(view, R.id.none_balance, "field 'noneBalance'");
    view = finder.findRequiredView(source, R.id.none_coupons, "field 'noneCoupons'");
    target.noneCoupons = finder.castView(view, R.id.none_coupons, "field 'noneCoupons'");
    // oldMe gets no listener here. MineFragment.initView attaches one itself, so it reacts only
    // after user info has been shown once.
    view = finder.findRequiredView(source, R.id.oldMe, "field 'oldMe'");
    target.oldMe = finder.castView(view, R.id.oldMe, "field 'oldMe'");
  }

  /**
   * Drops the fragment's references to the view tree. The listeners set in bind stay attached to
   * the views themselves. Until the next bind, every field listed here is null.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind assigned them. Any field added to bind must also
    // be cleared here.
    target.userHead = null;
    target.userName = null;
    target.userV = null;
    target.springProgressView = null;
    target.tvVipProgeress = null;
    target.vipProgress = null;
    target.rlLoginUserInfo = null;
    target.unLoginUserHead = null;
    target.userNameUnlogin = null;
    target.tvXuanchuanNotlogin = null;
    target.rlUnloginUserInfo = null;
    target.loginLayout = null;
    target.walletBalance = null;
    target.myWallet = null;
    target.giftNum = null;
    target.myGift = null;
    target.balance = null;
    target.myLeft = null;
    target.coupons = null;
    target.myCoupon = null;
    target.llUserCards = null;
    target.rlUserInfo = null;
    target.allOrder = null;
    target.waiterPayNum = null;
    target.llWaiterPay = null;
    target.waitSubscribeNum = null;
    target.llWaitSubscribe = null;
    target.image = null;
    target.waitNum = null;
    target.waiterServiceNum = null;
    target.llWaiterService = null;
    target.waitEvaluateNum = null;
    target.llWaitEvaluate = null;
    target.waitRefundNum = null;
    target.llWaitRefund = null;
    target.llServiceOrderStatue = null;
    target.rlServiceAddress = null;
    target.rlInviteFriend = null;
    target.rlHelpFeedback = null;
    target.rlSeting = null;
    target.noneWalletBalance = null;
    target.noneGiftNum = null;
    target.noneBalance = null;
    target.noneCoupons = null;
    target.oldMe = null;
  }
}

/*
 * Binds the charge fragment's views and click handlers. bind looks up each id under the inflated
 * root, casts the view to the field's type and stores it straight into the target's field. Three
 * ids (tv_tip_Login, charge_confirm and iv_message) also get a click listener that calls the
 * target's single onViewClicked. unbind clears the same fields. The fragment calls it through
 * ButterKnife.bind and ButterKnife.unbind around its view lifetime.
 */
package com.selrorix.android.apps.customer.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

/**
 * Generic over T, so the same binder serves NewChargeFragment or any subclass of it. It writes to
 * the fields directly, so those fields must stay visible to this package and cannot become
 * private.
 */
public class NewChargeFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.charge.NewChargeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind. Every lookup runs against it.
   * findRequiredView throws at once if an id is missing, and the quoted text names the field or
   * method that needed that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    // This id both fills a field and gets a click listener, so its description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.tv_tip_Login, "field 'tvTipLogin' and method 'onViewClicked'");
    target.tvTipLogin = finder.castView(view, R.id.tv_tip_Login, "field 'tvTipLogin'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has moved past
    // the previous one. A fast double tap on any bound view therefore reaches onViewClicked only
    // once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            // All three click targets share this one handler, and onViewClicked tells them apart
            // by view.getId().
            target.onViewClicked(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.account_numb, "field 'accountNumb'");
    target.accountNumb = finder.castView(view, R.id.account_numb, "field 'accountNumb'");
    view = finder.findRequiredView(source, R.id.container_charge_first, "field 'containerChargeFirst'");
    target.containerChargeFirst = finder.castView(view, R.id.container_charge_first, "field 'containerChargeFirst'");
    view = finder.findRequiredView(source, R.id.container_charge_not_first, "field 'containerChargeNotFirst'");
    target.containerChargeNotFirst = finder.castView(view, R.id.container_charge_not_first, "field 'containerChargeNotFirst'");
    view = finder.findRequiredView(source, R.id.charge_activity_container, "field 'activityContainer'");
    target.activityContainer = finder.castView(view, R.id.charge_activity_container, "field 'activityContainer'");
    view = finder.findRequiredView(source, R.id.tips_bottom_right, "field 'tipsBottomRight'");
    target.tipsBottomRight = finder.castView(view, R.id.tips_bottom_right, "field 'tipsBottomRight'");
    view = finder.findRequiredView(source, R.id.tips_bottom_left, "field 'tipsBottomLeft'");
    target.tipsBottomLeft = finder.castView(view, R.id.tips_bottom_left, "field 'tipsBottomLeft'");
    // The charge button starts the cart, submit and payment chain in onViewClicked. The debounce
    // here stops a double tap from starting that chain twice.
    view = finder.findRequiredView(source, R.id.charge_confirm, "field 'chargeConfirm' and method 'onViewClicked'");
    target.chargeConfirm = finder.castView(view, R.id.charge_confirm, "field 'chargeConfirm'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              android.view.View p0
          ) {
            target.onViewClicked(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.recharge_msg, "field 'rechargeMsg'");
    target.rechargeMsg = finder.castView(view, R.id.recharge_msg, "field 'rechargeMsg'");
    view = finder.findRequiredView(source, R.id.et_right, "field 'etRight'");
    target.etRight = finder.castView(view, R.id.et_right, "field 'etRight'");
    view = finder.findRequiredView(source, R.id.tv_zengsong, "field 'tvZengsong'");
    target.tvZengsong = finder.castView(view, R.id.tv_zengsong, "field 'tvZengsong'");
    view = finder.findRequiredView(source, R.id.tv_keyong, "field 'tvKeyong'");
    target.tvKeyong = finder.castView(view, R.id.tv_keyong, "field 'tvKeyong'");
    view = finder.findRequiredView(source, R.id.tv_unLogin_tips, "field 'tvUnLoginTips'");
    target.tvUnLoginTips = finder.castView(view, R.id.tv_unLogin_tips, "field 'tvUnLoginTips'");
    view = finder.findRequiredView(source, R.id.ll_not_first_add_container, "field 'llNotFirstAddContainer'");
    target.llNotFirstAddContainer = finder.castView(view, R.id.ll_not_first_add_container, "field 'llNotFirstAddContainer'");
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft'");
    target.rlLeft = finder.castView(view, R.id.rl_left, "field 'rlLeft'");
    view = finder.findRequiredView(source, R.id.et_right_hint, "field 'etRightHint'");
    target.etRightHint = finder.castView(view, R.id.et_right_hint, "field 'etRightHint'");
    view = finder.findRequiredView(source, R.id.ll_first_add_container, "field 'llFirstAddContainer'");
    target.llFirstAddContainer = finder.castView(view, R.id.ll_first_add_container, "field 'llFirstAddContainer'");
    view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
    // topStatusBar is declared as a plain View, so the found view is stored without a cast.
    target.topStatusBar = view;
    view = finder.findRequiredView(source, R.id.et_right_showText, "field 'et_right_showText'");
    target.et_right_showText = finder.castView(view, R.id.et_right_showText, "field 'et_right_showText'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.et_bz, "field 'etBz'");
    target.etBz = finder.castView(view, R.id.et_bz, "field 'etBz'");
    ((View) finder.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          // iv_message has no field, and only this listener refers to it, so unbind has nothing to
          // clear for it.
          @Override public void doClick(
              android.view.View p0
          ) {
            target.onViewClicked(p0);
          }
        });
  }

  /**
   * Nulls only the fields. Listeners stay attached to the views, which are dropped along with the
   * fragment's view tree.
   */
  @Override public void unbind(T target) {
    target.tvPhone = null;
    target.tvTipLogin = null;
    target.accountNumb = null;
    target.containerChargeFirst = null;
    target.containerChargeNotFirst = null;
    target.activityContainer = null;
    target.tipsBottomRight = null;
    target.tipsBottomLeft = null;
    target.chargeConfirm = null;
    target.rootView = null;
    target.rechargeMsg = null;
    target.etRight = null;
    target.tvZengsong = null;
    target.tvKeyong = null;
    target.tvUnLoginTips = null;
    target.llNotFirstAddContainer = null;
    target.rlLeft = null;
    target.etRightHint = null;
    target.llFirstAddContainer = null;
    target.topStatusBar = null;
    target.et_right_showText = null;
    target.scrollView = null;
    target.etBz = null;
  }
}

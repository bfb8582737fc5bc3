/*
 * Binds the cashier screen for CashierActivity. Each view id in the inflated layout is looked up,
 * type-checked and stored into a field of the activity, and some of those views also get click
 * listeners. Three views route clicks to the activity's onClick and eight route them to
 * onClickPayMeth, each through a debouncing listener, so both handlers must tell the clicked view
 * apart themselves. unbind later nulls every field set here, after the base binder has done its
 * own part.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

/**
 * T is the concrete activity type, which lets the listeners below call its onClick and
 * onClickPayMeth directly. Because this extends the base activity's binder, that class's bindings
 * are applied as well.
 */
public class CashierActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.shopcartactivity.activity.CashierActivity> extends com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder<T> {
  /**
   * finder abstracts how ids are searched in source. findRequiredView throws an exception carrying
   * the quoted description when an id is missing, so the layout must hold every id below, or
   * binding stops at the first absent one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so anything it binds is already set before the cashier fields.
    super.bind(finder, target, source);

    // One local is reused for each lookup, and each listener is attached to the view found just
    // before it.
    View view;
    // These are the navigation bar views, the same three ids the cart screen binds.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    // The cast to MineExpListVeiw only holds if the layout declares that class or a subclass at
    // this id; otherwise binding ends with an exception.
    view = finder.findRequiredView(source, R.id.expandablelistview, "field 'expandablelistview'");
    target.expandablelistview = (com.selrorix.android.apps.customer.view.MineExpListVeiw) finder.castView(view, R.id.expandablelistview, "field 'expandablelistview'");
    // youhuiInfo, productNumSum and tvConponInfo are cast to TextView, so an element of another
    // type at these ids ends binding with an exception.
    view = finder.findRequiredView(source, R.id.youhui_info, "field 'youhuiInfo'");
    target.youhuiInfo = (TextView) finder.castView(view, R.id.youhui_info, "field 'youhuiInfo'");
    view = finder.findRequiredView(source, R.id.product_num_sum, "field 'productNumSum'");
    target.productNumSum = (TextView) finder.castView(view, R.id.product_num_sum, "field 'productNumSum'");
    view = finder.findRequiredView(source, R.id.tv_conpon_info, "field 'tvConponInfo'");
    target.tvConponInfo = (TextView) finder.castView(view, R.id.tv_conpon_info, "field 'tvConponInfo'");
    // imgRightArrow gets no listener, unlike imgRightDel right after it.
    view = finder.findRequiredView(source, R.id.img_right_arrow, "field 'imgRightArrow'");
    target.imgRightArrow = (ImageView) finder.castView(view, R.id.img_right_arrow, "field 'imgRightArrow'");
    // The description names both the field and the method because this one view fills a field and
    // also gets a click listener.
    view = finder.findRequiredView(source, R.id.img_right_del, "field 'imgRightDel' and method 'onClick'");
    target.imgRightDel = (ImageView) finder.castView(view, R.id.img_right_del, "field 'imgRightDel'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // doClick runs from the debouncing listener's onClick, which drops further clicks on any
        // such listener until a reset posted to the main thread has run.
        @Override public void doClick(
          android.view.View v
        ) {
          // v is the clicked view. onClick is shared by the delete icon, the coupon row and the
          // pay button, so it can only branch on v.
          target.onClick(v);
        }
      });
    // The coupon row is the second of the three views wired to onClick.
    view = finder.findRequiredView(source, R.id.ll_select_coupon, "field 'llSelectCoupon' and method 'onClick'");
    target.llSelectCoupon = (LinearLayout) finder.castView(view, R.id.ll_select_coupon, "field 'llSelectCoupon'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // These are four plain text fields. They get no listener and only need to exist as TextView.
    view = finder.findRequiredView(source, R.id.tv_product_sum_money, "field 'tvProductSumMoney'");
    target.tvProductSumMoney = (TextView) finder.castView(view, R.id.tv_product_sum_money, "field 'tvProductSumMoney'");
    view = finder.findRequiredView(source, R.id.tv_sum_should_pay, "field 'tvSumShouldPay'");
    target.tvSumShouldPay = (TextView) finder.castView(view, R.id.tv_sum_should_pay, "field 'tvSumShouldPay'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = (TextView) finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_orer_num, "field 'tvOrerNum'");
    target.tvOrerNum = (TextView) finder.castView(view, R.id.tv_orer_num, "field 'tvOrerNum'");
    // No cast is written here; the field's declared type fixes castView's type argument.
    view = finder.findRequiredView(source, R.id.imageView_lrQB, "field 'imageViewLrQB'");
    target.imageViewLrQB = finder.castView(view, R.id.imageView_lrQB, "field 'imageViewLrQB'");
    view = finder.findRequiredView(source, R.id.textView_lrQB, "field 'textViewLrQB'");
    target.textViewLrQB = finder.castView(view, R.id.textView_lrQB, "field 'textViewLrQB'");
    view = finder.findRequiredView(source, R.id.checkBox_lrQB, "field 'checkBoxLrQB'");
    target.checkBoxLrQB = finder.castView(view, R.id.checkBox_lrQB, "field 'checkBoxLrQB'");
    view = finder.findRequiredView(source, R.id.imageView_lrZFB, "field 'imageViewLrZFB'");
    target.imageViewLrZFB = finder.castView(view, R.id.imageView_lrZFB, "field 'imageViewLrZFB'");
    view = finder.findRequiredView(source, R.id.textView_lrZFB, "field 'textViewLrZFB'");
    target.textViewLrZFB = finder.castView(view, R.id.textView_lrZFB, "field 'textViewLrZFB'");
    view = finder.findRequiredView(source, R.id.checkBox_lrZFB, "field 'checkBoxLrZFB'");
    target.checkBoxLrZFB = finder.castView(view, R.id.checkBox_lrZFB, "field 'checkBoxLrZFB'");
    view = finder.findRequiredView(source, R.id.imageView_lrWX, "field 'imageViewLrWX'");
    target.imageViewLrWX = finder.castView(view, R.id.imageView_lrWX, "field 'imageViewLrWX'");
    view = finder.findRequiredView(source, R.id.textView_lrWX, "field 'textViewLrWX'");
    target.textViewLrWX = finder.castView(view, R.id.textView_lrWX, "field 'textViewLrWX'");
    view = finder.findRequiredView(source, R.id.checkBox_lrWX, "field 'checkBoxLrWX'");
    target.checkBoxLrWX = finder.castView(view, R.id.checkBox_lrWX, "field 'checkBoxLrWX'");
    // The check box id in this group reads checkBox_lrlrYL, unlike its neighbours' ids, so a
    // rename must follow the id exactly as written.
    view = finder.findRequiredView(source, R.id.imageView_lrYL, "field 'imageViewLrYL'");
    target.imageViewLrYL = finder.castView(view, R.id.imageView_lrYL, "field 'imageViewLrYL'");
    view = finder.findRequiredView(source, R.id.textView_lrYL, "field 'textViewLrYL'");
    target.textViewLrYL = finder.castView(view, R.id.textView_lrYL, "field 'textViewLrYL'");
    view = finder.findRequiredView(source, R.id.checkBox_lrlrYL, "field 'checkBoxLrlrYL'");
    target.checkBoxLrlrYL = finder.castView(view, R.id.checkBox_lrlrYL, "field 'checkBoxLrlrYL'");
    view = finder.findRequiredView(source, R.id.tv_heji_jine, "field 'tvHejiJine'");
    target.tvHejiJine = (TextView) finder.castView(view, R.id.tv_heji_jine, "field 'tvHejiJine'");
    // This is the last onClick view. It is cast to TextView, so the layout element at this id must
    // be a TextView or a subclass.
    view = finder.findRequiredView(source, R.id.button_goto_pay, "field 'buttonGotoPay' and method 'onClick'");
    target.buttonGotoPay = (TextView) finder.castView(view, R.id.button_goto_pay, "field 'buttonGotoPay'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // bottomButtons is only stored; clicks on it are not handled here.
    view = finder.findRequiredView(source, R.id.bottom_buttons, "field 'bottomButtons'");
    target.bottomButtons = (LinearLayout) finder.castView(view, R.id.bottom_buttons, "field 'bottomButtons'");
    // This is the first of the eight views routed to onClickPayMeth. Each has its own listener,
    // and all of them call the same method with the clicked view.
    view = finder.findRequiredView(source, R.id.rl_lrqb_pay, "field 'rlLrqbPay' and method 'onClickPayMeth'");
    target.rlLrqbPay = (RelativeLayout) finder.castView(view, R.id.rl_lrqb_pay, "field 'rlLrqbPay'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // onClickPayMeth has to branch on v to know which of the eight views was clicked.
          target.onClickPayMeth(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_ali_apy, "field 'rlAliApy' and method 'onClickPayMeth'");
    target.rlAliApy = (RelativeLayout) finder.castView(view, R.id.rl_ali_apy, "field 'rlAliApy'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_wx_pay, "field 'rlWxPay' and method 'onClickPayMeth'");
    target.rlWxPay = (RelativeLayout) finder.castView(view, R.id.rl_wx_pay, "field 'rlWxPay'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_unition_pay, "field 'rlUnitionPay' and method 'onClickPayMeth'");
    target.rlUnitionPay = (RelativeLayout) finder.castView(view, R.id.rl_unition_pay, "field 'rlUnitionPay'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    // A further image, text and check box trio is bound through typed fields; the row wired to
    // onClickPayMeth follows it.
    view = finder.findRequiredView(source, R.id.imageView_lrQB_ye, "field 'imageViewLrQBYe'");
    target.imageViewLrQBYe = finder.castView(view, R.id.imageView_lrQB_ye, "field 'imageViewLrQBYe'");
    view = finder.findRequiredView(source, R.id.textView_lrQB_ye, "field 'textViewLrQBYe'");
    target.textViewLrQBYe = finder.castView(view, R.id.textView_lrQB_ye, "field 'textViewLrQBYe'");
    view = finder.findRequiredView(source, R.id.checkBox_lrQB_ye, "field 'checkBoxLrQBYe'");
    target.checkBoxLrQBYe = finder.castView(view, R.id.checkBox_lrQB_ye, "field 'checkBoxLrQBYe'");
    // This is the fifth view routed to onClickPayMeth.
    view = finder.findRequiredView(source, R.id.rl_lrqb_pay_ye, "field 'rlLrqbPayYe' and method 'onClickPayMeth'");
    target.rlLrqbPayYe = (RelativeLayout) finder.castView(view, R.id.rl_lrqb_pay_ye, "field 'rlLrqbPayYe'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    // Four views are bound here without listeners.
    view = finder.findRequiredView(source, R.id.ll_cashInfo, "field 'llCashInfo'");
    target.llCashInfo = (LinearLayout) finder.castView(view, R.id.ll_cashInfo, "field 'llCashInfo'");
    view = finder.findRequiredView(source, R.id.ll_other_info, "field 'llOtherInfo'");
    target.llOtherInfo = (LinearLayout) finder.castView(view, R.id.ll_other_info, "field 'llOtherInfo'");
    // Despite its ll prefix, this field is a TextView, and the element at ll_product_note must be
    // one.
    view = finder.findRequiredView(source, R.id.ll_product_note, "field 'llProductNote'");
    target.llProductNote = (TextView) finder.castView(view, R.id.ll_product_note, "field 'llProductNote'");
    view = finder.findRequiredView(source, R.id.ll_info_root, "field 'llInfoRoot'");
    target.llInfoRoot = (LinearLayout) finder.castView(view, R.id.ll_info_root, "field 'llInfoRoot'");
    // This is cast to EditText, so the layout must place an EditText or a subclass at et_userneed.
    view = finder.findRequiredView(source, R.id.et_userneed, "field 'etUserneed'");
    target.etUserneed = (EditText) finder.castView(view, R.id.et_userneed, "field 'etUserneed'");
    // Another image, text and check box trio follows, and after it comes the sixth view routed to
    // onClickPayMeth.
    view = finder.findRequiredView(source, R.id.imageView_lrlpk, "field 'imageViewLrlpk'");
    target.imageViewLrlpk = finder.castView(view, R.id.imageView_lrlpk, "field 'imageViewLrlpk'");
    view = finder.findRequiredView(source, R.id.textView_lrlpk, "field 'textViewLrlpk'");
    target.textViewLrlpk = finder.castView(view, R.id.textView_lrlpk, "field 'textViewLrlpk'");
    view = finder.findRequiredView(source, R.id.checkBox_lrlpk, "field 'checkBoxLrlpk'");
    target.checkBoxLrlpk = finder.castView(view, R.id.checkBox_lrlpk, "field 'checkBoxLrlpk'");
    view = finder.findRequiredView(source, R.id.rl_lrlpk, "field 'rlLrlpk' and method 'onClickPayMeth'");
    target.rlLrlpk = (RelativeLayout) finder.castView(view, R.id.rl_lrlpk, "field 'rlLrlpk'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    // The field and id names differ here (payMehods against ll_pay_methods), so a search by either
    // name finds only half of the binding.
    view = finder.findRequiredView(source, R.id.ll_pay_methods, "field 'payMehods'");
    target.payMehods = (LinearLayout) finder.castView(view, R.id.ll_pay_methods, "field 'payMehods'");
    // Again the id, checkBox_lrlrYWT, differs from the field name checkBoxLrYWT.
    view = finder.findRequiredView(source, R.id.checkBox_lrlrYWT, "field 'checkBoxLrYWT'");
    target.checkBoxLrYWT = finder.castView(view, R.id.checkBox_lrlrYWT, "field 'checkBoxLrYWT'");
    view = finder.findRequiredView(source, R.id.textView_lrYWT, "field 'textViewLrYWT'");
    target.textViewLrYWT = finder.castView(view, R.id.textView_lrYWT, "field 'textViewLrYWT'");
    // This is the seventh onClickPayMeth view; its id rl_yiwangtong_pay differs from the field
    // rl_YWT_pay.
    view = finder.findRequiredView(source, R.id.rl_yiwangtong_pay, "field 'rl_YWT_pay' and method 'onClickPayMeth'");
    target.rl_YWT_pay = (RelativeLayout) finder.castView(view, R.id.rl_yiwangtong_pay, "field 'rl_YWT_pay'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    view = finder.findRequiredView(source, R.id.img_share_icon, "field 'imgShareIcon'");
    target.imgShareIcon = (ImageView) finder.castView(view, R.id.img_share_icon, "field 'imgShareIcon'");
    // The eighth onClickPayMeth view is a TextView rather than a row layout, so that handler
    // receives text views too.
    view = finder.findRequiredView(source, R.id.tv_share_status, "field 'tvShareStatus' and method 'onClickPayMeth'");
    target.tvShareStatus = (TextView) finder.castView(view, R.id.tv_share_status, "field 'tvShareStatus'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickPayMeth(v);
        }
      });
    // These share section views are bound without listeners.
    view = finder.findRequiredView(source, R.id.tv_share_content, "field 'tvShareContent'");
    target.tvShareContent = (TextView) finder.castView(view, R.id.tv_share_content, "field 'tvShareContent'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare'");
    target.llShare = (LinearLayout) finder.castView(view, R.id.ll_share, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.tv_share_menu, "field 'tvShareMenu'");
    target.tvShareMenu = (TextView) finder.castView(view, R.id.tv_share_menu, "field 'tvShareMenu'");
    // This is the last lookup; after it, every field of this binder is set or an exception has
    // been thrown.
    view = finder.findRequiredView(source, R.id.ll_bg, "field 'll_bg'");
    target.ll_bg = (LinearLayout) finder.castView(view, R.id.ll_bg, "field 'll_bg'");
  }

  /**
   * Clears the fields set in bind so the activity no longer holds these views. The click listeners
   * attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    // The base binder's unbind runs first, mirroring the order used in bind.
    super.unbind(target);

    // After this, code that touches any of these fields before a new bind gets a
    // NullPointerException.
    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.expandablelistview = null;
    target.youhuiInfo = null;
    target.productNumSum = null;
    target.tvConponInfo = null;
    target.imgRightArrow = null;
    target.imgRightDel = null;
    target.llSelectCoupon = null;
    target.tvProductSumMoney = null;
    target.tvSumShouldPay = null;
    target.tvOrderTime = null;
    target.tvOrerNum = null;
    target.imageViewLrQB = null;
    target.textViewLrQB = null;
    target.checkBoxLrQB = null;
    target.imageViewLrZFB = null;
    target.textViewLrZFB = null;
    target.checkBoxLrZFB = null;
    target.imageViewLrWX = null;
    target.textViewLrWX = null;
    target.checkBoxLrWX = null;
    target.imageViewLrYL = null;
    target.textViewLrYL = null;
    target.checkBoxLrlrYL = null;
    target.tvHejiJine = null;
    target.buttonGotoPay = null;
    target.bottomButtons = null;
    target.rlLrqbPay = null;
    target.rlAliApy = null;
    target.rlWxPay = null;
    target.rlUnitionPay = null;
    target.imageViewLrQBYe = null;
    target.textViewLrQBYe = null;
    target.checkBoxLrQBYe = null;
    target.rlLrqbPayYe = null;
    target.llCashInfo = null;
    target.llOtherInfo = null;
    target.llProductNote = null;
    target.llInfoRoot = null;
    target.etUserneed = null;
    target.imageViewLrlpk = null;
    target.textViewLrlpk = null;
    target.checkBoxLrlpk = null;
    target.rlLrlpk = null;
    target.payMehods = null;
    target.checkBoxLrYWT = null;
    target.textViewLrYWT = null;
    target.rl_YWT_pay = null;
    target.imgShareIcon = null;
    target.tvShareStatus = null;
    target.tvShareContent = null;
    target.llShare = null;
    target.tvShareMenu = null;
    target.ll_bg = null;
  }
}

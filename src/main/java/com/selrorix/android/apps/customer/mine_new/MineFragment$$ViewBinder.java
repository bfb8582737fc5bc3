/*
 * Connects each view of MineFragment's layout to its matching field, and routes taps on its
 * clickable views to the fragment's single click handler. bind looks up every id in the source and
 * casts the result to the field's type. Twelve ids get a DebouncingOnClickListener that calls
 * target.onViewClicked with the tapped view, so the handler tells them apart by id alone. unbind
 * nulls every field that bind assigned, which lets the fragment's callbacks detect a torn-down
 * view by checking for null.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.view.ClipGroupView;
import com.selrorix.android.apps.customer.view.LRCircleImageView;

/**
 * The type bound T may be MineFragment or any subclass, so the same binder serves both; it writes
 * the package-private fields directly, which is why it lives in the fragment's package.
 */
public class MineFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.mine_new.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is inflated, since every lookup here is required and a missing id
   * stops binding at that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs a listener; the anonymous listeners capture only target, not
    // this variable, so reassigning it later does not change earlier listeners.
    View view;
    // The text after the id is the description ButterKnife puts into its error when the view is
    // missing; here it names both the field and the click method that depend on this id.
    view = finder.findRequiredView(source, R.id.oldMe, "field 'oldMe' and method 'onViewClicked'");
    // castView fails if the layout's view is not of oldMe's declared type (TextView).
    target.oldMe = finder.castView(view, R.id.oldMe, "field 'oldMe'");
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // dispatched, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the tapped view itself, so MineFragment.onViewClicked must
        // switch on v.getId() to know which item was pressed.
        target.onViewClicked(v);
      }
    });
    // The views from here down to tvCounponsNumb are display-only: they are stored in fields but
    // get no listener.
    target.userHead = finder.castView(finder.findRequiredView(source, R.id.user_head, "field 'userHead'"), R.id.user_head, "field 'userHead'");
    target.userNameUnlogin = finder.castView(finder.findRequiredView(source, R.id.user_name_unlogin, "field 'userNameUnlogin'"), R.id.user_name_unlogin, "field 'userNameUnlogin'");
    target.tvLoginPhone = finder.castView(finder.findRequiredView(source, R.id.tv_login_phone, "field 'tvLoginPhone'"), R.id.tv_login_phone, "field 'tvLoginPhone'");
    target.rlLogin = finder.castView(finder.findRequiredView(source, R.id.rl_login, "field 'rlLogin'"), R.id.rl_login, "field 'rlLogin'");
    target.titleMyCount = finder.castView(finder.findRequiredView(source, R.id.title_my_count, "field 'titleMyCount'"), R.id.title_my_count, "field 'titleMyCount'");
    target.tvMyCountNum = finder.castView(finder.findRequiredView(source, R.id.tv_myCount_num, "field 'tvMyCountNum'"), R.id.tv_myCount_num, "field 'tvMyCountNum'");
    target.tvCounponsNumb = finder.castView(finder.findRequiredView(source, R.id.tv_coupons_numb, "field 'tvCounponsNumb'"), R.id.tv_coupons_numb, "field 'tvCounponsNumb'");
    // chargeRemain is both a field and a click target, so it takes the find, cast and listener
    // steps like oldMe.
    view = finder.findRequiredView(source, R.id.charge_remain, "field 'chargeRemain' and method 'onViewClicked'");
    target.chargeRemain = finder.castView(view, R.id.charge_remain, "field 'chargeRemain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleMyCard = finder.castView(finder.findRequiredView(source, R.id.title_my_card, "field 'titleMyCard'"), R.id.title_my_card, "field 'titleMyCard'");
    target.tvMyCardNum = finder.castView(finder.findRequiredView(source, R.id.tv_myCard_num, "field 'tvMyCardNum'"), R.id.tv_myCard_num, "field 'tvMyCardNum'");
    view = finder.findRequiredView(source, R.id.rl_my_remain, "field 'rlMyRemain' and method 'onViewClicked'");
    target.rlMyRemain = finder.castView(view, R.id.rl_my_remain, "field 'rlMyRemain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_card, "field 'buyCard' and method 'onViewClicked'");
    target.buyCard = finder.castView(view, R.id.buy_card, "field 'buyCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_login_user_info, "field 'rlLoginUserInfo' and method 'onViewClicked'");
    target.rlLoginUserInfo = finder.castView(view, R.id.rl_login_user_info, "field 'rlLoginUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.to_order, "field 'toOrder' and method 'onViewClicked'");
    target.toOrder = finder.castView(view, R.id.to_order, "field 'toOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_invite, "field 'itemInvite' and method 'onViewClicked'");
    target.itemInvite = finder.castView(view, R.id.item_invite, "field 'itemInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_discount, "field 'itemDiscount' and method 'onViewClicked'");
    target.itemDiscount = finder.castView(view, R.id.item_discount, "field 'itemDiscount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_address, "field 'itemAddress' and method 'onViewClicked'");
    target.itemAddress = finder.castView(view, R.id.item_address, "field 'itemAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_help, "field 'itemHelp' and method 'onViewClicked'");
    target.itemHelp = finder.castView(view, R.id.item_help, "field 'itemHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_setting, "field 'itemSetting' and method 'onViewClicked'");
    target.itemSetting = finder.castView(view, R.id.item_setting, "field 'itemSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last four views are stored for later updates by the fragment and get no listener.
    target.myScrollview = finder.castView(finder.findRequiredView(source, R.id.my_scrollview, "field 'myScrollview'"), R.id.my_scrollview, "field 'myScrollview'");
    target.tvInviteStr = finder.castView(finder.findRequiredView(source, R.id.tv_invite_str, "field 'tvInviteStr'"), R.id.tv_invite_str, "field 'tvInviteStr'");
    target.imgGotoMain = finder.castView(finder.findRequiredView(source, R.id.img_goto_main, "field 'imgGotoMain'"), R.id.img_goto_main, "field 'imgGotoMain'");
    target.clip_goto_main = finder.castView(finder.findRequiredView(source, R.id.clip_goto_main, "field 'clip_goto_main'"), R.id.clip_goto_main, "field 'clip_goto_main'");
    // rl_my_card is a click target with no field, so it is the one listener id that unbind has no
    // field to clear.
    view = finder.findRequiredView(source, R.id.rl_my_card, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the same 24 fields that bind set, in the same order; listeners stay attached to the
   * views themselves.
   */
  @Override
  public void unbind(T target) {
    target.oldMe = null;
    target.userHead = null;
    target.userNameUnlogin = null;
    target.tvLoginPhone = null;
    target.rlLogin = null;
    target.titleMyCount = null;
    target.tvMyCountNum = null;
    target.tvCounponsNumb = null;
    target.chargeRemain = null;
    target.titleMyCard = null;
    target.tvMyCardNum = null;
    target.rlMyRemain = null;
    target.buyCard = null;
    target.rlLoginUserInfo = null;
    target.toOrder = null;
    target.itemInvite = null;
    target.itemDiscount = null;
    target.itemAddress = null;
    target.itemHelp = null;
    target.itemSetting = null;
    target.myScrollview = null;
    target.tvInviteStr = null;
    target.imgGotoMain = null;
    target.clip_goto_main = null;
  }
}

/*
 * Connects HomeActivity's annotated fields to the views in its layout and releases them again.
 * bind looks up fifteen ids in the given source, casts each view to its field's type and stores it
 * on the target. unbind sets those same fifteen fields back to null.
 */
package com.selrorix.android.apps.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

/**
 * Typed on T extends HomeActivity so the package-private fields of HomeActivity can be assigned
 * directly.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.homeContent, "field 'homeContent'");
    // castView converts to the field's declared type, here RelativeLayout, and uses the same
    // description in its error if the view has another class.
    target.homeContent = finder.castView(view, R.id.homeContent, "field 'homeContent'");
    view = finder.findRequiredView(source, R.id.bottom_divide_line, "field 'bottomDivideLine'");
    // bottomDivideLine is declared as a plain View, so the found view is stored without a cast.
    target.bottomDivideLine = view;
    view = finder.findRequiredView(source, R.id.home_bottom_image, "field 'homeBottomImage'");
    target.homeBottomImage = finder.castView(view, R.id.home_bottom_image, "field 'homeBottomImage'");
    view = finder.findRequiredView(source, R.id.home_bottom_tv, "field 'homeBottomTv'");
    target.homeBottomTv = finder.castView(view, R.id.home_bottom_tv, "field 'homeBottomTv'");
    view = finder.findRequiredView(source, R.id.bottom_home, "field 'bottomHome'");
    target.bottomHome = finder.castView(view, R.id.bottom_home, "field 'bottomHome'");
    view = finder.findRequiredView(source, R.id.vip_bottom_image, "field 'vipBottomImage'");
    target.vipBottomImage = finder.castView(view, R.id.vip_bottom_image, "field 'vipBottomImage'");
    view = finder.findRequiredView(source, R.id.vip_bottom_tv, "field 'vipBottomTv'");
    target.vipBottomTv = finder.castView(view, R.id.vip_bottom_tv, "field 'vipBottomTv'");
    view = finder.findRequiredView(source, R.id.bottom_vip, "field 'bottomVip'");
    target.bottomVip = finder.castView(view, R.id.bottom_vip, "field 'bottomVip'");
    view = finder.findRequiredView(source, R.id.cart_bottom_image, "field 'cartBottomImage'");
    target.cartBottomImage = finder.castView(view, R.id.cart_bottom_image, "field 'cartBottomImage'");
    view = finder.findRequiredView(source, R.id.cart_bottom_tv, "field 'cartBottomTv'");
    target.cartBottomTv = finder.castView(view, R.id.cart_bottom_tv, "field 'cartBottomTv'");
    view = finder.findRequiredView(source, R.id.bottom_cart, "field 'bottomCart'");
    target.bottomCart = finder.castView(view, R.id.bottom_cart, "field 'bottomCart'");
    view = finder.findRequiredView(source, R.id.mine_bottom_image, "field 'mineBottomImage'");
    target.mineBottomImage = finder.castView(view, R.id.mine_bottom_image, "field 'mineBottomImage'");
    view = finder.findRequiredView(source, R.id.mine_bottom_tv, "field 'mineBottomTv'");
    target.mineBottomTv = finder.castView(view, R.id.mine_bottom_tv, "field 'mineBottomTv'");
    view = finder.findRequiredView(source, R.id.bottom_mine, "field 'bottomMine'");
    target.bottomMine = finder.castView(view, R.id.bottom_mine, "field 'bottomMine'");
    view = finder.findRequiredView(source, R.id.bottom_buttons, "field 'bottomButtons'");
    target.bottomButtons = finder.castView(view, R.id.bottom_buttons, "field 'bottomButtons'");
  }

  /**
   * Clears every field that bind set, dropping the references to the views; the target must not
   * use them afterwards until it is bound again.
   */
  @Override public void unbind(T target) {
    target.homeContent = null;
    target.bottomDivideLine = null;
    target.homeBottomImage = null;
    target.homeBottomTv = null;
    target.bottomHome = null;
    target.vipBottomImage = null;
    target.vipBottomTv = null;
    target.bottomVip = null;
    target.cartBottomImage = null;
    target.cartBottomTv = null;
    target.bottomCart = null;
    target.mineBottomImage = null;
    target.mineBottomTv = null;
    target.bottomMine = null;
    target.bottomButtons = null;
  }
}

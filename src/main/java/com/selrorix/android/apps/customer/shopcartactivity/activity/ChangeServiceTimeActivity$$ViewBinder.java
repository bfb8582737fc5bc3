/*
 * Binds the views of ChangeServiceTimeActivity to its fields by resource id and routes clicks on
 * four of them to onClicknav. bind runs the base-activity binding first, then looks up each
 * required view in source, casts it to the field's type and stores it on target. unbind clears the
 * base fields first and then sets every field that bind assigned back to null, so the two methods
 * must stay in step when a view is added or removed.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class ChangeServiceTimeActivity$$ViewBinder<T extends ChangeServiceTimeActivity>
    extends FKBaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error that quotes its description string when the id
   * is absent from the inflated layout. So every id listed here must exist in the activity's
   * layout, or binding stops at the first missing one.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The description names both the field and the method because this single lookup feeds the
    // field assignment and the click wiring below.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClicknav'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // one has been handled. A rapid double tap on back or book therefore reaches onClicknav only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicknav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle' and method 'onClicknav'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicknav(p0);
      }
    });
    // Views from here on are bound to fields only and get no click handler, so taps on them never
    // reach onClicknav.
    target.imageViewNavNotice = finder.castView(finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserTel = finder.castView(finder.findRequiredView(source, R.id.tv_user_tel, "field 'tvUserTel'"), R.id.tv_user_tel, "field 'tvUserTel'");
    target.address = finder.castView(finder.findRequiredView(source, R.id.address, "field 'address'"), R.id.address, "field 'address'");
    target.hourseArea = finder.castView(finder.findRequiredView(source, R.id.hourse_area, "field 'hourseArea'"), R.id.hourse_area, "field 'hourseArea'");
    target.rlAddressInfo = finder.castView(finder.findRequiredView(source, R.id.rl_address_info, "field 'rlAddressInfo'"), R.id.rl_address_info, "field 'rlAddressInfo'");
    view = finder.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onClicknav'");
    target.llUserInfo = finder.castView(view, R.id.ll_user_info, "field 'llUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicknav(p0);
      }
    });
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.tvMoreNeed = finder.castView(finder.findRequiredView(source, R.id.tv_more_need, "field 'tvMoreNeed'"), R.id.tv_more_need, "field 'tvMoreNeed'");
    target.serviceMoreNeed = finder.castView(finder.findRequiredView(source, R.id.service_more_need, "field 'serviceMoreNeed'"), R.id.service_more_need, "field 'serviceMoreNeed'");
    target.serviceContent = finder.castView(finder.findRequiredView(source, R.id.service_content, "field 'serviceContent'"), R.id.service_content, "field 'serviceContent'");
    target.mRadioGroupContent = finder.castView(finder.findRequiredView(source, R.id.mRadioGroup_content, "field 'mRadioGroupContent'"), R.id.mRadioGroup_content, "field 'mRadioGroupContent'");
    target.mColumnHorizontalScrollView = finder.castView(finder.findRequiredView(source, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'"), R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    target.rlColumn = finder.castView(finder.findRequiredView(source, R.id.rl_column, "field 'rlColumn'"), R.id.rl_column, "field 'rlColumn'");
    // The field is typed as a plain View, so the looked-up view is assigned directly with no
    // castView step.
    target.categoryLine = finder.findRequiredView(source, R.id.category_line, "field 'categoryLine'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'"), R.id.mViewPager, "field 'mViewPager'");
    target.selectDate = finder.castView(finder.findRequiredView(source, R.id.select_date, "field 'selectDate'"), R.id.select_date, "field 'selectDate'");
    // The book button is wired the same way as the navigation views, and onClicknav decides by
    // view id what a click does.
    view = finder.findRequiredView(source, R.id.tv_book_now, "field 'tvBookNow' and method 'onClicknav'");
    target.tvBookNow = finder.castView(view, R.id.tv_book_now, "field 'tvBookNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicknav(p0);
      }
    });
    target.rootLayout = finder.castView(finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'");
    target.etuserNeed = finder.castView(finder.findRequiredView(source, R.id.et_userneed, "field 'etuserNeed'"), R.id.et_userneed, "field 'etuserNeed'");
  }

  /**
   * After unbind these fields are null. Any callback that still runs later and touches them, such
   * as a network response, would get nulls.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.tvUserName = null;
    target.tvUserTel = null;
    target.address = null;
    target.hourseArea = null;
    target.rlAddressInfo = null;
    target.llUserInfo = null;
    target.listview = null;
    target.tvMoreNeed = null;
    target.serviceMoreNeed = null;
    target.serviceContent = null;
    target.mRadioGroupContent = null;
    target.mColumnHorizontalScrollView = null;
    target.rlColumn = null;
    target.categoryLine = null;
    target.mViewPager = null;
    target.selectDate = null;
    target.tvBookNow = null;
    target.rootLayout = null;
    target.etuserNeed = null;
  }
}

/*
 * Binds the views of the order service detail screen to the activity's fields and clears them
 * again on unbind. bind first runs the base binder, then looks up each required view in the source
 * by id, casts it to the field's declared type and stores it on the target. The back button also
 * gets a click listener that forwards to target.onClick. unbind calls the base unbind and then
 * nulls each field that bind set, so the pair must stay in step whenever a binding is added or
 * removed.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class OrderServiceDetailActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.activity.OrderServiceDetailActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * Calling super.bind first lets the base activity's own fields be bound before this screen's
   * fields. findRequiredView fails when an id is absent from the layout, and the quoted
   * description is used to name the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This description names both the field and the method, because the back view is stored in a
    // field and also wired to onClick.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
    // rapid repeated taps on back do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // castView casts the found view to the declared type of the target field. A layout view of
    // another type fails here, and the message names the field.
    target.ItemStatus = finder.castView(finder.findRequiredView(source, R.id.ItemStatus, "field 'ItemStatus'"), R.id.ItemStatus, "field 'ItemStatus'");
    target.ItemForNum = finder.castView(finder.findRequiredView(source, R.id.ItemForNum, "field 'ItemForNum'"), R.id.ItemForNum, "field 'ItemForNum'");
    target.ItemForTime = finder.castView(finder.findRequiredView(source, R.id.ItemForTime, "field 'ItemForTime'"), R.id.ItemForTime, "field 'ItemForTime'");
    target.UserName = finder.castView(finder.findRequiredView(source, R.id.UserName, "field 'UserName'"), R.id.UserName, "field 'UserName'");
    target.ItemUserPhone = finder.castView(finder.findRequiredView(source, R.id.Item_user_phone, "field 'ItemUserPhone'"), R.id.Item_user_phone, "field 'ItemUserPhone'");
    target.Default = finder.castView(finder.findRequiredView(source, R.id.Default, "field 'Default'"), R.id.Default, "field 'Default'");
    target.userAway = finder.castView(finder.findRequiredView(source, R.id.userAway, "field 'userAway'"), R.id.userAway, "field 'userAway'");
    target.ItemUserAdress = finder.castView(finder.findRequiredView(source, R.id.Item_user_adress, "field 'ItemUserAdress'"), R.id.Item_user_adress, "field 'ItemUserAdress'");
    target.ItemType = finder.castView(finder.findRequiredView(source, R.id.ItemType, "field 'ItemType'"), R.id.ItemType, "field 'ItemType'");
    target.ItemListview = finder.castView(finder.findRequiredView(source, R.id.Item_listview, "field 'ItemListview'"), R.id.Item_listview, "field 'ItemListview'");
    target.TotalNumber = finder.castView(finder.findRequiredView(source, R.id.Total_Number, "field 'TotalNumber'"), R.id.Total_Number, "field 'TotalNumber'");
    target.ItemInfoNun = finder.castView(finder.findRequiredView(source, R.id.Item_InfoNun, "field 'ItemInfoNun'"), R.id.Item_InfoNun, "field 'ItemInfoNun'");
    target.ItemInfoTime = finder.castView(finder.findRequiredView(source, R.id.Item_InfoTime, "field 'ItemInfoTime'"), R.id.Item_InfoTime, "field 'ItemInfoTime'");
    target.changeTime = finder.castView(finder.findRequiredView(source, R.id.change_time, "field 'changeTime'"), R.id.change_time, "field 'changeTime'");
    target.cancleYuyue = finder.castView(finder.findRequiredView(source, R.id.cancle_yuyue, "field 'cancleYuyue'"), R.id.cancle_yuyue, "field 'cancleYuyue'");
    target.evaluate = finder.castView(finder.findRequiredView(source, R.id.evaluate, "field 'evaluate'"), R.id.evaluate, "field 'evaluate'");
    target.changeEvaluate = finder.castView(finder.findRequiredView(source, R.id.change_evaluate, "field 'changeEvaluate'"), R.id.change_evaluate, "field 'changeEvaluate'");
    // rlOrderStatue is declared as a plain View, so the found view is stored without the castView
    // step.
    target.rlOrderStatue = finder.findRequiredView(source, R.id.rl_order_statu, "field 'rlOrderStatue'");
  }

  /**
   * Each field set in bind is nulled here after super.unbind. A field added to bind without a
   * matching line here would keep its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.buttonBack = null;
    target.ItemStatus = null;
    target.ItemForNum = null;
    target.ItemForTime = null;
    target.UserName = null;
    target.ItemUserPhone = null;
    target.Default = null;
    target.userAway = null;
    target.ItemUserAdress = null;
    target.ItemType = null;
    target.ItemListview = null;
    target.TotalNumber = null;
    target.ItemInfoNun = null;
    target.ItemInfoTime = null;
    target.changeTime = null;
    target.cancleYuyue = null;
    target.evaluate = null;
    target.changeEvaluate = null;
    target.rlOrderStatue = null;
  }
}

/*
 * Wires OrderPayDetailActivity's annotated view fields to the views of its layout and releases
 * them again. bind walks a fixed list of resource ids, finds each view through the supplied Finder
 * in source, casts it to the field's declared type and stores it on the target; unbind clears the
 * same twenty-one fields. The field names and ids here must stay in step with the @Bind
 * annotations in the activity, and the cast types with the field types, or binding breaks at run
 * time.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class OrderPayDetailActivity$$ViewBinder<T extends OrderPayDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the layout lacks any of these ids, binding stops
   * with an error whose text names the field passed as the last argument; none of these views may
   * be absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused scratch holder: each found view stays here only until it is cast and stored on the
    // target.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // castView checks the found view against the field type, so replacing this ImageView in the
    // layout with another widget fails here rather than later.
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = (TextView) finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (LinearLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.ItemStatus, "field 'ItemStatus'");
    target.ItemStatus = (TextView) finder.castView(view, R.id.ItemStatus, "field 'ItemStatus'");
    view = finder.findRequiredView(source, R.id.ItemForNum, "field 'ItemForNum'");
    target.ItemForNum = (TextView) finder.castView(view, R.id.ItemForNum, "field 'ItemForNum'");
    view = finder.findRequiredView(source, R.id.ItemForTime, "field 'ItemForTime'");
    target.ItemForTime = (TextView) finder.castView(view, R.id.ItemForTime, "field 'ItemForTime'");
    view = finder.findRequiredView(source, R.id.UserName, "field 'UserName'");
    target.UserName = (TextView) finder.castView(view, R.id.UserName, "field 'UserName'");
    // Field names drop the underscores of the resource id, so Item_user_phone binds to
    // ItemUserPhone; renaming only one side breaks the pair.
    view = finder.findRequiredView(source, R.id.Item_user_phone, "field 'ItemUserPhone'");
    target.ItemUserPhone = (TextView) finder.castView(view, R.id.Item_user_phone, "field 'ItemUserPhone'");
    view = finder.findRequiredView(source, R.id.Default, "field 'Default'");
    target.Default = (TextView) finder.castView(view, R.id.Default, "field 'Default'");
    view = finder.findRequiredView(source, R.id.userAway, "field 'userAway'");
    target.userAway = (TextView) finder.castView(view, R.id.userAway, "field 'userAway'");
    view = finder.findRequiredView(source, R.id.Item_user_adress, "field 'ItemUserAdress'");
    target.ItemUserAdress = (TextView) finder.castView(view, R.id.Item_user_adress, "field 'ItemUserAdress'");
    view = finder.findRequiredView(source, R.id.ItemType, "field 'ItemType'");
    target.ItemType = (TextView) finder.castView(view, R.id.ItemType, "field 'ItemType'");
    view = finder.findRequiredView(source, R.id.Item_listview, "field 'ItemListview'");
    // The list field has the custom MineExpListVeiw type, so the layout must use that class for
    // Item_listview or this cast fails.
    target.ItemListview = (MineExpListVeiw) finder.castView(view, R.id.Item_listview, "field 'ItemListview'");
    view = finder.findRequiredView(source, R.id.Total_Number, "field 'TotalNumber'");
    target.TotalNumber = (TextView) finder.castView(view, R.id.Total_Number, "field 'TotalNumber'");
    view = finder.findRequiredView(source, R.id.ItemAdresslayout, "field 'ItemAdresslayout'");
    target.ItemAdresslayout = (RelativeLayout) finder.castView(view, R.id.ItemAdresslayout, "field 'ItemAdresslayout'");
    view = finder.findRequiredView(source, R.id.Item_InfoNun, "field 'ItemInfoNun'");
    target.ItemInfoNun = (TextView) finder.castView(view, R.id.Item_InfoNun, "field 'ItemInfoNun'");
    view = finder.findRequiredView(source, R.id.Item_InfoTime, "field 'ItemInfoTime'");
    target.ItemInfoTime = (TextView) finder.castView(view, R.id.Item_InfoTime, "field 'ItemInfoTime'");
    view = finder.findRequiredView(source, R.id.Item_InfoPayTime, "field 'ItemInfoPayTime'");
    target.ItemInfoPayTime = (TextView) finder.castView(view, R.id.Item_InfoPayTime, "field 'ItemInfoPayTime'");
    view = finder.findRequiredView(source, R.id.quyuyue, "field 'quyuyue'");
    target.quyuyue = (TextView) finder.castView(view, R.id.quyuyue, "field 'quyuyue'");
    view = finder.findRequiredView(source, R.id.activity_order_pay_detail, "field 'activityOrderPayDetail'");
    target.activityOrderPayDetail = (RelativeLayout) finder.castView(view, R.id.activity_order_pay_detail, "field 'activityOrderPayDetail'");
  }

  /**
   * Clears every reference that bind stored, so the target no longer holds the view hierarchy;
   * afterwards each field reads null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.subtitle = null;
    target.topBar = null;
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
    target.ItemAdresslayout = null;
    target.ItemInfoNun = null;
    target.ItemInfoTime = null;
    target.ItemInfoPayTime = null;
    target.quyuyue = null;
    target.activityOrderPayDetail = null;
  }
}

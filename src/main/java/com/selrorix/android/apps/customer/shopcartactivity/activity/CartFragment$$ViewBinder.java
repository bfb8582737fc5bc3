/*
 * Binds each view field of CartFragment to the view with its layout id under source, and sends
 * clicks on the two city-selection views to onClickSelCity. Each lookup is followed by a cast to
 * the field's declared type. unbind clears the same fields in the same order.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRCustomListViewRecommend;

/**
 * The type parameter lets the same binder fill any CartFragment subclass; bind and unbind are
 * meant to run as a pair over one view lifetime.
 */
public class CartFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.shopcartactivity.activity.CartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so a
    // layout missing any of these views stops binding there instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.subtitle, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.toolbar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_cart_buy_or_del, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.tv_cart_buy_or_del, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
    target.llShowLoading = finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.ll_empty_cart, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty_cart, "field 'llEmpty'");
    // The description names both the field and the click method, so one missing view accounts for
    // both in the error text.
    view = finder.findRequiredView(source, R.id.tt_select_city, "field 'ttSelectCity' and method 'onClickSelCity'");
    target.ttSelectCity = finder.castView(view, R.id.tt_select_city, "field 'ttSelectCity'");
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // being handled, so a quick double tap opens the city chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSelCity(clickedView);
      }
    });
    // Both the text and its surrounding layout route to the same handler, so a tap anywhere on the
    // city area behaves alike.
    view = finder.findRequiredView(source, R.id.ll_select_city, "field 'llSelectCity' and method 'onClickSelCity'");
    target.llSelectCity = finder.castView(view, R.id.ll_select_city, "field 'llSelectCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSelCity(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.check_box_all, "field 'mCheckAll'");
    target.mCheckAll = finder.castView(view, R.id.check_box_all, "field 'mCheckAll'");
    // R.id.mListView is the recommendation list, separate from R.id.listview bound to mListView
    // above.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mRecommendListView'");
    target.mRecommendListView = finder.castView(view, R.id.mListView, "field 'mRecommendListView'");
    view = finder.findRequiredView(source, R.id.root_scroll, "field 'rootScroll'");
    target.rootScroll = finder.castView(view, R.id.root_scroll, "field 'rootScroll'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind remain on the views
    // themselves.
    target.title = null;
    target.mEdit = null;
    target.topBar = null;
    target.mDelete = null;
    target.bottomBar = null;
    target.mListView = null;
    target.progressWheel = null;
    target.llShowLoading = null;
    target.rootLayout = null;
    target.llEmpty = null;
    target.ttSelectCity = null;
    target.llSelectCity = null;
    target.mCheckAll = null;
    target.mRecommendListView = null;
    target.rootScroll = null;
  }
}

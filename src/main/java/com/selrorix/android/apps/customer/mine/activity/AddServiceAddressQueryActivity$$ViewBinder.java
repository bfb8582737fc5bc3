/*
 * Binds AddServiceAddressQueryActivity's views for ButterKnife after the superclass binder has
 * bound the inherited fields. Each id looked up in source is required, cast to the type of the
 * target's field and stored there. Only the back button and the add-new-address row get listeners;
 * both are debounced and both call target.onClick. unbind runs the superclass first and then nulls
 * all eight fields bound here, so the activity stops referencing the view tree.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.view.LRCustomListView;

public class AddServiceAddressQueryActivity$$ViewBinder<T extends AddServiceAddressQueryActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The back button both fills llNavBack and gets a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    // Rapid repeat taps on the back button are suppressed by the debouncing listener, so finish is
    // not triggered twice by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    // The field is an AutoCompleteTextView, so the view under R.id.keyWord must be one, or
    // castView fails with the field description.
    view = finder.findRequiredView(source, R.id.keyWord, "field 'keyWordView'");
    target.keyWordView = finder.castView(view, R.id.keyWord, "field 'keyWordView'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ll_add_new_address, "field 'llAddNewAddress' and method 'onClick'");
    target.llAddNewAddress = finder.castView(view, R.id.ll_add_new_address, "field 'llAddNewAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // castView checks the view against LRCustomListView, the field's type; a layout using a
    // different class fails here with the field description.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.keyWordView = null;
    target.tvSearch = null;
    target.llAddNewAddress = null;
    target.mListView = null;
    target.rootLayout = null;
  }
}

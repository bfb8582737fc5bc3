/*
 * Looks up each required view in the source by id, casts it to the type of the matching
 * MainActivity field and stores it there. Four of those views also get click listeners that
 * forward to the target's single onClick. unbind clears the same eleven fields but leaves the
 * listeners attached to the views.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.view.PublicNoticeView;
import com.selrorix.android.apps.customer.view.LRCustomListViewMain;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error raised when the id is absent from the source, so
    // a layout missing any of these views fails the whole bind.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    // castView casts to the field's declared type; a layout view of another class fails here with
    // the same field name in the message.
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.tt_select_city, "field 'ttSelectCity'");
    target.ttSelectCity = finder.castView(view, R.id.tt_select_city, "field 'ttSelectCity'");
    view = finder.findRequiredView(source, R.id.img_location, "field 'imgSelectCity'");
    target.imgSelectCity = finder.castView(view, R.id.img_location, "field 'imgSelectCity'");
    view = finder.findRequiredView(source, R.id.ll_select_city, "field 'llSelectCity' and method 'onClick'");
    target.llSelectCity = finder.castView(view, R.id.ll_select_city, "field 'llSelectCity'");
    // The debouncing listener ignores a further click that arrives before the first has been
    // dispatched, so a double tap reaches onClick once; all four listeners call the same onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle' and method 'onClick'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_ad_iew, "field 'll_ad_iew'");
    target.ll_ad_iew = finder.castView(view, R.id.ll_ad_iew, "field 'll_ad_iew'");
    view = finder.findRequiredView(source, R.id.ll_error_page, "field 'llErrorPage' and method 'onClick'");
    target.llErrorPage = finder.castView(view, R.id.ll_error_page, "field 'llErrorPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_search_btn, "field 'imgSearchBtn'");
    target.imgSearchBtn = finder.castView(view, R.id.img_search_btn, "field 'imgSearchBtn'");
    view = finder.findRequiredView(source, R.id.ll_search_service, "field 'llSearchService' and method 'onClick'");
    target.llSearchService = finder.castView(view, R.id.ll_search_service, "field 'llSearchService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling every bound field lets MainActivity detect a destroyed view, as its network callbacks
   * do by checking llErrorPage for null.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.rootLayout = null;
    target.ttSelectCity = null;
    target.imgSelectCity = null;
    target.llSelectCity = null;
    target.textViewNavTitle = null;
    target.toolbar = null;
    target.ll_ad_iew = null;
    target.llErrorPage = null;
    target.imgSearchBtn = null;
    target.llSearchService = null;
  }
}

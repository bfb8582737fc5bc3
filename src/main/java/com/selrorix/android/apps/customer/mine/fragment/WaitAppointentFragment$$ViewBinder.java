/*
 * Binds WaitAppointentFragment's views from a layout into the fragment's fields and clears them
 * again afterwards. bind looks up each id with findRequiredView and casts it to the field's type
 * with castView. The description string passed with each call names the field, and for three ids
 * also the onClick method. Those three views get debouncing listeners that all forward to the
 * fragment's single onClick, which tells them apart by view id. unbind nulls every field that bind
 * set, so the fragment stops holding views from a destroyed layout.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class WaitAppointentFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.fragment.WaitAppointentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated layout; source is the root view passed to ButterKnife.bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.ll_bottom_buttons, "field 'llBottomButtons'");
    target.llBottomButtons = finder.castView(view, R.id.ll_bottom_buttons, "field 'llBottomButtons'");
    // The description also names onClick because this view gets both a field and a click handler.
    view = finder.findRequiredView(source, R.id.tv_book_now, "field 'tvBookNow' and method 'onClick'");
    target.tvBookNow = finder.castView(view, R.id.tv_book_now, "field 'tvBookNow'");
    // Repeated clicks that arrive in quick succession are dropped by the debouncing listener, so a
    // double tap starts at most one booking.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All three listeners call the same target method; onClick branches on v.getId().
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_more_info, "field 'llMoreInfo' and method 'onClick'");
    target.llMoreInfo = finder.castView(view, R.id.ll_more_info, "field 'llMoreInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_more_info_bg, "field 'llMoreInfoBg'");
    target.llMoreInfoBg = finder.castView(view, R.id.ll_more_info_bg, "field 'llMoreInfoBg'");
    view = finder.findRequiredView(source, R.id.tv_request_refound, "field 'tvRequestRefound' and method 'onClick'");
    target.tvRequestRefound = finder.castView(view, R.id.tv_request_refound, "field 'tvRequestRefound'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.img_up_set_and_down, "field 'imgUpSetAndDown'");
    target.imgUpSetAndDown = finder.castView(view, R.id.img_up_set_and_down, "field 'imgUpSetAndDown'");
    view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
    target.llShowLoading = finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
    view = finder.findRequiredView(source, R.id.ll_empty_order, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty_order, "field 'llEmpty'");
  }

  /**
   * Must cover the same fields that bind assigns; any field added to bind needs a matching null
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.llTop = null;
    target.llBottomButtons = null;
    target.tvBookNow = null;
    target.llMoreInfo = null;
    target.llMoreInfoBg = null;
    target.tvRequestRefound = null;
    target.progressWheel = null;
    target.imgUpSetAndDown = null;
    target.llShowLoading = null;
    target.llEmpty = null;
  }
}

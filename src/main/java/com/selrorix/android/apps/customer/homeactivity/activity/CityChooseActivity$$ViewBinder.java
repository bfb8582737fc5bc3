/*
 * Connects the city-choose screen's layout to a CityChooseActivity. bind looks up each required
 * view id in source, casts it to its field's type and stores it on the target, and attaches click
 * handlers for the back row and the location name that both call target.onClick. unbind clears the
 * same fields. Each method calls the parent binder first, so fields that the base activity
 * declares are handled before these ones.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.view.LRGridView;
import com.selrorix.android.apps.customer.view.LRSlideBar;

/**
 * Because T is bounded by CityChooseActivity, the binder can write the activity's package-visible
 * fields directly, with no reflection.
 */
public class CityChooseActivity$$ViewBinder<T extends CityChooseActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails at once if the id is absent from source, and its quoted
   * description names the field in that failure. A layout without any one of these ids therefore
   * stops binding rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The view is held in a local because it is used twice, once for the cast into the field and
    // once to attach the click listener.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on the back row
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields with no click handler are looked up and cast in a single expression, since nothing
    // else needs the raw view.
    target.textViewNavTitle = finder.castView(finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.imageViewNavNotice = finder.castView(finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.etSearchCity = finder.castView(finder.findRequiredView(source, R.id.et_search_city, "field 'etSearchCity'"), R.id.et_search_city, "field 'etSearchCity'");
    target.llSearch = finder.castView(finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'"), R.id.ll_search, "field 'llSearch'");
    // The location name gets the same pattern as the back row, and onClick tells the two apart by
    // view id.
    view = finder.findRequiredView(source, R.id.location_name, "field 'locationName' and method 'onClick'");
    target.locationName = finder.castView(view, R.id.location_name, "field 'locationName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLocation = finder.castView(finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'"), R.id.ll_location, "field 'llLocation'");
    target.llHotCity = finder.castView(finder.findRequiredView(source, R.id.ll_hot_city, "field 'llHotCity'"), R.id.ll_hot_city, "field 'llHotCity'");
    target.gridViewHotCity = finder.castView(finder.findRequiredView(source, R.id.gridView_hot_city, "field 'gridViewHotCity'"), R.id.gridView_hot_city, "field 'gridViewHotCity'");
    target.cityRv = finder.castView(finder.findRequiredView(source, R.id.city_rv, "field 'cityRv'"), R.id.city_rv, "field 'cityRv'");
    target.floatLetter = finder.castView(finder.findRequiredView(source, R.id.float_letter, "field 'floatLetter'"), R.id.float_letter, "field 'floatLetter'");
    target.slidebar = finder.castView(finder.findRequiredView(source, R.id.slidebar, "field 'slidebar'"), R.id.slidebar, "field 'slidebar'");
    target.cityLoacal = finder.castView(finder.findRequiredView(source, R.id.city_loacal, "field 'cityLoacal'"), R.id.city_loacal, "field 'cityLoacal'");
  }

  /**
   * Clearing every field bound above means the target no longer holds references to views from a
   * destroyed layout. The set of fields cleared here must stay in step with the set bound in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.toolbar = null;
    target.etSearchCity = null;
    target.llSearch = null;
    target.locationName = null;
    target.llLocation = null;
    target.llHotCity = null;
    target.gridViewHotCity = null;
    target.cityRv = null;
    target.floatLetter = null;
    target.slidebar = null;
    target.cityLoacal = null;
  }
}

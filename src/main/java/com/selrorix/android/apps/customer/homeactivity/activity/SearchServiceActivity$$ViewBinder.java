/*
 * Connects SearchServiceActivity's annotated fields and click handler to views in its inflated
 * layout. bind first lets the base binder run, then looks up each id through the Finder and casts
 * the view into the matching target field. It wraps three views in debounced listeners that all
 * call target.onClick. unbind runs the base unbind, then nulls the same ten fields so the activity
 * stops holding those views; bind must run before any of these fields are read.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * The type parameter lets subclasses of the activity reuse this binder while still reaching the
 * fields declared here.
 */
public class SearchServiceActivity$$ViewBinder<T extends SearchServiceActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.keyWord, "field 'keyWordView'");
    target.keyWordView = finder.castView(view, R.id.keyWord, "field 'keyWordView'");
    // One lookup serves both the field and the listener, and the description names both uses so a
    // missing-view error points at either.
    view = finder.findRequiredView(source, R.id.tv_cancle_search, "field 'tvCancleSearch' and method 'onClick'");
    target.tvCancleSearch = finder.castView(view, R.id.tv_cancle_search, "field 'tvCancleSearch'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so rapid repeated taps don't each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_res, "field 'tvSearchRes'");
    target.tvSearchRes = finder.castView(view, R.id.tv_search_res, "field 'tvSearchRes'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.lv_search_history, "field 'lvSearchHistory'");
    target.lvSearchHistory = finder.castView(view, R.id.lv_search_history, "field 'lvSearchHistory'");
    view = finder.findRequiredView(source, R.id.ll_search_history, "field 'llSearchHistory'");
    target.llSearchHistory = finder.castView(view, R.id.ll_search_history, "field 'llSearchHistory'");
    view = finder.findRequiredView(source, R.id.ll_search_recommend, "field 'llSearchRecommend'");
    target.llSearchRecommend = finder.castView(view, R.id.ll_search_recommend, "field 'llSearchRecommend'");
    view = finder.findRequiredView(source, R.id.lv_search_recommend, "field 'lvSearchRecommend'");
    target.lvSearchRecommend = finder.castView(view, R.id.lv_search_recommend, "field 'lvSearchRecommend'");
    view = finder.findRequiredView(source, R.id.rl_search_res_no, "field 'rlSearchResNo'");
    // No cast is needed because the field is declared as a plain View.
    target.rlSearchResNo = view;
    // These two ids are needed only for clicks, so no field is stored for them and unbind has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.resume_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clear_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.keyWordView = null;
    target.tvCancleSearch = null;
    target.tvSearchRes = null;
    target.mListView = null;
    target.rootLayout = null;
    target.lvSearchHistory = null;
    target.llSearchHistory = null;
    target.llSearchRecommend = null;
    target.lvSearchRecommend = null;
    target.rlSearchResNo = null;
  }
}

/*
 * Attaches the wrap-grid row's views to MainListAdapter.ViewHolder9: the background image, the
 * pager container, the GridView, the observable horizontal scroll view that hosts it, and the root
 * layout. The holder's constructor calls ButterKnife.bind, which runs bind, and unbind clears all
 * five fields. Every id is required. The grid and the scroll view take the types the holder
 * declares, which the adapter relies on when it sets columns and a scroll listener.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.ObservableHorizontalScrollView;

public class MainListAdapter$ViewHolder9$$ViewBinder<T extends MainListAdapter.ViewHolder9> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gird_img_bg, "field 'girdImgBg'");
    target.girdImgBg = finder.castView(view, R.id.gird_img_bg, "field 'girdImgBg'");
    view = finder.findRequiredView(source, R.id.rl_gird_pager, "field 'rlGirdPager'");
    target.rlGirdPager = finder.castView(view, R.id.rl_gird_pager, "field 'rlGirdPager'");
    view = finder.findRequiredView(source, R.id.home_recommend_gird, "field 'homeRecommendGird'");
    target.homeRecommendGird = finder.castView(view, R.id.home_recommend_gird, "field 'homeRecommendGird'");
    view = finder.findRequiredView(source, R.id.hor_scroll_view, "field 'horScrollView'");
    target.horScrollView = finder.castView(view, R.id.hor_scroll_view, "field 'horScrollView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    target.girdImgBg = null;
    target.rlGirdPager = null;
    target.homeRecommendGird = null;
    target.horScrollView = null;
    target.rootLayout = null;
  }
}

/*
 * Binds the three views of the category grid row into MainListAdapter.ViewHolder2: the background
 * image, the grid and the root layout. bind runs when the holder's constructor calls
 * ButterKnife.bind, and it fails at once if the row layout lacks any of the ids. unbind sets the
 * same three fields back to null.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRGridView;

public class MainListAdapter$ViewHolder2$$ViewBinder<T extends MainListAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gird_img_bg, "field 'girdImgBg'");
    target.girdImgBg = finder.castView(view, R.id.gird_img_bg, "field 'girdImgBg'");
    view = finder.findRequiredView(source, R.id.gridView_main, "field 'gridViewMain'");
    target.gridViewMain = finder.castView(view, R.id.gridView_main, "field 'gridViewMain'");
    // root_layout also appears in other row layouts; each lookup searches only the view passed in
    // as source, so ids may repeat across layouts.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    target.girdImgBg = null;
    target.gridViewMain = null;
    target.rootLayout = null;
  }
}

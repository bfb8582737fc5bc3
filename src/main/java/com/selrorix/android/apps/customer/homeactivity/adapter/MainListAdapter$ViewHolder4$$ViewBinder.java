/*
 * Attaches the four views of the flex tile row to MainListAdapter.ViewHolder4 and detaches them in
 * unbind. bind runs from the holder's constructor via ButterKnife.bind, and each id must exist in
 * the row layout or binding fails with the quoted field text.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class MainListAdapter$ViewHolder4$$ViewBinder<T extends MainListAdapter.ViewHolder4> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topLine, "field 'topLine'");
    // topLine is declared as a plain View, so the found view is assigned as is, with no castView
    // step.
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.flex_img_bg, "field 'flexImgBg'");
    target.flexImgBg = finder.castView(view, R.id.flex_img_bg, "field 'flexImgBg'");
    view = finder.findRequiredView(source, R.id.bg_color_root, "field 'bgColorRoot'");
    target.bgColorRoot = finder.castView(view, R.id.bg_color_root, "field 'bgColorRoot'");
    view = finder.findRequiredView(source, R.id.rl_root_main, "field 'rlRootMain'");
    target.rlRootMain = finder.castView(view, R.id.rl_root_main, "field 'rlRootMain'");
  }

  @Override public void unbind(T target) {
    target.topLine = null;
    target.flexImgBg = null;
    target.bgColorRoot = null;
    target.rlRootMain = null;
  }
}

/*
 * Populates MainListAdapter.ViewHolder6, the horizontally scrolling gallery row, with its eight
 * views: two border lines, the content container, the custom horizontal scroll view, the column
 * layout and the two arrow buttons. ButterKnife.bind in the holder's constructor calls bind with
 * the inflated row, and each id is required. The two border lines are plain View fields assigned
 * without castView, and the rest take the types the holder declares. unbind nulls all eight
 * fields.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.ColumnHorizontalScrollViewForHomePage;

public class MainListAdapter$ViewHolder6$$ViewBinder<T extends MainListAdapter.ViewHolder6> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.mRadioGroup_content, "field 'mRadioGroupContent'");
    target.mRadioGroupContent = finder.castView(view, R.id.mRadioGroup_content, "field 'mRadioGroupContent'");
    view = finder.findRequiredView(source, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    target.mColumnHorizontalScrollView = finder.castView(view, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.rl_column, "field 'rlColumn'");
    target.rlColumn = finder.castView(view, R.id.rl_column, "field 'rlColumn'");
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    // The arrow ids are assigned to LinearLayout fields because the holder declares them that way;
    // a layout that made them some other widget would fail with a ClassCastException during bind.
    view = finder.findRequiredView(source, R.id.iv_left_arrow, "field 'ivLeftArrow'");
    target.ivLeftArrow = finder.castView(view, R.id.iv_left_arrow, "field 'ivLeftArrow'");
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow'");
    target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
  }

  @Override public void unbind(T target) {
    target.topLine = null;
    target.mRadioGroupContent = null;
    target.mColumnHorizontalScrollView = null;
    target.rlColumn = null;
    target.bottomLine = null;
    target.llRoot = null;
    target.ivLeftArrow = null;
    target.ivRightArrow = null;
  }
}

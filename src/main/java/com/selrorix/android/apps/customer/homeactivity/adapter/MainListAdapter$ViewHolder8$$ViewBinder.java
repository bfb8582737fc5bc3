/*
 * Fills MainListAdapter.ViewHolder8, the animated flex row, with ten views from the inflated row.
 * These are a top line, a background image, three relative layouts the adapter fills or sizes, the
 * root layout, three text views and a words container. ButterKnife.bind in the holder's
 * constructor drives bind, and each required id must exist or binding fails with the quoted field
 * text. unbind nulls the same ten fields.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.RiseNumberTextView;

public class MainListAdapter$ViewHolder8$$ViewBinder<T extends MainListAdapter.ViewHolder8> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.flex_img_bg, "field 'flexImgBg'");
    target.flexImgBg = finder.castView(view, R.id.flex_img_bg, "field 'flexImgBg'");
    view = finder.findRequiredView(source, R.id.bg_color_root_bg, "field 'bgColorRootBg'");
    target.bgColorRootBg = finder.castView(view, R.id.bg_color_root_bg, "field 'bgColorRootBg'");
    // bg_color_root_bg and bg_color_root are separate containers, and the adapter adds a copy of
    // each tile to both.
    view = finder.findRequiredView(source, R.id.bg_color_root, "field 'bgColorRoot'");
    target.bgColorRoot = finder.castView(view, R.id.bg_color_root, "field 'bgColorRoot'");
    view = finder.findRequiredView(source, R.id.bg_color_root_cover, "field 'bgColorRootCover'");
    target.bgColorRootCover = finder.castView(view, R.id.bg_color_root_cover, "field 'bgColorRootCover'");
    view = finder.findRequiredView(source, R.id.rl_root_main, "field 'rlRootMain'");
    target.rlRootMain = finder.castView(view, R.id.rl_root_main, "field 'rlRootMain'");
    // tv24Hour1 is assigned as a RiseNumberTextView, the holder's declared type; the adapter
    // writes the booked count into it and sets its tag.
    view = finder.findRequiredView(source, R.id.tv_24_hour_1, "field 'tv24Hour1'");
    target.tv24Hour1 = finder.castView(view, R.id.tv_24_hour_1, "field 'tv24Hour1'");
    view = finder.findRequiredView(source, R.id.tv_year_num, "field 'tvYearNum'");
    target.tvYearNum = finder.castView(view, R.id.tv_year_num, "field 'tvYearNum'");
    view = finder.findRequiredView(source, R.id.tv_famliy_num, "field 'tvFamliyNum'");
    target.tvFamliyNum = finder.castView(view, R.id.tv_famliy_num, "field 'tvFamliyNum'");
    view = finder.findRequiredView(source, R.id.ll_words, "field 'llWords'");
    target.llWords = finder.castView(view, R.id.ll_words, "field 'llWords'");
  }

  @Override public void unbind(T target) {
    target.topLine = null;
    target.flexImgBg = null;
    target.bgColorRootBg = null;
    target.bgColorRoot = null;
    target.bgColorRootCover = null;
    target.rlRootMain = null;
    target.tv24Hour1 = null;
    target.tvYearNum = null;
    target.tvFamliyNum = null;
    target.llWords = null;
  }
}

/*
 * Wires a ServiceProductInfoFragment to its inflated layout. bind looks up each required view by
 * ID in source, casts it to the field's type and stores it on the target, and gives four IDs a
 * click listener that forwards to the target. unbind nulls every field that bind filled, so it is
 * meant to follow a bind on the same target. Both methods cover the same field set, so adding a
 * bound view means editing both.
 */
package com.selrorix.android.apps.customer.serviceproduct.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.FlowLayout;

public class ServiceProductInfoFragment$$ViewBinder<T extends ServiceProductInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the Finder, which fails when the ID is absent from source and uses
   * the quoted description in its message, so the layout must contain every ID below; the single
   * view variable is reused for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_product_icon, "field 'imgProductIcon'");
    target.imgProductIcon = finder.castView(view, R.id.img_product_icon, "field 'imgProductIcon'");
    view = finder.findRequiredView(source, R.id.tv_service_name, "field 'tvServiceName'");
    target.tvServiceName = finder.castView(view, R.id.tv_service_name, "field 'tvServiceName'");
    view = finder.findRequiredView(source, R.id.service_price, "field 'servicePrice'");
    target.servicePrice = finder.castView(view, R.id.service_price, "field 'servicePrice'");
    view = finder.findRequiredView(source, R.id.sercie_sale_num_per_month, "field 'sercieSaleNumPerMonth'");
    target.sercieSaleNumPerMonth = finder.castView(view, R.id.sercie_sale_num_per_month, "field 'sercieSaleNumPerMonth'");
    view = finder.findRequiredView(source, R.id.conment_num, "field 'conmentNum'");
    target.conmentNum = finder.castView(view, R.id.conment_num, "field 'conmentNum'");
    // This view both fills a field and gets a click listener, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.rb_prduct_ratebar, "field 'rbPrductRatebar' and method 'onClick'");
    target.rbPrductRatebar = finder.castView(view, R.id.rb_prduct_ratebar, "field 'rbPrductRatebar'");
    // DebouncingOnClickListener ignores rapid repeat clicks; like the other three listeners it
    // calls the one target.onClick, which tells the sources apart by view ID.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment_score, "field 'tvCommentScore'");
    target.tvCommentScore = finder.castView(view, R.id.tv_comment_score, "field 'tvCommentScore'");
    // The tag layout is bound the same way as the rating bar: it is stored in a field and also
    // forwards its clicks to onClick.
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout' and method 'onClick'");
    target.flowLayout = finder.castView(view, R.id.flowLayout, "field 'flowLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.webview_prod_intro, "field 'webviewProdIntro'");
    target.webviewProdIntro = finder.castView(view, R.id.webview_prod_intro, "field 'webviewProdIntro'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.kong, "field 'kong'");
    target.kong = finder.castView(view, R.id.kong, "field 'kong'");
    // The field name and the resource ID are spelled differently here; the description quotes the
    // field name so a lookup failure points to the right member.
    view = finder.findRequiredView(source, R.id.sercie_go_to_rechange, "field 'serviceGoToRechange' and method 'onClick'");
    target.serviceGoToRechange = finder.castView(view, R.id.sercie_go_to_rechange, "field 'serviceGoToRechange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.mScrollView, "field 'mScrollView'");
    // This ID gets a listener but no field, so there is nothing for unbind to clear for it.
    view = finder.findRequiredView(source, R.id.sercie_go_to_rechange_logo, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind are not removed
   * from the views.
   */
  @Override public void unbind(T target) {
    target.imgProductIcon = null;
    target.tvServiceName = null;
    target.servicePrice = null;
    target.sercieSaleNumPerMonth = null;
    target.conmentNum = null;
    target.rbPrductRatebar = null;
    target.tvCommentScore = null;
    target.flowLayout = null;
    target.webviewProdIntro = null;
    target.progressWheel = null;
    target.kong = null;
    target.serviceGoToRechange = null;
    target.mScrollView = null;
  }
}

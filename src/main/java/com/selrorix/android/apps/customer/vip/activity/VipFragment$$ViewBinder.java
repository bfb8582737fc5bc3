/*
 * Fills VipFragment's view fields from an inflated layout and clears them again. bind looks up
 * each view by id in the source and casts it to the field's type. unbind nulls the same eight
 * fields, so both methods must list the same fields. VipFragment calls bind every time it creates
 * its view and unbind when the view is destroyed.
 */
package com.selrorix.android.apps.customer.vip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.R;

public class VipFragment$$ViewBinder<T extends VipFragment>
        implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // findRequiredView reports a failure naming the field when the id is absent, and castView does
    // the same when the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.un_login_user_head, "field 'unLoginUserHead'");
    target.unLoginUserHead = (ImageView) finder.castView(view, R.id.un_login_user_head, "field 'unLoginUserHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_warning1, "field 'tvWarning1'");
    target.tvWarning1 = (TextView) finder.castView(view, R.id.tv_warning1, "field 'tvWarning1'");
    view = (View) finder.findRequiredView(source, R.id.tv_warning2, "field 'tvWarning2'");
    target.tvWarning2 = (TextView) finder.castView(view, R.id.tv_warning2, "field 'tvWarning2'");
    view = (View) finder.findRequiredView(source, R.id.tv_qiandao, "field 'tvQiandao'");
    target.tvQiandao = (TextView) finder.castView(view, R.id.tv_qiandao, "field 'tvQiandao'");
    view = (View) finder.findRequiredView(source, R.id.jifenDetail, "field 'jifenDetail'");
    target.jifenDetail = (RelativeLayout) finder.castView(view, R.id.jifenDetail, "field 'jifenDetail'");
    view = (View) finder.findRequiredView(source, R.id.linerarJifen, "field 'linerarJifen'");
    target.linerarJifen = (LinearLayout) finder.castView(view, R.id.linerarJifen, "field 'linerarJifen'");
    view = (View) finder.findRequiredView(source, R.id.loadingProgressIndicator, "field 'loadingProgressIndicator'");
    // No cast is needed because the field is declared as a plain View.
    target.loadingProgressIndicator = view;
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (KCWebView) finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override
  public void unbind(T target)
  {
    // After this the fields are null until bind runs again, so fragment code that runs between
    // unbind and the next bind sees null views.
    target.unLoginUserHead = null;
    target.tvWarning1 = null;
    target.tvWarning2 = null;
    target.tvQiandao = null;
    target.jifenDetail = null;
    target.linerarJifen = null;
    target.loadingProgressIndicator = null;
    target.mWebView = null;
  }
}

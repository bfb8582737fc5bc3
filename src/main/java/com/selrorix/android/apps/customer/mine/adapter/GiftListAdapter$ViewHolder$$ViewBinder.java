/*
 * Connects the ten view fields of a gift card row holder to their views by resource id and clears
 * them in unbind. Each lookup is required, so a row layout missing any of these ids makes bind
 * fail with the quoted field name instead of leaving a null field. castView then checks that each
 * view matches its field's declared type, such as the LinearLayout containers that later receive
 * added text lines.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class GiftListAdapter$ViewHolder$$ViewBinder<T extends GiftListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter; each pair only reads source and writes one field on
   * target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_card_name, "field 'textViewCardName'");
    target.textViewCardName = finder.castView(view, R.id.textView_card_name, "field 'textViewCardName'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.content_down, "field 'contentDown'");
    target.contentDown = finder.castView(view, R.id.content_down, "field 'contentDown'");
    view = finder.findRequiredView(source, R.id.change_service, "field 'changeService'");
    target.changeService = finder.castView(view, R.id.change_service, "field 'changeService'");
    view = finder.findRequiredView(source, R.id.rl_zengsong, "field 'rlZengsong'");
    target.rlZengsong = finder.castView(view, R.id.rl_zengsong, "field 'rlZengsong'");
    view = finder.findRequiredView(source, R.id.tv_jihuo, "field 'tvJihuo'");
    target.tvJihuo = finder.castView(view, R.id.tv_jihuo, "field 'tvJihuo'");
    view = finder.findRequiredView(source, R.id.jihuo_info, "field 'jihuoInfo'");
    target.jihuoInfo = finder.castView(view, R.id.jihuo_info, "field 'jihuoInfo'");
    view = finder.findRequiredView(source, R.id.rl_jihuo, "field 'rlJihuo'");
    target.rlJihuo = finder.castView(view, R.id.rl_jihuo, "field 'rlJihuo'");
    view = finder.findRequiredView(source, R.id.timeinfo, "field 'timeinfo'");
    target.timeinfo = finder.castView(view, R.id.timeinfo, "field 'timeinfo'");
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
    target.rootview = finder.castView(view, R.id.rootview, "field 'rootview'");
  }

  /**
   * Sets every field bound above to null. A field added to bind must also be added here so the
   * holder drops all its views.
   */
  @Override public void unbind(T target) {
    target.textViewCardName = null;
    target.layoutContent = null;
    target.contentDown = null;
    target.changeService = null;
    target.rlZengsong = null;
    target.tvJihuo = null;
    target.jihuoInfo = null;
    target.rlJihuo = null;
    target.timeinfo = null;
    target.rootview = null;
  }
}

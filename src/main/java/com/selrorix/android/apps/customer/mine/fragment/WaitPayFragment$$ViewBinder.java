/*
 * Looks up the list, loading and empty-state views that a WaitPayFragment needs in a given root
 * and assigns them to the fragment's fields. It sets those fields back to null on unbind, so the
 * fragment's null checks can detect views that are gone.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class WaitPayFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.fragment.WaitPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error that findRequiredView raises when no
    // view with this id exists.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
    target.llShowLoading = finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
    view = finder.findRequiredView(source, R.id.ll_empty_order, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty_order, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references after onDestroyView is what the fragment's callbacks test for
    // before touching the views.
    target.listView = null;
    target.llShowLoading = null;
    target.llEmpty = null;
  }
}

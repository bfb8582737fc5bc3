/*
 * Binds the one image field of ServerAdapter.ServerHolder with findRequiredView and a cast, and
 * nulls it in unbind.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class ServerAdapter$ServerHolder$$ViewBinder<T extends ServerAdapter.ServerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_server, "field 'imageServer'");
    target.imageServer = finder.castView(view, R.id.image_server, "field 'imageServer'");
  }

  @Override public void unbind(T target) {
    target.imageServer = null;
  }
}

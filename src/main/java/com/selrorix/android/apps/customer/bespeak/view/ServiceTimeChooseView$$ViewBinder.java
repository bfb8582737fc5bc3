/*
 * Binds ServiceTimeChooseView's cancel and confirm text views, its wheel view and its title from a
 * source view, and each one must be present. Cancel and confirm clicks go to the target's onClick
 * through debouncing listeners; wheelView and title get no listener. unbind nulls all four fields.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class ServiceTimeChooseView$$ViewBinder<T extends ServiceTimeChooseView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent. The description string names the field and, for
    // clickable views, the method for that failure message.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // wheelView is only stored, not wired for clicks. The host reads its selected indices when
    // confirm is pressed.
    view = finder.findRequiredView(source, R.id.wheel_view, "field 'wheelView'");
    target.wheelView = finder.castView(view, R.id.wheel_view, "field 'wheelView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared; listeners set in bind remain on the views.
    target.cancel = null;
    target.confirm = null;
    target.wheelView = null;
    target.title = null;
  }
}

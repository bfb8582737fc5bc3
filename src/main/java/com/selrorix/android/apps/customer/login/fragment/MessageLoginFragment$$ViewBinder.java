/*
 * Wires the views of the SMS login screen into MessageLoginFragment's fields and routes their
 * clicks to its onClick. bind looks up fourteen views in source by resource id, casts each to the
 * field's declared type and stores it on the target. Five of those views also get a click listener
 * that forwards to target.onClick. unbind clears the same fourteen fields, so the fields hold
 * views only between a bind call and the matching unbind.
 */
package com.selrorix.android.apps.customer.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class MessageLoginFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.login.fragment.MessageLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target rather than view, so
    // reassigning view afterwards does not change which fragment receives the click.
    View view;
    // findRequiredView throws, with this description in the message, when the id is absent from
    // source, so a layout missing any of these ids fails at bind time instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.editText_input_phone, "field 'editTextInputPhone'");
    // castView converts the found view to the field's declared type, here ClearEditText; a layout
    // element of an incompatible type fails here with the same description.
    target.editTextInputPhone = finder.castView(view, R.id.editText_input_phone, "field 'editTextInputPhone'");
    view = finder.findRequiredView(source, R.id.imageView_phone_down, "field 'imageViewPhoneDown'");
    target.imageViewPhoneDown = finder.castView(view, R.id.imageView_phone_down, "field 'imageViewPhoneDown'");
    view = finder.findRequiredView(source, R.id.editText_input_password, "field 'editTextInputPassword'");
    target.editTextInputPassword = finder.castView(view, R.id.editText_input_password, "field 'editTextInputPassword'");
    // The description names both a field and a method because this view is stored in imageViewCode
    // and its clicks also go to onClick.
    view = finder.findRequiredView(source, R.id.imageView_code, "field 'imageViewCode' and method 'onClick'");
    target.imageViewCode = finder.castView(view, R.id.imageView_code, "field 'imageViewCode'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onClick once; the other four clickable views use the same listener
    // type.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // p0 is the clicked view; onClick switches on its id, so one method serves all five
          // clickable views.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editText_input_code, "field 'editTextInputCode'");
    target.editTextInputCode = finder.castView(view, R.id.editText_input_code, "field 'editTextInputCode'");
    view = finder.findRequiredView(source, R.id.textView_time_phone, "field 'textViewTimePhone'");
    target.textViewTimePhone = finder.castView(view, R.id.textView_time_phone, "field 'textViewTimePhone'");
    view = finder.findRequiredView(source, R.id.linear_time_phone, "field 'linearTimePhone'");
    target.linearTimePhone = finder.castView(view, R.id.linear_time_phone, "field 'linearTimePhone'");
    view = finder.findRequiredView(source, R.id.textView_sendcode, "field 'textViewSendcode' and method 'onClick'");
    target.textViewSendcode = finder.castView(view, R.id.textView_sendcode, "field 'textViewSendcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_sendcode_find, "field 'textViewSendcodeFind'");
    target.textViewSendcodeFind = finder.castView(view, R.id.textView_sendcode_find, "field 'textViewSendcodeFind'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_newUserRegist_check, "field 'textViewNewUserRegistCheck'");
    target.textViewNewUserRegistCheck = finder.castView(view, R.id.textView_newUserRegist_check, "field 'textViewNewUserRegistCheck'");
    view = finder.findRequiredView(source, R.id.textView_newUserRegist, "field 'textViewNewUserRegist' and method 'onClick'");
    target.textViewNewUserRegist = finder.castView(view, R.id.textView_newUserRegist, "field 'textViewNewUserRegist'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_newUserRegist_layout, "field 'textViewNewUserRegistLayout' and method 'onClick'");
    target.textViewNewUserRegistLayout = finder.castView(view, R.id.textView_newUserRegist_layout, "field 'textViewNewUserRegistLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets the same fourteen fields to null but leaves the click listeners attached to the views;
   * reading any of these fields after this call gives null.
   */
  @Override
  public void unbind(T target) {
    target.editTextInputPhone = null;
    target.imageViewPhoneDown = null;
    target.editTextInputPassword = null;
    target.imageViewCode = null;
    target.editTextInputCode = null;
    target.textViewTimePhone = null;
    target.linearTimePhone = null;
    target.textViewSendcode = null;
    target.textViewSendcodeFind = null;
    target.llLogin = null;
    target.tvLogin = null;
    target.textViewNewUserRegistCheck = null;
    target.textViewNewUserRegist = null;
    target.textViewNewUserRegistLayout = null;
  }
}

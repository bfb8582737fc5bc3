/*
 * Dialog fragment that asks for the payment passphrase before a balance payment is sent.
 * PaymentComponent creates it, sets owner before showing it, and sets passwordError to say whether
 * this showing follows a failed attempt. Once the layout is inflated, clicks on the verify button
 * go to owner, whose onClick reads the password field; a text watcher keeps the button disabled
 * until something is typed. Cancelling hides the soft keyboard and tells owner the payment was
 * canceled.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;

public class PaymentComponent$AskPayPassphraseDialog extends DialogUtil.SimpleDialogFragment {
		/**
		 * Must be set before the dialog is shown, because onContentViewCreated and onCancel both
		 * call through it.
		 */
		PaymentComponent owner;
		/**
		 * True when the dialog is shown again after a failed attempt; the message line left by
		 * that attempt is then cleared and hidden.
		 */
		boolean passwordError;

		public PaymentComponent$AskPayPassphraseDialog() {
			super();
			passwordError = false;
			layoutId = R.layout.dialog_prompt_pay_password;
		}

		@Override
		public final void onContentViewCreated(View contentView) {
			EditText passwordField = (EditText) contentView.findViewById(R.id.password);
			View verifyButton = contentView.findViewById(R.id.verify_pay_password);
			verifyButton.setOnClickListener(owner);
			ViewUtil.addTextWatcher(passwordField, new PasswordTextWatcher(this, verifyButton));
			if (passwordError) {
				TextView message = (TextView) contentView.findViewById(R.id.message);
				ViewUtil.clearText(message);
				message.setVisibility(View.GONE);			
			}
		}
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			return super.onCreateDialog(savedInstanceState);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			ViewUtil.hideSoftInput(getView());
			owner.cancelPayment();
		}
	
		/**
		 * The verify button is enabled only while a passphrase is typed.
		 */
		static final class PasswordTextWatcher implements TextWatcher {
			private final PaymentComponent$AskPayPassphraseDialog dialog;
			private final View verifyButton;

			PasswordTextWatcher(PaymentComponent$AskPayPassphraseDialog dialog, View verifyButton) {
				this.dialog = dialog;
				this.verifyButton = verifyButton;
				// Starts disabled because a freshly built field is empty; afterTextChanged turns
				// it on again.
				verifyButton.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any typed character enables the button, and clearing the field disables it, so
				// owner's empty-text check in onClick is a second guard.
				verifyButton.setEnabled(s.length() > 0);
			}
		}
	}

/*
 * Shows a dialog with a scrollable message plus a confirm and a cancel button, each of which only
 * dismisses the dialog until a caller swaps in its own text and listener. Every constructor binds
 * all views through initView, so the setters and hide methods can be called right after
 * construction. Hiding either button also hides the divider between them.
 */
package com.selrorix.android.apps.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

public class ConfirmDialog extends Dialog {
	private String message;
	private Button confirmButton;
	private Button cancelButton;
	private TextView contentText;
	private ImageView divider;

	public ConfirmDialog(Context context) {
		super(context, R.style.dialog);
		// A single space is shown when no message is given; setContent can replace it later.
		this.message = " ";
		this.initView();
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, R.style.dialog);
		this.message = " ";
		this.initView();
	}

	public ConfirmDialog(Context context, String message) {
		super(context, R.style.dialog);
		this.message = message;
		this.initView();
	}

	// 初始化 dialog 的 view
	private void initView() {
		setContentView(R.layout.dialog_confirm_order);
		this.contentText = (TextView) findViewById(R.id.confirm_dialog_content);
		// The movement method lets a long message scroll inside the text view.
		this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.confirmButton = (Button) findViewById(R.id.confirm_dialog_confirm);
		this.cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel);
		this.contentText.setText(this.message);
		this.divider = (ImageView) findViewById(R.id.confirm_dialog_line);
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
	}

	// 重新設定 text 內容
	public void setContent(String content) {
		this.contentText.setText(content);
	}

	// 重新設定 confirm button
	public void setConfirmButton(String text, View.OnClickListener onClickListener) {
		this.confirmButton.setText(text);
		// This replaces the default dismiss listener, so a click leaves the dialog open unless the
		// new listener dismisses it.
		this.confirmButton.setOnClickListener(onClickListener);
	}

	// 重新設定 cancel button
	public void setCancelButton(String text, View.OnClickListener onClickListener) {
		this.cancelButton.setText(text);
		this.cancelButton.setOnClickListener(onClickListener);
	}

	/**
	 * Alias of setConfirmButton for callers that use positive and negative naming.
	 */
	public void setPositiveButton(String text, View.OnClickListener onClickListener) {
		setConfirmButton(text, onClickListener);
	}

	public void setNegativeButton(String text, View.OnClickListener onClickListener) {
		setCancelButton(text, onClickListener);
	}

	public void hideNegativeButton() {
		hideCancel();
	}

	// dialog 隱藏 cancel button
	public void hideCancel() {
		// GONE removes the button from the layout. The divider goes too, since one button has
		// nothing beside it to separate.
		this.cancelButton.setVisibility(View.GONE);
		this.divider.setVisibility(View.GONE);
	}

	// dialog 隱藏 confirm button
	public void hideConfirm() {
		this.confirmButton.setVisibility(View.GONE);
		this.divider.setVisibility(View.GONE);
	}
}

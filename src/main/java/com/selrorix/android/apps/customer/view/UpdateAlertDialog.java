/*
 * A dialog with a message and two buttons, whose views are looked up once in the constructor. The
 * setters pass text and click listeners straight to those held views.
 */
package com.selrorix.android.apps.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

/**
 * 版本更新提示框, 创建即显示; cancelable 为 false 时(强制更新)返回键和外部点击不能关闭
 */
public class UpdateAlertDialog extends Dialog {
    private TextView messageText;
    private Button positiveButton;
    private Button negativeButton;

    public UpdateAlertDialog(Context context, boolean cancelable) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update);
        messageText = (TextView) findViewById(R.id.update_dialog_message);
        positiveButton = (Button) findViewById(R.id.update_dialog_positive);
        negativeButton = (Button) findViewById(R.id.update_dialog_negative);
        // Back-key cancelling and outside-touch cancelling both follow the single cancelable
        // argument.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // The dialog is shown before the caller can set the message or buttons, so the setters
        // change a dialog that is already on screen.
        show();
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // The listener replaces any earlier one and does not dismiss the dialog itself; call
        // dismiss inside it to close the dialog.
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }
}

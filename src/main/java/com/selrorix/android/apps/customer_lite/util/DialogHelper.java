/*
 * Builds the content view of a dialog and sends button taps to the listeners given for them. The
 * order of calls matters: newInstance, then inflateContentView, which finds the buttons, then
 * bindListeners, which attaches to those buttons only, and the owner must set dialog before a tap
 * for listeners to receive it and for dismissal to happen. With a custom layout no buttons are
 * found, so bindListeners attaches nothing. Both buttons send taps to onClick, which picks the
 * listener by which view was tapped.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;

/**
 * Builds the content of the app's own dialogs (title, message, two buttons, or a custom layout)
 * and passes button taps to the listeners with the dialog they belong to.
 */
final class DialogHelper implements View.OnClickListener {

    /**
     * Set by the owner; while it is null listeners get null as their dialog and nothing is
     * dismissed.
     */
    Dialog dialog;
    private final boolean dismissOnClick;
    /**
     * -1 means the standard layout is used.
     */
    private final int layoutId;
    private View positiveButton;
    private View negativeButton;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private DialogHelper(boolean dismissOnClick, int layoutId) {
        this.dismissOnClick = dismissOnClick;
        this.layoutId = layoutId;
    }

    static DialogHelper newInstance(boolean dismissOnClick, int layoutId) {
        return new DialogHelper(dismissOnClick, layoutId);
    }

    /**
     * The custom layout when one was given, else the standard one with the texts filled in;
     * a button without text is hidden.
     */
    View inflateContentView(LayoutInflater inflater, CharSequence title, CharSequence message,
            CharSequence positiveText, CharSequence negativeText) {
        if (layoutId != -1) {
            return inflater.inflate(layoutId, null);
        }
        View view = inflater.inflate(R.layout.dialog_simple, null);
        setText(view, android.R.id.title, title);
        setText(view, android.R.id.message, message);
        positiveButton = setText(view, android.R.id.button1, positiveText);
        negativeButton = setText(view, android.R.id.button2, negativeText);
        return view;
    }

    /**
     * Each id must exist in dialog_simple; a view with empty text is hidden, so a dialog can have
     * one button or none.
     */
    private static View setText(View root, int id, CharSequence text) {
        TextView view = (TextView) root.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Has to come after inflateContentView, since before it both buttons are null and no click
     * listener is set.
     */
    void bindListeners(DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative) {
        positiveListener = positive;
        negativeListener = negative;
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button is treated as the negative one.
        DialogInterface.OnClickListener listener = v == positiveButton ? positiveListener : negativeListener;
        int which = v == positiveButton ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        // The dialog closes when dismissOnClick is set or when no listener handled the tap; with a
        // listener and dismissOnClick false, it stays open.
        if (dialog != null && (dismissOnClick || listener == null)) {
            dialog.dismiss();
        }
    }
}

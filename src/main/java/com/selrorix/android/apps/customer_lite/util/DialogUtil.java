/*
 * Builds and shows dialogs in three ways. Two static helpers share createDialog to show an
 * AppCompatDialog whose content view and button listeners come from a DialogHelper. A third helper
 * shows a standard AlertDialog with the app's alert style. SimpleDialogFragment lets a caller
 * either fill in title, message and button fields or set a layout id. Every static helper shows
 * the dialog before returning it, so the caller gets a dialog that is already visible. Listeners
 * are bound through DialogHelper only when the built-in layout is used.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selrorix.android.apps.customer_lite.R;

/**
 * 对话框工具类
 */
public final class DialogUtil {

    /**
     * 简易自定义消息对话框
     * @param context
     * @param message
     * @param buttonText
     * @param positiveListener
     * @return 对话框
     */
    public static AppCompatDialog showMessageDialog(Context context, CharSequence message, CharSequence buttonText,
            DialogInterface.OnClickListener positiveListener) {
        // Only one button is filled in: the text and listener go into the negative slot, while the
        // positive text and listener are null, so the helper receives no positive button text.
        return createDialog(context, message, null, null, buttonText, positiveListener);
    }

    /**
     * 简易自定义确认对话框
     * @param context
     * @param message
     * @param positiveText
     * @param positiveListener
     * @param negativeText
     * @param negativeListener
     * @return 对话框
     */
    public static AppCompatDialog showTwoButtonDialog(Context context, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        // Same path as showMessageDialog, with both button slots filled in, so the two helpers
        // differ only in the arguments they pass to createDialog.
        return createDialog(context, message, positiveText, positiveListener, negativeText,
                negativeListener);
    }

    /**
     * 标准警告对话框
     * @param context
     * @param message
     * @param positiveText
     * @param positiveListener
     * @param negativeText
     * @param negativeListener
     * @return 对话框
     */
    public static AlertDialog showAlertDialog(Context context, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {

        // Unlike the other helpers, this one uses the platform AlertDialog layout through the
        // builder and does not go through DialogHelper or the custom dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setMessage(message);
        builder.setNegativeButton(positiveText, positiveListener);
        builder.setPositiveButton(negativeText, negativeListener);
        // A cancelable dialog can be dismissed with the back key without either listener being
        // called.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 创建对话框
     * @param context
     * @param message
     * @param positiveText
     * @param positiveListener
     * @param negativeText
     * @param negativeListener
     * @return 对话框
     */
    private static AppCompatDialog createDialog(Context context, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
            CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        // The custom theme is applied when the dialog is built, before the helper's view is set as
        // its content.
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.CustomDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A layout id of -1 means no custom layout, the same convention SimpleDialogFragment uses,
        // so the helper inflates its built-in view with the given message and button texts.
        // Passing false here is the only difference from the fragment path, which passes true.
        DialogHelper helper = DialogHelper.newInstance(false, -1);
        View contentView = helper.inflateContentView(inflater, null, message, positiveText,
                negativeText);
        helper.dialog = dialog;
        helper.bindListeners(positiveListener, negativeListener);

        // The content view is set before show, so the dialog appears with the inflated view
        // already attached.
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * 支持定制布局的对话框片段
     *
     */
	public static class SimpleDialogFragment extends DialogFragment {

        /**
         * These package-visible fields are read only in onCreateDialog, so they must be filled in
         * before the fragment is shown; changing them afterwards does not affect a dialog that
         * already exists.
         */
        CharSequence title;
        CharSequence message;
        CharSequence positiveText;
        CharSequence negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        View contentView;

        private DialogHelper dialogHelper;

        /**
         * Any value other than -1 switches the fragment to the custom layout path, where title,
         * message, button texts and listeners are ignored.
         */
        public int layoutId = -1;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returns the view built in onCreateDialog. DialogFragment creates the dialog before
            // asking for the view, so contentView is already set here; the method is final so
            // subclasses cannot replace that view.
            return this.contentView;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // For example, layoutId 7 gives true and the helper inflates that layout, while the
            // default -1 gives false and the built-in layout is filled from the fields.
            boolean useCustomLayout = -1 != layoutId;

            dialogHelper = DialogHelper.newInstance(true, layoutId);
            if (useCustomLayout) {
                // On the custom path all texts are passed as null, so the layout's own contents
                // are shown unchanged. getActivity must be non-null, so this only works while the
                // fragment is attached.
                contentView = dialogHelper.inflateContentView(getActivity().getLayoutInflater(), null, null, null, null);
            } else {
                contentView = dialogHelper.inflateContentView(getActivity().getLayoutInflater(), this.title, this.message,
                        this.positiveText, this.negativeText);
            }
            dialogHelper.dialog = dialog;

            // Listeners are bound only for the built-in layout. With a custom layout, a subclass
            // wires its own views in onContentViewCreated.
            if (!useCustomLayout) {
                dialogHelper.bindListeners(this.positiveListener, this.negativeListener);
            }

            // Window features must be requested before content is added to the dialog;
            // DialogFragment sets the content view later, so this call is made at this point.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // This hook runs after the helper has its dialog, so an override can find views in
            // contentView and dismiss the dialog.
            onContentViewCreated(contentView);

            return dialog;
        }

        /**
         * 内容视图已创建
         * @param contentRootView
         */
        public void onContentViewCreated(View contentRootView) {
        }

    }

}

/*
 * Lets the user choose a payment password of at least six characters and posts it to the API as
 * the "newPayPwd" parameter. The password is typed once while it is shown, or twice while it is
 * masked. Text watchers enable the submit button only when the needed fields hold text, and they
 * flag a mismatched confirmation as soon as it is long enough. The visibility toggle switches the
 * password field's input type and expands or collapses the confirmation field; passwordHidden, set
 * there, decides whether the confirmation is checked. A successful reply refreshes the account,
 * sets RESULT_OK and finishes the activity from the button of the message it shows. Failures show
 * an error text instead.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.AccountSync;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.FieldAnimations;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

import de.halfreal.spezi.views.ProgressButton;

public class SetupPaymentPassphraseActivity extends BaseAuthorizedActivity {

    private ImageButton visibilityToggle;
    EditText passwordInput;
    private View confirmField;
    EditText confirmInput;
    ProgressButton submitButton;

    /**
     * True while the password is masked. It starts true, so the confirmation is required until the
     * toggle reveals the password.
     */
    boolean passwordHidden = true;
    private ViewGroup fieldset;

    /**
     * Precondition: the field's parent is a ViewGroup, which ViewUtil.showError receives along
     * with the field; any other parent throws ClassCastException.
     */
    static void showFieldError(EditText field, String error) {
        ViewGroup group = (ViewGroup) field.getParent();
        ViewUtil.showError(group, field, error);
    }

    static void onSetPassphraseResult(SetupPaymentPassphraseActivity activity, ApiResponse response) {
        // On success the activity stays open until the message's button is clicked, and
        // PassphraseSetListener then dismisses the dialog and finishes.
        if (ResponseChecker.isSuccess(response)) {
            AccountSync.refresh(activity);
            activity.setResult(RESULT_OK);
            ToastUtil.show(activity, response.responseStatus.message, new PassphraseSetListener(activity));
        } else {
            activity.submitButton.a();
            // When ResponseErrorHandler.handle returns false, the reply's own message is shown,
            // falling back to the fixed failure text.
            if (!ResponseErrorHandler.handle(activity, response)) {
                ToastUtil.show(activity, ResponseChecker.messageOf(response, "设置支付密码失败"));
            }
        }
    }

    /**
     * Compares the current text of both fields. On a mismatch it opens the keyboard on the
     * confirmation field, shows the mismatch error there and returns false.
     */
    static boolean isConfirmationMatched(SetupPaymentPassphraseActivity activity) {
        boolean matched;
        if (activity.passwordInput.getText().toString().equals(activity.confirmInput.getText().toString())) {
            matched = true;
        } else {
            ViewUtil.showSoftInput(activity.confirmInput);
            showFieldError(activity.confirmInput, "两次输入不一致");
            matched = false;
        }
        return matched;
    }

    /**
     * Error path for requests that end with no reply; it shows the fixed failure text.
     */
    static void onSetPassphraseFailed(SetupPaymentPassphraseActivity activity) {
        ToastUtil.show(activity, "设置支付密码失败");
        activity.submitButton.a();
    }

    final void submitForm() {
        ViewUtil.hideSoftInput((View) submitButton);
        submitButton.b();

        final String password = passwordInput.getText().toString();
        final String confirm = confirmInput.getText().toString();

        // Checks run in order and stop at the first failure: password empty, password under six
        // characters, and then, only while the password is masked, the same two checks and
        // equality for the confirmation. For example, "abc123" shown is posted at once, while
        // "abc123" masked with confirmation "abc12" fails on length.
        boolean canPost = false;
        if (TextUtils.isEmpty(password)) {
            showFieldError(passwordInput, "不能为空");
        } else if (6 > password.length()) {
            showFieldError(passwordInput, String.format("不能少于%s个字符", new Object[]{6}));
        } else if (!passwordHidden) {
            // A visible password needs no confirmation
            canPost = true;
        } else if (TextUtils.isEmpty(confirm)) {
            showFieldError(confirmInput, "不能为空");
        } else if (6 > confirm.length()) {
            showFieldError(confirmInput, String.format("不能少于%s个字符", new Object[]{6}));
        } else if (!password.equals(confirm)) {
            ViewUtil.showSoftInput(confirmInput);
            showFieldError(confirmInput, "两次输入不一致");
        } else {
            canPost = true;
        }

        // Any failed check ends here without a request.
        if (!canPost) {
            submitButton.a();
            return;
        }

        ApiClient client = ApiClientProvider.get(this).getApiClient();
        final String newPassword = passwordInput.getText().toString();
        PaymentCallback callback = new PaymentCallback(SetupPaymentPassphraseActivity.this);
        // newPassword holds the same text as password, and only the password is sent, never the
        // confirmation.
        client.setPayPasword(RequestParamsFactory.create("newPayPwd", newPassword), callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.variation_switcher:
                // The toggle is selected while the password is shown, so a selected toggle means
                // this click masks it. For example, selected true gives the masked input type and
                // sets passwordHidden to true, and the confirmation field expands.
                boolean selected = visibilityToggle.isSelected();
                int inputType = selected ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                // The caret position is saved before the input type changes and put back
                // afterwards when it was past the start.
                int selectionStart = passwordInput.getSelectionStart();
                passwordInput.setInputType(inputType);
                if (selectionStart > 0) {
                    passwordInput.setSelection(selectionStart);
                }
                passwordHidden = selected;
                visibilityToggle.setSelected(!passwordHidden);
                // Same rule as ConfirmWatcher, rerun here because masking the password makes an
                // empty confirmation block submission again.
                submitButton.setEnabled(passwordInput.length() > 0
                        && (!passwordHidden || confirmInput.length() > 0));

                if (passwordHidden) {
                    FieldAnimations.expand(fieldset, confirmField);
                } else {
                    FieldAnimations.collapse(fieldset, confirmField);
                }
                break;
            case R.id.action_complete:
                submitForm();
                break;
            default:
                ViewUtil.hideSoftInput((View) submitButton);
                // Any other click hides the keyboard and then goes to the base class.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_payment_passphrase);
        setTitleResId(R.string.title_setup_payment_passphrase);
        bindUpButton();

        fieldset = (ViewGroup) findViewById(R.id.fieldset);
        confirmField = fieldset.findViewById(R.id.confirm);
        visibilityToggle = (ImageButton) findViewById(R.id.variation_switcher);

        passwordInput = (EditText) findViewById(R.id.password);
        confirmInput = (EditText) findViewById(R.id.confirm_password);
        submitButton = (ProgressButton) findViewById(R.id.action_complete);

        visibilityToggle.setOnClickListener(this);
        // PassphraseTextWatcher watches only the confirmation. A single ConfirmWatcher instance
        // serves both fields, because its check reads both.
        confirmInput.addTextChangedListener(new PassphraseTextWatcher(this));
        ConfirmWatcher confirmWatcher = new ConfirmWatcher(this);
        ViewUtil.addTextWatcher(passwordInput, confirmWatcher);
        ViewUtil.addTextWatcher(confirmInput, confirmWatcher);
        submitButton.setOnClickListener(this);
    }

    static final class PaymentCallback implements ResponseListener<ApiResponse> {
        private final SetupPaymentPassphraseActivity activity;

        PaymentCallback(SetupPaymentPassphraseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            onSetPassphraseResult(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onSetPassphraseFailed(activity);
        }
    }

    /**
     * Finishes the activity from the success message's button after the dialog is dismissed;
     * RESULT_OK was already set before the message appeared.
     */
    static final class PassphraseSetListener implements DialogInterface.OnClickListener {
        private final SetupPaymentPassphraseActivity activity;

        PassphraseSetListener(SetupPaymentPassphraseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }

    static final class PassphraseTextWatcher implements TextWatcher {
        private final SetupPaymentPassphraseActivity activity;

        PassphraseTextWatcher(SetupPaymentPassphraseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A confirmation as long as the password is checked at once.
            if (s.length() >= activity.passwordInput.length()) {
                isConfirmationMatched(activity);
            }
        }
    }

    static final class ConfirmWatcher implements TextWatcher {
        private final SetupPaymentPassphraseActivity activity;

        ConfirmWatcher(SetupPaymentPassphraseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is usable once both fields hold something (or the password alone while shown).
            boolean ready = activity.passwordInput.length() > 0
                    && (!activity.passwordHidden || activity.confirmInput.length() > 0);
            activity.submitButton.setEnabled(ready);
        }
    }
}

/*
 * Lets the user choose how to pay, either for an unpaid appointment or for a balance top-up,
 * inside a PaymentActivity host, and then runs an Alipay or account-balance payment. onAttach
 * takes the appointment and host; onViewCreated builds the Alipay row, fills in appointment or
 * top-up details and, for appointments, asks the server for the balance. onClick handles row
 * selection, confirm and password verification, sharing selectedMethodId, passwordDialog,
 * errorDialog and passwordDialogPending. Server and payment replies come back through static
 * handlers that take the fragment as their first argument: the Alipay path runs order request,
 * onAlipayOrderCreated, AlipayPayThread, onAlipayResult and server verification, and the balance
 * path runs the password dialog, payWithBalance and onBalancePayResult or onBalancePayFailed.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.UnpaidAppointment;
import com.selrorix.android.apps.customer_lite.core.payment.alipay.AlipayOrderInfo;
import com.selrorix.android.apps.customer_lite.core.payment.alipay.AlipayResult;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.BalanceInfo;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.payment.model.AccountPayResult;
import com.selrorix.android.apps.customer_lite.payment.model.AlipaySignature;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.util.AnimUtil;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DataChangeNotifier;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.util.LogUtil;

import de.halfreal.spezi.views.ProgressButton;

public class SelectPaymentMethodFragment extends BaseAuthorizedSingleFragment {

  public static final String CLASS_NAME = SelectPaymentMethodFragment.class.getName();
  static final String TAG = LogUtil.makeTag(SelectPaymentMethodFragment.CLASS_NAME);

  /**
   * The arguments bundle is left empty; all input comes from the host activity in onAttach.
   */
  public static SelectPaymentMethodFragment newInstance() {
    SelectPaymentMethodFragment instance = new SelectPaymentMethodFragment();
    Bundle args = new Bundle();
    instance.setArguments(args);
    return instance;
  }

  /**
   * Copied from the host's unpaidAppointment in onAttach and read by every non-top-up path
   * (details, balance check, balance payment, order request).
   */
  UnpaidAppointment appointment = null;
  @Override
  public final void onShow() {}

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_select_payment_method, container,
        false);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // paymentActivity and appointment are later read without null checks, so any host other than
    // PaymentActivity is rejected at attach time.
    if (PaymentActivity.class.isInstance(activity)) {
      paymentActivity = (PaymentActivity) activity;
      appointment = paymentActivity.unpaidAppointment;
    } else {
      throw new RuntimeException();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  View rootView;
  private ProgressButton confirmButton;
  boolean isTopUp;
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rootView = view;
    // Read here rather than in onCreateView because it relies on paymentActivity, which onAttach
    // has already set.
    isTopUp = paymentActivity.isPrepaid;

    setTitle("支付方式");
    confirmButton = (ProgressButton) rootView.findViewById(R.id.confirm);

    // A top-up never requests the balance, so balanceItem is never built and its row and divider
    // are hidden.
    if(isTopUp) {
      rootView.findViewById(R.id.account_balance_pay).setVisibility(View.GONE);
      rootView.findViewById(R.id.balance_pay_divider).setVisibility(View.GONE);
    }
    // The Alipay row is always enabled and starts unchecked; its radio icon is first drawn when a
    // row is clicked.
    PaymentMethodItem item;
    item = new PaymentMethodItem();
    item.enabled= true;
    item.view   = rootView.findViewById(R.id.alipay);
    item.icon   = (ImageView) item.view.findViewById(android.R.id.icon);
    item.view.setOnClickListener(this);
    alipayItem  = item;

    confirmButton.setOnClickListener(this);

    if(isTopUp) {
      View appointmentInfo = rootView.findViewById(R.id.appointment_info);
      appointmentInfo.setVisibility(View.GONE);

      TextView amountView = (TextView) rootView.findViewById(R.id.amount_charge);
      amountView.setText(getString(R.string.top_up_balance_amount, 0.01));
      rootView.findViewById(R.id.top_up_balance).setVisibility(View.VISIBLE);
    } else {
      rootView.findViewById(R.id.top_up_balance).setVisibility(View.GONE);
      TextView service = (TextView) rootView.findViewById(R.id.service);
      service.setText(appointment.serviceName);
      TextView provider = (TextView) rootView.findViewById(R.id.provider);
      provider.setText(appointment.providerName);
      TextView datetime = (TextView) rootView.findViewById(R.id.datetime);
      datetime.setText(appointment.datetime);
      TextView amountView = (TextView) rootView.findViewById(R.id.amount);
      amountView.setText(getString(R.string.appointment_total, appointment.amount));
      View appointmentInfo = rootView.findViewById(R.id.appointment_info);
      appointmentInfo.setVisibility(View.VISIBLE);
    }

    // 如果是已有预约，直接查余额
    if(!isTopUp) {
      // onBalanceLoaded, which builds the balance row, reads rootView and appointment, both set
      // before this request goes out.
      ApiClientProvider.get(getActivity()).getApiClient().getBalance(new BalanceLoadCallback3(this));
    }
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.confirm: {
        // selectedMethodId starts at -1, so confirming before choosing a row starts the button's
        // progress state and then matches no case below, sending nothing. Balance payment only
        // disables the button because a password dialog follows.
        switch (selectedMethodId) {
          case R.id.account_balance_pay: {
            confirmButton.setClickable(false);
          }
          break;

          default:
            confirmButton.b();
            break;
        }
        // An Alipay order is requested here for an appointment or a top-up. Payment itself continues
        // in onAlipayOrderCreated once the server replies.
        switch (selectedMethodId) {
          case R.id.alipay: {
            AlipayOrderCallback2 orderCallback = new AlipayOrderCallback2(this);
            if (!isTopUp)
              ApiClientProvider.get(getActivity()).getApiClient().createAlipayOrder(appointment.id, orderCallback);
            else {
              // A top-up order carries pay_type "0", the host's dataId as promotion_charge_id and
              // an empty present_cashcoupon, and is signed before sending. Both branches share one
              // callback, so the rest of the flow is the same.
              RequestParams params = RequestParamsFactory.create("pay_type", "0",
                  "promotion_charge_id", String.valueOf(paymentActivity.dataId), "present_cashcoupon", "");
              ApiClientProvider.sign(params);
              ApiClientProvider.get(getActivity()).getApiClient().getRsa4AlipayV2(params, orderCallback);
            }
          }
          break;

          // 使用账户余额支付时
          case R.id.account_balance_pay: {
            // On the first confirm passwordDialogPending is false; after a failed attempt it is
            // true, so the dialog reopens with its old error message cleared.
            showPasswordDialog(passwordDialogPending);
          }
          break;
        }

      }
      break;


      // confirm pay password
      case R.id.verify_pay_password: {
        ViewUtil.hideSoftInput(view);
        // The dialog cannot be cancelled while a payment is in flight; onBalancePayResult and
        // onBalancePayFailed make it cancelable again. An empty password sends nothing.
        setDialogCancelable(false);

        TextView password = (TextView) passwordDialog.findViewById(R.id.password);
        String passwordString = password.getText().toString();
        if (!TextUtils.isEmpty(passwordString)) {
          ProgressButton confirmPassword = (ProgressButton) passwordDialog.findViewById(R.id.verify_pay_password);
          confirmPassword.b();
          // The active account supplies the password key; without it the dialog is hidden and an
          // alert with a retry listener is shown instead.
          final AccountInfo account = getApp().getActiveOrder();
          if (account == null) {
            passwordDialog.hide();
            DialogUtil.showAlertDialog(paymentActivity, "出错了", null, null, "稍候重试", new RetryPayListener(this));
            return;
          }
          // Only the password encrypted with the account's key is sent to payWithBalance.
          String encryptedPassword = ApiClientProvider.encryptPassphrase(passwordString, account.passwordKey);
          ApiClientProvider.get(getActivity()).getApiClient().payWithBalance(appointment.id,
              encryptedPassword, new PasswordPayCallback2(this));
        }
        break;
      }

      // 选择支付方式
      case R.id.account_balance_pay:
      // Each row's checked flag is recomputed from the clicked id, so exactly the clicked row is
      // checked when it is enabled. The balance row is null in top-up mode or before the balance
      // reply arrives.
      case R.id.alipay: {
        int selectedId = view.getId();
        selectedMethodId = selectedId;

        String payLabel;

        PaymentMethodItem item;

        item = findMethodItem(R.id.account_balance_pay);
        if (item != null) {
          item.checked = item.enabled && isSameId(selectedId, R.id.account_balance_pay);
        }
        item = findMethodItem(R.id.alipay);
        item.checked = item.enabled && isSameId(selectedId, R.id.alipay);
        // Every existing row is redrawn so the old choice shows its radio off.
        if (balanceItem != null)
          updateRadio(balanceItem);
        if (wechatItem != null)
          updateRadio(wechatItem);
        if (alipayItem != null)
          updateRadio(alipayItem);
        if (unionpayItem != null)
          updateRadio(unionpayItem);
        // Balance payment reads "继续" because a password step follows; Alipay reads "充值" for a
        // top-up and "付款" for an appointment.
        switch (selectedMethodId) {
          case R.id.account_balance_pay:
            payLabel = "继续";
            break;

          default:
            payLabel = isTopUp ? "充值" : "付款";
            break;
        }

        confirmButton.setText(payLabel);
      }
      break;
    }
  }

  @Override
  public final void onHide() {}

  PaymentMethodItem balanceItem;
  private PaymentMethodItem wechatItem, alipayItem, unionpayItem;
  /**
   * The dialog is built once and reused; its verify button and the keyboard action both lead to
   * onClick with the verify_pay_password view. showError also hides a visible failure dialog and
   * clears the message line.
   */
  private void showPasswordDialog(boolean showError) {
    if (showError && errorDialog != null && errorDialog.isShowing()) {
      errorDialog.hide();
    }
    if (passwordDialog == null) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(paymentActivity);
      final LayoutInflater layoutInflater = paymentActivity.getLayoutInflater();
      final View view = layoutInflater.inflate(R.layout.dialog_prompt_pay_password, null);
      builder.setView(view);

      final EditText password = (EditText) view.findViewById(R.id.password);
      final View verifyPayPassword = view.findViewById(R.id.verify_pay_password);
      verifyPayPassword.setOnClickListener(this);
      ViewUtil.setImeActionListener(password, new PasswordInputWatcher(this, verifyPayPassword));
      passwordDialog = builder.create();
    }
    if (showError) {
      final TextView errorMessage = (TextView) passwordDialog.findViewById(R.id.message);
      errorMessage.setText("");
      errorMessage.setVisibility(View.GONE);
    }
    passwordDialog.show();
  }
  AlertDialog passwordDialog;

  Dialog errorDialog;
  private int selectedMethodId = -1;
  private final Handler handler = new FragmentHandler(this);

  PaymentActivity paymentActivity;

  private static boolean isSameId(int selected, int item) {
    return selected == item;
  }

  /**
   * Requires passwordDialog to exist; callers here reach it only after showPasswordDialog has
   * built it.
   */
  private void setDialogCancelable(boolean cancelable) {
    passwordDialog.setCancelable(cancelable);
  }

  boolean passwordDialogPending = false;

  /**
   * Any id other than the two known rows gives null.
   */
  private PaymentMethodItem findMethodItem(int id) {
    PaymentMethodItem item = null;
    switch (id) {
      case R.id.account_balance_pay:
        item = balanceItem;
        break;
      case R.id.alipay:
        item = alipayItem;
        break;
    }
    return item;
  }

  /**
   * An enabled row shows a radio on or off from its checked flag; a disabled row loses its icon
   * altogether.
   */
  private static void updateRadio(PaymentMethodItem item) {
    if (item.enabled) {
      int resourceId = item.checked ? R.drawable.btn_radio_on : R.drawable.btn_radio_off;
      item.icon.setImageResource(resourceId);
    } else {
      item.icon.setVisibility(View.GONE);
    }
  }

  /**
   * Setting the flag first makes showPasswordDialog clear the previous error before showing the
   * dialog again.
   */
  static void reopenPasswordDialog(SelectPaymentMethodFragment fragment) {
    fragment.passwordDialogPending = true;
    fragment.showPasswordDialog(fragment.passwordDialogPending);
  }

  // Balance payment is offered only when enabled for the account and the balance covers the amount.
  static void onBalanceLoaded(SelectPaymentMethodFragment fragment, BalanceInfo balanceInfo) {
    PaymentMethodItem item = new PaymentMethodItem();
    AccountInfo account = fragment.getApp().getActiveOrder();
    boolean balancePayEnabled = account.balancePayEnabled;
    boolean usable;
    // The row is usable only if the reply succeeded, the account allows balance payment and the
    // balance covers appointment.amount; any failed check shows a balance of 0, leaves the row
    // without a click listener and hides its radio.
    if (ResponseChecker.isSuccess(balanceInfo) && balancePayEnabled) {
      if (balanceInfo.hasEnough(fragment.appointment.amount)) {
        usable = true;
      } else {
        usable = false;
      }
    } else {
      usable = false;
    }
    item.view = fragment.rootView.findViewById(R.id.account_balance_pay);
    item.icon = (ImageView) item.view.findViewById(android.R.id.icon);
    TextView balanceView = (TextView) item.view.findViewById(R.id.balance);
    if (usable) {
      balanceView.setText(fragment.getString(R.string.balance_on_payment, balanceInfo.balance));
      item.view.setOnClickListener(fragment);
      // A balance that differs from the cached account.balance raises a data-change notice.
      if (balanceInfo.balance != account.balance) {
        DataChangeNotifier.notifyChanged(fragment.getActivity());
      }
    } else {
      balanceView.setText(fragment.getString(R.string.balance_on_payment, 0));
    }
    item.enabled = usable;
    fragment.balanceItem = item;
    updateRadio(item);
  }

  /**
   * A null or failed verification only shows a toast, leaving the screen open for another try.
   */
  static void onPaymentVerified(SelectPaymentMethodFragment fragment, ApiResponse response) {
    if (response != null && ResponseChecker.isSuccess(response)) {
      DataChangeNotifier.notifyChanged(fragment.getActivity());
      fragment.paymentActivity.finish();
    } else {
      ToastUtil.show(fragment.paymentActivity, "出错了");
    }
  }

  /**
   * The server returns the order content and RSA signature; both go into the order info and the
   * payment runs on AlipayPayThread. A failed reply is not acted on here.
   */
  static void onAlipayOrderCreated(SelectPaymentMethodFragment fragment, AlipaySignature order) {
    if (ResponseChecker.isSuccess(order)) {
      AlipayOrderInfo orderInfo = new AlipayOrderInfo();
      orderInfo.setContent(order.content);
      orderInfo.put("sign", order.signature);
      orderInfo.put("sign_type", "RSA");
      new AlipayPayThread(fragment, orderInfo).start();
    }
  }

  static void onBalancePayResult(SelectPaymentMethodFragment fragment, AccountPayResult response) {
    // Undoes the non-cancelable state set when the password was submitted, whatever the outcome.
    fragment.setDialogCancelable(true);
    if (ResponseChecker.isSuccess(response)) {
      // Both dialogs are dismissed and nulled before the host finishes, so none outlives the
      // activity.
      if (fragment.passwordDialog != null) {
        fragment.passwordDialog.dismiss();
        fragment.passwordDialog = null;
      }
      if (fragment.errorDialog != null) {
        fragment.errorDialog.dismiss();
        fragment.errorDialog = null;
      }
      DataChangeNotifier.notifyChanged(fragment.getActivity());
      fragment.paymentActivity.finish();
    } else {
      // A passphrase error is set on the password field and the shake targets that field's
      // grandparent; any other error goes to the message line. The pending flag makes the next
      // reopen clear that message.
      boolean passwordError = response.isPassphraseError();
      String message = response.responseStatus.message;
      View errorView;
      if (passwordError) {
        EditText password = (EditText) fragment.passwordDialog.findViewById(R.id.password);
        password.setError(message);
        errorView = (View) password.getParent().getParent();
      } else {
        TextView messageView = (TextView) fragment.passwordDialog.findViewById(R.id.message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        errorView = messageView;
      }
      ((ProgressButton) fragment.passwordDialog.findViewById(R.id.verify_pay_password)).a();
      AnimUtil.shake(errorView);
      fragment.passwordDialogPending = true;
    }
  }

  /**
   * Only a successful Alipay result is sent for server verification, with isTopUp telling the
   * server which kind of payment it was.
   */
  static void onAlipayResult(SelectPaymentMethodFragment fragment, String rawResult) {
    AlipayResult result = new AlipayResult(rawResult);
    result.parse();
    if (result.isSuccess()) {
      ApiClientProvider.get(fragment.getActivity()).getApiClient()
          .verifyAlipayResult(fragment.isTopUp, result.resultContent, new AlipayResultCallback(fragment));
    }
  }

  /**
   * The password dialog is hidden rather than dismissed, so a retry can show it again; one
   * listener serves both the cancel and retry buttons.
   */
  static void onBalancePayFailed(SelectPaymentMethodFragment fragment) {
    fragment.setDialogCancelable(true);
    ((ProgressButton) fragment.passwordDialog.findViewById(R.id.verify_pay_password)).a();
    fragment.passwordDialog.hide();
    PayFailedDialogListener listener = new PayFailedDialogListener(fragment);
    fragment.errorDialog = DialogUtil.showTwoButtonDialog(fragment.paymentActivity, "付款失败", "取消", listener, "重试", listener);
  }

  static void noOp() {}

}

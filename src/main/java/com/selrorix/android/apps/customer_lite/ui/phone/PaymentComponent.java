/*
 * Fragment that lets the user pick a payment method (account balance, Alipay or WeChat Pay) and
 * carries out the chosen payment in one of three modes: paying a booked appointment, topping up
 * with a prepaid card, or checking out a payment advice. setTitleShown works out the mode and
 * either builds the method rows at once or first requests an appointment preview;
 * handleAppointmentResult and handleBalanceResult then fill in the rows. onClick tracks the chosen
 * row, and submitPayment starts the matching server request. The static handle methods and the
 * small listener classes route each answer back to the host through CheckoutCallback or
 * OnPaymentListener, or show it with ToastUtil.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.Appointment;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentResult;
import com.selrorix.android.apps.customer_lite.checkout.model.PaymentAdvice;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.common.model.PromotionCoupon;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.core.payment.alipay.AlipayOrderBuilder;
import com.selrorix.android.apps.customer_lite.core.payment.alipay.AlipayResult;
import com.selrorix.android.apps.customer_lite.core.payment.alipay.AlipayStatus;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.BalanceInfo;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.payment.model.AccountPayResult;
import com.selrorix.android.apps.customer_lite.payment.model.AlipaySignature;
import com.selrorix.android.apps.customer_lite.payment.model.PaymentConfirmation;
import com.selrorix.android.apps.customer_lite.payment.model.WeChatPrepayResult;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.account.phone.SetupPaymentPassphraseActivity;
import com.selrorix.android.apps.customer_lite.util.AccountSync;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentUtil;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.LayoutUtil;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.LogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.halfreal.spezi.views.ProgressButton;

import java.util.List;

public class PaymentComponent extends BaseAuthorizedSingleFragment {
	protected static final String className = PaymentComponent.class.getName();

	static final String logTag = LogUtil.makeLogTag(PaymentComponent.className);
	/**
	 * Two-button dialog from showPassphraseFailureDialog; RetryDialogListener and a successful
	 * handleAccountPayResult set it back to null, and showPassphraseDialog hides it on a retry.
	 */
	Dialog loadingDialog;
	/**
	 * Null until setupPaymentMethods runs; handleAppointmentResult uses that to choose between
	 * building the rows and only refreshing them.
	 */
	ViewGroup methodsFieldset;
	View rootView;
	private ProgressBar methodsProgress;
	private ViewGroup methodsContainer;
	private PaymentItem alipayItem;
	/**
	 * Charge number from the last WeChat prepay answer; queryWeChatResult sends it back to ask how
	 * the charge ended.
	 */
	String chargeNum;
	private PaymentItem weChatItem;
	/**
	 * handleWeChatPrepay sends the built pay request through this.
	 */
	IWXAPI wxApi;
	PaymentItem balancePayItem; 
	/**
	 * Restored from the "MODE" argument in onCreate; see newInstance.
	 */
	public PaymentMode mode;
	private BookingAppointmentActivity.Booking bookingClone;

	/**
	 * Set by setTitleShown: true only in CHECKOUT mode, and never together with isTopUp.
	 */
	boolean isCheckout;
	private PaymentItem otherPayItem;
	/**
	 * Sent with an Alipay top-up as a flat list of kind and quantity pairs; see submitPayment.
	 */
	public PromotionCoupon promotionCoupons[];
	private boolean titleShown = false;
	/**
	 * When true, setupPaymentMethods shows the balance row without loading the balance.
	 */
	private boolean hasAccountBalance = false;
	Coupon coupon;
	PaymentAdvice paymentAdvice;
	/**
	 * The host activity or parent fragment, set in onAttach and cleared in onDetach; every use
	 * except the one in onViewCreated checks hasListener first.
	 */
	CheckoutCallback listener;
	/**
	 * When set, order results and preview failures go to it instead of being shown with ToastUtil.
	 */
	OnPaymentListener orderCallback;
	public PrepaidCard prepaidCard;
	/**
	 * Preview answer from the server; its listPrice, dischargeApplied and serialNumber are read in
	 * appointment mode.
	 */
	Appointment appointment = null;
	/**
	 * Must be set before setTitleShown in appointment mode, since its fields feed the preview
	 * request.
	 */
	BookingAppointmentActivity.Booking booking;
	private boolean useExtendedParams = false;
	private boolean useAlternateParams = false;
	/**
	 * One listener instance reused for every preview request.
	 */
	private final ResponseListener<AppointmentResult> appointmentListener = new AppointmentResultListener(this);
	/**
	 * Registered with the activity only while an Alipay payment runs without either Alipay package
	 * installed; null otherwise.
	 */
	BroadcastReceiver alipayInstallReceiver = null;
	/**
	 * Becomes true after a failed passphrase attempt; submitPayment passes it to
	 * showPassphraseDialog so the next showing counts as a retry.
	 */
	boolean passphraseRetry = false;
	PaymentComponent$ReceiveBroadCast receiver;
	/**
	 * True while the password field shows an error set by handleAccountPayResult; onClick clears
	 * that error before the next attempt.
	 */
	boolean passphraseErrorShown = false;
	/**
	 * View id of the chosen row, or -1 before any row was tapped.
	 */
	private int selectedMethodId = -1;
	/**
	 * Kept across attempts so a retry reuses the same fragment; a successful balance payment
	 * dismisses it and sets it to null.
	 */
	PaymentComponent$AskPayPassphraseDialog passphraseDialog;
	/**
	 * Bound to the main looper so AlipayPayThread can hand the client's result to code that
	 * touches views.
	 */
	final Handler handler = new PaymentHandler(this);
	/**
	 * True only in TOP_UP mode with a prepaidCard set.
	 */
	boolean isTopUp;

	/**
	 * If copying throws CloneNotSupportedException, bookingClone keeps its earlier value.
	 */
	final void cloneBooking() {
		try {
			bookingClone = booking.copy();
		} catch (CloneNotSupportedException e) {
		}
	}

	/**
	 * Reports success with the given message through the host callback; without a host nothing
	 * happens.
	 */
	private void notifyMessage(String message) {
		if(hasListener()) {
			listener.onPaymentSucceeded(message);
		}
	}
	/**
	 * Passes the balance row to LayoutUtil.showInContainer together with the methods container;
	 * handleBalanceResult calls this on every path.
	 */
	final void hideAccountBalancePay() {
		View root = rootView;
		LayoutUtil.showInContainer(methodsContainer, root.findViewById(R.id.account_balance_pay));
	}
	final void showMethodList() {
		ViewUtil.hide(methodsProgress);
		ViewUtil.show(methodsContainer);
	}
	/**
	 * True only outside checkout when a nonzero coupon amount is at least the appointment's list
	 * price. Example: a 50.0 coupon on a 50.0 appointment gives true, on a 60.0 one false. A true
	 * result disables every row and makes submitPayment place the order without paying.
	 */
	private boolean isCouponCoveringPrice() {
		boolean isNotEnoughCoupon = false;
		if(!isCheckout) {
			double couponAmount;
			double listPrice;
			if(coupon != null) {
				couponAmount = coupon.amount;
			} else {
				couponAmount = 0.0D;
			}
			// A zero amount, which also covers the no-coupon case, never counts as covering the
			// price.
			if(0.0D != couponAmount) {
				listPrice = appointment.listPrice;
				if(listPrice <= couponAmount) {
					isNotEnoughCoupon = true;
				}
			}
		}
		return isNotEnoughCoupon;
	}

	/**
	 * Null-safe because a row that has not been built yet is still null.
	 */
	private static void disableItem(PaymentItem payItem) {
		if(payItem != null) payItem.enabled = false;
	}
	final boolean hasListener() {
		return listener != null;
	}
	/**
	 * Shows the passphrase dialog, creating it on first use and tying it to this fragment. When
	 * passwordError is true, a visible retry dialog is hidden first and the message line of an
	 * already-built dialog is cleared.
	 */
	private void showPassphraseDialog(boolean passwordError) {
	
		if(passwordError && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
		if( passphraseDialog == null) {
			PaymentComponent$AskPayPassphraseDialog dlg = new PaymentComponent$AskPayPassphraseDialog();
			dlg.owner = this;
			passphraseDialog = dlg;
		} 
		passphraseDialog.passwordError = passwordError;
		// getDialog is non-null only once the fragment has built its dialog; a fresh fragment
		// clears the message in onContentViewCreated instead.
		if(passphraseDialog.getDialog() != null) {
			if(passphraseDialog.passwordError) {
				TextView messageView = (TextView) passphraseDialog.getDialog().findViewById(R.id.message);
				ViewUtil.clearText(messageView);
				messageView.setVisibility(View.GONE);
			}

		}

	
		DialogFragment dialog = passphraseDialog;
		FragmentManager fmg = getChildFragmentManager();
		String tag = "dialog_ask_pay_passphrase";
		dialog.show(fmg, tag);
	}
	/**
	 * With a host only onPaymentFailed is called and the message is not passed on; otherwise the
	 * message is shown and PayErrorCallback reports the payment stopped.
	 */
	private void reportPaymentError(String message) {
		if(hasListener()) {
			listener.onPaymentFailed();
		} else {
			ToastUtil.show(getActivity(), message, new PayErrorCallback(this));
		}
	}

	final boolean hasOrderCallback() {
		boolean hasCallback = orderCallback != null;
		return hasCallback;
	}
	private static void enableItem(PaymentItem payItem) {
		if(payItem != null) payItem.enabled = true;
	}
	/**
	 * Maps the three method row ids to their items, and any other id throws. The balance item may
	 * still be null before its balance answer arrives.
	 */
	private PaymentItem getItemById(int methodId) {
		PaymentItem paymentItem = null;
		int switchingValue = methodId;
		switch(switchingValue) {
		default: 
			throw new RuntimeException();
		case R.id.account_balance_pay:
			paymentItem = balancePayItem;
			break;
		case R.id.alipay:
			paymentItem = alipayItem;
			break;
		case R.id.we_chat_pay:
			paymentItem = weChatItem;
			break;
		}
		return paymentItem;
	}

	/**
	 * Calling it again does nothing, because the field is set to null after unregistering.
	 */
	final void unregisterAlipayReceiver() {
		Activity activity = getActivity();
		boolean hasReceiver;
		hasReceiver = false;
		if(alipayInstallReceiver !=null) {
			hasReceiver = true;
		} else {
			hasReceiver = false;
		}
		if(hasReceiver) {
			activity.unregisterReceiver(alipayInstallReceiver);
			alipayInstallReceiver = null;
		}
	}

	/**
	 * Draws one row from its flags. An enabled row shows its radio icon, on or off by checked; a
	 * disabled row hides the icon and its view is disabled, except the balance row still needing a
	 * passphrase, which stays enabled so its setup click listener can run. The balance row also
	 * shows its setup hint only while needsPassphrase is set.
	 */
	private static void refreshItemView(PaymentItem methodItem) {
		boolean isBalancePay = R.id.account_balance_pay == methodItem.id;
		if(methodItem.enabled) {
			int resourceId = 0;
			if(methodItem.checked) {
				resourceId = R.drawable.btn_radio_on;
			} else {
				resourceId = R.drawable.btn_radio_off;
			}
			methodItem.icon.setImageResource(resourceId);
			ViewUtil.show(methodItem.icon);
			ViewUtil.enable(methodItem.view);
		} else {
			ViewUtil.hide(methodItem.icon);
			if(isBalancePay && methodItem.needsPassphrase) {
				ViewUtil.enable(methodItem.view);
			} else {
				ViewUtil.disable(methodItem.view);
			}
		}
		if(isBalancePay) {
			View passphraseSetup = methodItem.view.findViewById(R.id.setup_passphrase);
			if(methodItem.needsPassphrase) {
				ViewUtil.show(passphraseSetup);
			}
			else {
				ViewUtil.hide(passphraseSetup);
			}
		}
	}
	private static boolean idsEqual(int id1, int id2) {
		return id1 == id2;
	}
	/**
	 * Order failures go to orderCallback if there is one; otherwise the message is shown and
	 * OrderFailedCallback reports the payment stopped.
	 */
	private void showErrorMessage(String message) {
		if(hasOrderCallback()) {
			orderCallback.onOrderFailed(message);
		} else {
			OrderFailedCallback callback = new OrderFailedCallback(this);
			ToastUtil.show(getActivity(),message,callback);
		}
		
	}
	/**
	 * Reached from a cancelled passphrase dialog, a cancel code in the local broadcast, a buyer
	 * cancel in the Alipay result and a non-success activity result.
	 */
	final void cancelPayment() {
		if(hasListener()) {
			listener.onPaymentCanceled();
		} 
	}
	
	/**
	 * The mode goes into the arguments so onCreate can read it back when the fragment is
	 * re-created.
	 */
	public static PaymentComponent newInstance(PaymentMode paymentMode) {
		PaymentComponent paymentComponent = new PaymentComponent();
		Bundle args = new Bundle();
		args.putSerializable("MODE", paymentMode);
		paymentComponent.setArguments(args);
		return paymentComponent;
	}
	/**
	 * With orderCallback only the order id and number are passed and message is not used;
	 * otherwise message is shown and closing it calls refreshHostActivity.
	 */
	private void showOrderResult(long orderId, String appointmentNumber, String message) {
		if(hasOrderCallback()) {
			orderCallback.onOrderPlaced(orderId, appointmentNumber);
		}else{
			OrderDialogCallback callback = new OrderDialogCallback(this);
			ToastUtil.show(getActivity(), message, callback);
		}
	}

	/**
	 * Used when the preview request itself fails.
	 */
	static void notifyPaymentError(PaymentComponent component) {
		if(component.hasOrderCallback()) {
			component.orderCallback.onPaymentError();
		} else {
			ToastUtil.show(component.getActivity(), "", new LoadErrorCallback(component));
		}
	}

	/**
	 * On success stores the preview, builds the rows on the first answer or just re-applies the
	 * coupon rule on later ones, then tells orderCallback. On failure the result goes to
	 * orderCallback, or its message is shown.
	 */
	static void handleAppointmentResult(PaymentComponent component, AppointmentResult result) {
		if(ResponseChecker.isSuccess(result)) {
			component.appointment = result.appointment;
			if(component.methodsFieldset != null) {
				component.updateItemsState();
			} else {
				component.setupPaymentMethods();
			}
			if(component.hasOrderCallback()) {
				component.orderCallback.onAppointmentLoaded(component.appointment);
			}
		} else if(component.hasOrderCallback()) {
			component.orderCallback.onAppointmentLoadFailed(result);
		} else {
			String message = ResponseChecker.messageOf(result, "");
			ToastUtil.show(component.getActivity(), message, new AppointmentErrorCallback(component));
		}
	}

	/**
	 * Answer to makeOrderWithoutPay: success shows the order with the server message or the
	 * default success text, an expired session goes to onSessionExpired, and anything else shows
	 * the server message or the default failure text.
	 */
	static void handleOrderResult(PaymentComponent component, AppointmentResult order) {
		if(ResponseChecker.isSuccess(order)) {
			component.showOrderResult(order.appointmentId, order.appointmentNumber,
					ResponseChecker.messageOf(order, component.getString(R.string.place_order_success)));
		} else if(ResponseChecker.isSessionExpired(order)) {
			component.notifyListener();
		} else {
			component.showErrorMessage(ResponseChecker.messageOf(order,
					component.getString(R.string.place_order_failed)));
		}
	}

	/**
	 * Builds the balance row from the balance answer. A failed answer leaves the row unusable but
	 * not insufficient. On success the amount to cover is the advice amount in checkout, otherwise
	 * computeGrandTotal of list price and discount; the row is usable only if the balance covers
	 * it and the account has a pay passphrase. Example: balance 80 against 100 is insufficient;
	 * balance 120 without a passphrase takes the setup branch.
	 */
	static void handleBalanceResult(PaymentComponent component, BalanceInfo balanceResult) {
		PaymentItem balanceItem = new PaymentItem(component, R.id.account_balance_pay, (byte) 0);
		AccountInfo account = component.getApp().getActiveOrder();
		boolean hasPayPassphrase = account.hasPayPassphrase;
		balanceItem.view = component.rootView.findViewById(R.id.account_balance_pay);
		balanceItem.icon = (ImageView) balanceItem.view.findViewById(android.R.id.icon);
		TextView balanceText = (TextView) balanceItem.view.findViewById(R.id.balance);
		boolean usable;
		boolean insufficient;
		if(ResponseChecker.isSuccess(balanceResult)) {
			float amount;
			if(component.isCheckout) {
				amount = component.paymentAdvice.amount;
			} else {
				Appointment appointment = component.appointment;
				amount = ApiClientProvider.computeGrandTotal(appointment.listPrice, appointment.dischargeApplied);
			}
			if(!balanceResult.hasEnough(amount)) {
				insufficient = true;
			} else {
				insufficient = false;
			}
			usable = !insufficient && hasPayPassphrase;
		} else {
			insufficient = false;
			usable = false;
		}
		// Usable rows send clicks to onClick, rows needing a passphrase send them to setup, and
		// insufficient rows get no click listener here.
		if(usable) {
			balanceText.setText(component.getString(R.string.balance_on_payment,
					new Object[]{Float.valueOf(balanceResult.balance)}));
			balanceItem.view.setOnClickListener(component);
			// A balance that differs from the cached account balance triggers AccountSync.refresh.
			if(balanceResult.balance != account.balance) {
				AccountSync.refresh(component.getActivity());
			}
			component.hideAccountBalancePay();
		} else if(!insufficient) {
			// balance is enough but no payment passphrase has been set up yet
			balanceItem.needsPassphrase = true;
			balanceText.setText(component.getString(R.string.balance_on_payment,
					new Object[]{Float.valueOf(balanceResult.balance)}));
			balanceItem.view.setOnClickListener(new SetupPassphraseClickListener(component));
			component.hideAccountBalancePay();
		} else {
			balanceText.setText(component.getString(R.string.balance_on_payment,
					new Object[]{Float.valueOf(balanceResult.balance)}));
		}
		if(insufficient) {
			component.hideAccountBalancePay();
		}
		// The method list is shown only now, after the balance row is decided.
		component.showMethodList();
		// Flags are stored before refreshItemView draws the row, and balancePayItem is published
		// so updateItemsState and onClick can reach it.
		balanceItem.enabled = usable;
		balanceItem.insufficient = insufficient;
		component.balancePayItem = balanceItem;
		refreshItemView(balanceItem);
	}

	/**
	 * Answer to the checkout Alipay verification: success refreshes the account, failure is shown
	 * and ChargeErrorCallback reports the payment stopped.
	 */
	static void handleVerifyResponse(PaymentComponent component, ApiResponse response) {
		if(ResponseChecker.isSuccess(response)) {
			AccountSync.refresh(component.getActivity());
			ResponseChecker.messageOf(response, "");
		} else {
			ToastUtil.show(component.getActivity(), "", new ChargeErrorCallback(component));
		}
	}

	/**
	 * Shared by Alipay verification and the WeChat charge query. On success the account is
	 * refreshed, and only in appointment mode is the order shown, with the server message or the
	 * default success text.
	 */
	static void handleAlipayConfirmation(PaymentComponent component, PaymentConfirmation confirmation) {
		if(ResponseChecker.isSuccess(confirmation)) {
			AccountSync.refresh(component.getActivity());
			String message = ResponseChecker.messageOf(confirmation,
					component.isTopUp ? "" : component.getString(R.string.place_order_success));
			if(!component.isTopUp) {
				long orderId = confirmation.orderId;
				String appointmentNumber = confirmation.appointmentNumber;
				if(!component.isTopUp && !component.isCheckout) {
					component.showOrderResult(orderId, appointmentNumber, message);
				}
			}
		} else {
			ToastUtil.show(component.getActivity(), "", new VerifyErrorCallback(component));
		}
	}

	/**
	 * Reached only for a successful or session-expired answer, as AlipayOrderCallback filters the
	 * rest. Scans the installed packages for either of two package names, registers an install
	 * receiver once if neither is found, then builds the signed order from the server's content
	 * and signature and pays it on AlipayPayThread.
	 */
	static void handleAlipaySignature(PaymentComponent component, AlipaySignature signature) {
		if(ResponseChecker.isSuccess(signature)) {
			List<PackageInfo> installedPackages = component.getActivity().getPackageManager().getInstalledPackages(0);
			boolean alipayInstalled = false;
			if(installedPackages != null && !installedPackages.isEmpty()) {
				for(PackageInfo info : installedPackages) {
					if("com.alipay.android.app".equals(info.packageName)
							|| "com.eg.android.AlipayGphone".equals(info.packageName)) {
						alipayInstalled = true;
						break;
					}
				}
			}
			// watch for the Alipay app being installed while paying
			if(!alipayInstalled && component.alipayInstallReceiver == null) {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				// Package broadcasts carry a package: data URI, so the filter needs this scheme to
				// match them.
				filter.addDataScheme("package");
				AlipayInstallReceiver installReceiver = new AlipayInstallReceiver(component);
				component.getActivity().registerReceiver(installReceiver, filter);
				component.alipayInstallReceiver = installReceiver;
			}
			AlipayOrderBuilder order = new AlipayOrderBuilder();
			order.setContent(signature.content);
			order.put("sign", signature.signature);
			order.put("sign_type", "RSA");
			new AlipayPayThread(component, order).start();
		} else if(ResponseChecker.isSessionExpired(signature)) {
			component.notifyListener();
		}
	}

	/**
	 * Answer to a balance payment, both the checkout settle and the appointment pay.
	 * setDialogLoading(true) makes the passphrase dialog cancelable again after onClick turned
	 * that off. On success both dialogs are dismissed and dropped, the host hears success and the
	 * order is shown. On failure a passphrase error goes on the password field and any other error
	 * on the message line; that view is highlighted and the next showing becomes a retry.
	 */
	static void handleAccountPayResult(PaymentComponent component, AccountPayResult payResult) {
		component.setDialogLoading(true);
		if(ResponseChecker.isSuccess(payResult)) {
			AccountSync.refresh(component.getActivity());
			if(component.passphraseDialog != null) {
				component.passphraseDialog.dismiss();
				component.passphraseDialog = null;
			}
			if(component.loadingDialog != null) {
				component.loadingDialog.dismiss();
				component.loadingDialog = null;
			}
			String message = ResponseChecker.messageOf(payResult,
					component.getString(R.string.place_order_success));
			component.notifyMessage(message);
			component.showOrderResult(payResult.orderId, payResult.appointmentNumber, message);
		} else {
			boolean passphraseError = payResult.isPassphraseError();
			String message = payResult.responseStatus.message;
			Dialog dialog = component.passphraseDialog.getDialog();
			View errorView;
			if(passphraseError) {
				EditText passwordField = (EditText) dialog.findViewById(R.id.password);
				passwordField.setError(message);
				// The highlight goes to the container two levels above the password field.
				errorView = (View) passwordField.getParent().getParent();
			} else {
				TextView messageView = (TextView) dialog.findViewById(R.id.message);
				messageView.setText(message);
				messageView.setVisibility(View.VISIBLE);
				errorView = messageView;
			}
			((ProgressButton) dialog.findViewById(R.id.verify_pay_password)).a();
			ViewSwitcher2.highlight(errorView);
			component.passphraseRetry = true;
			component.passphraseErrorShown = passphraseError;
		}
	}

	/**
	 * Keeps the charge number only when the server sends one, so PaymentComponent$ReceiveBroadCast
	 * can later query the result by it; then sends a PayReq built from the prepay parameters
	 * through wxApi.
	 */
	static void handleWeChatPrepay(PaymentComponent component, WeChatPrepayResult prepay) {
		if(prepay.chargeNum != null) {
			component.chargeNum = prepay.chargeNum;
		}
		PayReq req = new PayReq();
		req.appId = "";
		req.partnerId = "";
		req.prepayId = prepay.params.prePayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = prepay.params.nonceStr;
		req.timeStamp = prepay.params.timestamp;
		req.sign = prepay.params.sign;
		component.wxApi.sendReq(req);
	}

	static void onPaymentError(PaymentComponent component, String message) {
		component.reportPaymentError(message);
	}

	static void refreshHostActivity(PaymentComponent component) {
		ApiClientProvider.refreshActivity(component.getActivity());
	}

	/**
	 * Parses the client's result text. On success the host is told and the server verifies:
	 * checkout sends resultData as "m_result" to verifyCheckoutPayment, other modes call
	 * verifyAlipayResult with isTopUp. A buyer cancel cancels, the listed failures report
	 * status.message, other statuses do nothing, and every failure path removes the install
	 * receiver.
	 */
	static void handleAlipayResult(PaymentComponent component, String resultText) {
		AlipayResult payResult = new AlipayResult(resultText);
		payResult.parse();
		if(payResult.isSuccess()) {
			component.notifyMessage("");
			ApiClient apiClient = ApiClientProvider.get(component.getActivity()).getApiClient();
			if(component.isCheckout) {
				String resultData = payResult.resultData;
				CheckoutVerifyListener verifyListener = new CheckoutVerifyListener(component);
				RequestParams params = RequestParamsFactory.create("m_result", resultData);
				apiClient.verifyCheckoutPayment(params, verifyListener);
			} else {
				apiClient.verifyAlipayResult(component.isTopUp, payResult.resultData, new AlipayVerifyListener(component));
			}
		} else {
			AlipayStatus status = payResult.status;
			switch(status) {
			case BUYER_CANCELED:
				component.cancelPayment();
				break;
			case WAP_PAYMENT_FAILED:
			case UNKNOWN:
			case ORDER_PARAMS_INCORRECT:
			case PAYMENT_FAILED:
			case NETWORK_ERROR:
				component.reportPaymentError(status.message);
				break;
			default:
				break;
			}
			component.unregisterAlipayReceiver();
		}
	}

	static void showOrderFailed(PaymentComponent component) {
		component.showErrorMessage(component.getString(R.string.place_order_failed));
	}

	/**
	 * Marks the attempt as a retry before reopening the dialog, so the old message is cleared.
	 */
	static void showPassphraseRetry(PaymentComponent component) {
		component.passphraseRetry = true;
		component.showPassphraseDialog(component.passphraseRetry);
	}

	static void notifyPaymentStopped(PaymentComponent component) {
		if(component.hasListener()) {
			component.listener.onPaymentStopped();
		}
	}

	/**
	 * Used when a balance payment request fails outright: the passphrase dialog becomes cancelable
	 * and is dismissed, and a two-button dialog is shown whose buttons both go to
	 * RetryDialogListener; it is kept in loadingDialog.
	 */
	static void showPassphraseFailureDialog(PaymentComponent component) {
		component.setDialogLoading(true);
		((ProgressButton) component.passphraseDialog.getDialog().findViewById(R.id.verify_pay_password)).a();
		component.passphraseDialog.dismiss();
		RetryDialogListener dialogListener = new RetryDialogListener(component);
		component.loadingDialog = DialogUtil.showTwoButtonDialog(component.getActivity(), "", "", dialogListener, "", dialogListener);
	}

	static void notifyPaymentStarted(PaymentComponent component) {
		if(component.hasListener()) {
			component.listener.onPaymentStarted();
		}
	}

	/**
	 * Request code 1 is matched in onActivityResult, which enables the balance row once setup
	 * succeeds.
	 */
	static void startSetupPassphrase(PaymentComponent component) {
		Intent intent = new Intent(component.getActivity(), SetupPaymentPassphraseActivity.class);
		component.startActivityForResult(intent, 1);
	}

	static void queryWeChatResult(PaymentComponent component) {
		ApiClientProvider.get(component.getActivity()).getApiClient().queryWeChatCharge(component.chargeNum, new PayQueryCallback(component));
	}

	/**
	 * With the coupon gone isCouponCoveringPrice is false, so updateItemsState enables every built
	 * row.
	 */
	public final void clearCouponAndRefresh() {
		coupon = null;
		updateItemsState();
	}

	final void notifyListener() {
		if(hasListener()) {
			listener.onSessionExpired();
		}
	}

	/**
	 * Builds the Alipay and WeChat rows, both enabled, with clicks going to onClick; the WeChat
	 * row is hidden in checkout. Top-up shows the list at once without a balance row. Other modes
	 * either show the balance row at once when hasAccountBalance is set or request the balance,
	 * after which handleBalanceResult shows the list, or BalanceLoadCallback2 shows it without a
	 * balance row on error.
	 */
	final void setupPaymentMethods() {
		View rootView = this.rootView;
		methodsFieldset = (ViewGroup) rootView.findViewById(R.id.payment_methods_fieldset);
		ViewGroup root = methodsFieldset;
		methodsProgress = (ProgressBar) root.findViewById(R.id.progress_payment_methods);
		methodsContainer = (ViewGroup) root.findViewById(R.id.payment_methods);
		PaymentItem alipayItem = new PaymentItem(this, R.id.alipay, (byte) 0);
		alipayItem.enabled = true;
		alipayItem.view = rootView.findViewById(R.id.alipay);
		alipayItem.icon = (ImageView) alipayItem.view.findViewById(android.R.id.icon);
		alipayItem.view.setOnClickListener(this);
		ViewUtil.show(alipayItem.view);
		this.alipayItem = alipayItem;
		PaymentItem weChatPay = new PaymentItem(this, R.id.we_chat_pay, (byte) 0);
		weChatPay.enabled = true;
		weChatPay.view = rootView.findViewById(R.id.we_chat_pay);
		weChatPay.icon = (ImageView) weChatPay.view.findViewById(android.R.id.icon);
		weChatPay.view.setOnClickListener(this);
		if(isCheckout) {
			ViewUtil.hide(weChatPay.view);
		}
		weChatItem = weChatPay;
		ViewUtil.show(methodsFieldset);
		if(isTopUp) {
			// show payment methods
			showMethodList();
		}else{
			getApp().getActiveOrder();
			if(hasAccountBalance == true) {
				LayoutUtil.showInContainer(methodsContainer, rootView.findViewById(R.id.account_balance_pay));
				showMethodList();
			}else{
				BalanceLoadCallback2 callback = new BalanceLoadCallback2(this);

				ApiClientProvider.get(getActivity()).getApiClient().getBalance(callback);
			}

		}
	}

	/**
	 * Null until a row is chosen; otherwise PaymentMethod.fromId maps the stored view id.
	 */
	public final PaymentMethod getSelectedMethod() {
		PaymentMethod method = null;
		boolean hasMethod = hasSelectedMethod();
		
		if(hasMethod == true) {
			method = PaymentMethod.fromId(selectedMethodId);
		} 
		return method;

	}

	private boolean hasSelectedMethod() {
		return -1 != selectedMethodId;
	}

	/**
	 * Requests an appointment preview from booking; the answer goes to appointmentListener.
	 * useExtendedParams picks the overload that also sends the duration type, the two booking
	 * flags and the service ids.
	 */
	final void requestAppointmentData() {
		BookingAppointmentActivity.Booking booking = this.booking;
		Location loc = getApp().getLocation(false);
		long regionId;
		if(loc == null) {
			regionId = 0L;
		} else {
			regionId = loc.regionId;
		}
		if(0L == regionId) {
			int cityId = booking.address.cityId;
		}

		if(useExtendedParams) {
			ApiClient apiClient = ApiClientProvider.get(getActivity()).getApiClient();
			apiClient.previewAppointment(booking.dateText, booking.timeText, booking.address, booking.category.id, booking.durationType, booking.workTime, booking.isPaid, booking.isEnabled, booking.regionId, booking.serviceIds, booking.mobile, null, booking.remark, appointmentListener);

		} else {
			ApiClient apiClient = ApiClientProvider.get(getActivity()).getApiClient();
			apiClient.previewAppointment(booking.dateText, booking.timeText, booking.address, booking.category.id, booking.workTime, booking.regionId, booking.mobile, null, booking.remark, appointmentListener);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = layoutInflater.inflate(R.layout.v2_fragment_payment_methods, container, false);
		return rootView;
	}

	/**
	 * Unregisters the receiver registered in onViewCreated, so registration follows the view's
	 * lifetime.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	/**
	 * Request 1 returning OK means a passphrase was set: the balance row becomes enabled and its
	 * clicks go to onClick. For request 10 with a "pay_result" extra, "success" in any letter case
	 * only shows a toast, and any other value cancels the payment first.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(1 == requestCode && Activity.RESULT_OK == resultCode ) {
			balancePayItem.enabled = true;
			balancePayItem.needsPassphrase = false;
			balancePayItem.view.setOnClickListener(this);
			refreshItemView(balancePayItem);
		}else if(10 == requestCode && Activity.RESULT_OK == resultCode && data.hasExtra("pay_result")) {
			String str = data.getExtras().getString("pay_result");
			if(str != null) {
				if(str.equalsIgnoreCase("success")) {
					Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
					return;
				}
				cancelPayment();
				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Takes the host callback from the activity, or else from the parent fragment; if neither
	 * implements CheckoutCallback, attaching throws.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(getActivity());

		if(CheckoutCallback.class.isInstance(getActivity())) {
			listener = (CheckoutCallback)getActivity();
		} else {
			if (!CheckoutCallback.class.isInstance(getParentFragment())) {
				throw new RuntimeException();
			}
			listener = (CheckoutCallback)getParentFragment();
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null) {
			mode = (PaymentMode)args.getSerializable("MODE");
		}
	}

	/**
	 * Relies on listener from onAttach; the receiver is registered with LocalBroadcastManager, so
	 * only in-app broadcasts with this action reach it.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listener.onPaymentViewCreated();
		receiver = new PaymentComponent$ReceiveBroadCast(this);
		IntentFilter intentFilter = new IntentFilter("WXCHAT_CHANNEL");
		Activity activity = getActivity();
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
	}
	@Override
	public final void onShow() {
		
	}
	@Override
	public final void onHide() {
		
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Applies the coupon rule to all rows: disabled together when the coupon covers the price,
	 * otherwise enabled together, then redrawn.
	 */
	final void updateItemsState() {
		if(isCouponCoveringPrice()) {
			disableItem(balancePayItem);
			disableItem(weChatItem);
			disableItem(alipayItem);
			disableItem(otherPayItem);
		} else {
			enableItem(balancePayItem);
			enableItem(weChatItem);
			enableItem(alipayItem);
			enableItem(otherPayItem);
		}
		refreshPaymentItems();
	}
	
	private void refreshPaymentItems() {
		if(balancePayItem != null) refreshItemView(balancePayItem);
		if(weChatItem != null) refreshItemView(weChatItem);
		if(alipayItem != null) refreshItemView(alipayItem);
		if(otherPayItem != null) refreshItemView(otherPayItem);
	}
	/**
	 * Besides showing or hiding the title, this works out the mode flags and starts loading:
	 * top-up and checkout build the rows at once, while appointment mode reads the category's
	 * parameter flags and requests a preview. Each call repeats the loading.
	 */
	public final void setTitleShown(boolean shown) {
		if(titleShown != shown) {
			if(shown) {
				ViewUtil.show(rootView.findViewById(R.id.fieldset_title));
			} else {
				ViewUtil.hide(rootView.findViewById(R.id.fieldset_title));
			}
			titleShown = shown;
		}	

		isTopUp = this.mode == PaymentMode.TOP_UP && this.prepaidCard != null;
		// Example: CHECKOUT gives isCheckout true and isTopUp false; TOP_UP without a prepaidCard
		// gives both false and falls through to appointment mode.
		isCheckout = isTopUp || this.mode != PaymentMode.CHECKOUT ? false :true;
		if(isTopUp || isCheckout) {
			setupPaymentMethods();
			return ;
		}
		BookingAppointmentActivity.Booking booking = this.booking;
		Activity activity = getActivity();
		boolean isExtended = AppointmentUtil.usesExtendedParams(activity, booking.category);
		this.useExtendedParams = isExtended;
		boolean isAlternate = AppointmentUtil.usesAlternateParams(activity, booking.category);
		this.useAlternateParams = isAlternate;
		requestAppointmentData();
	}

	/**
	 * Checkout mode: the advice to pay, then the payment methods for it.
	 */
	public final void setupAdvice(PaymentAdvice advice) {
		// Must be set before the rows are used, since checkout reads paymentAdvice.amount for the
		// balance and paymentAdvice.title for every request.
		paymentAdvice = advice;
		setTitleShown(true);
	}

	/**
	 * Starts the payment for the current choice and returns false only when no row is chosen. A
	 * covering coupon places the order without paying, whatever is selected. Balance opens the
	 * passphrase dialog; Alipay and WeChat request signed order or prepay data whose answer
	 * continues in AlipayOrderCallback or WeChatOrderCallback.
	 */
	public final boolean submitPayment() {
		boolean result = true;
		if(isCouponCoveringPrice()) {
			ApiClient apiClient = ApiClientProvider.get(getActivity()).getApiClient();
			String serialNo = appointment.serialNumber;
			OrderSubmitCallback orderSubmit = new OrderSubmitCallback(this);
			RequestParams params = RequestParamsFactory.create(new String[] {"serial_no", serialNo});
			apiClient.makeOrderWithoutPay(params, orderSubmit);
		}else if(!hasSelectedMethod()) {
			View methodFields = methodsContainer;
			ViewSwitcher2.highlight(methodFields);
			if(hasListener()) {
				listener.onPaymentMethodMissing();
			}
			result = false;
		}else{
			switch (selectedMethodId) {

			case R.id.account_balance_pay:
				showPassphraseDialog(passphraseRetry);
				break;
			case R.id.alipay:
				AlipayOrderCallback orderCallback = new AlipayOrderCallback(this);
				ApiClient apiClient = ApiClientProvider.get(getActivity()).getApiClient();
				// Appointment mode asks for the Alipay order by the appointment's serial number.
				if(isTopUp != true && isCheckout != true) {
					String serialNo = appointment.serialNumber;
					apiClient.getAlipayOrder(serialNo, orderCallback);
					break;
				}else if(isTopUp) {
					long id = prepaidCard.id;
					PromotionCoupon coupons[] = promotionCoupons;
					RequestParams params = null;
					params = RequestParamsFactory.create(new String[]{"pay_type","0", "promotion_charge_id",String.valueOf(id)});
					boolean validCoupon;
					// Example: coupons (kind 3, quantity 2) and (kind 5, quantity 1) give
					// "3,2,5,1".
					if(coupons != null && coupons.length != 0) {
						validCoupon = true;
					}else{
						validCoupon = false;
					}
					if(validCoupon != false) {
						StringBuilder sb = new StringBuilder();
						for(int i = 0; i < coupons.length; i++) {
							PromotionCoupon coupon = coupons[i];
							boolean isLast;
							if(i == coupons.length -1) isLast = true;
							else isLast = false;
							sb.append(coupon.kind).append(",").append(coupon.quantity);
							if(!isLast) sb.append(",");	
						}
						params.put("present_cashcoupon", sb.toString());
					}else{
						params.put("present_cashcoupon","");
					}
					// Signed only after the last parameter is put.
					ApiClientProvider.sign(params);
					apiClient.getRsa4AlipayV2(params, orderCallback);
				}else {
					RequestParams params = RequestParamsFactory.create(new String[]{"transNo", paymentAdvice.title});
					ApiClientProvider.sign(params);
					apiClient.getRsa4SpVersion(params, orderCallback);
				}
				
				break;

			case R.id.we_chat_pay:
				WeChatOrderCallback weChatcallback = new WeChatOrderCallback(this);
				ApiClient apiClient3 = ApiClientProvider.get(getActivity()).getApiClient();
				// Checkout uses the same getRsa4SpVersion request as the Alipay checkout, with the
				// WeChat callback.
				if(isCheckout) {
					RequestParams params = RequestParamsFactory.create(new String[]{"transNo", paymentAdvice.title});
					ApiClientProvider.sign(params);
					apiClient3.getRsa4SpVersion(params, weChatcallback);
					break;
				}
				if(isTopUp) {
					Location loc = getApp().getLocation(false);
					// city_id falls back to 0 when no location is known.
					RequestParams params = RequestParamsFactory.create(new String[]{"city_id", String.valueOf(loc == null ? 0 : loc.regionId),
							"pc_id", String.valueOf(prepaidCard.id), "request_from", "ANDROID"});
					ApiClientProvider.sign(params);
					apiClient3.getPrepayIdTopUp(params, weChatcallback);
					break;
				}
				String serialNo = appointment.serialNumber;
				apiClient3.getWeChatOrder(serialNo, weChatcallback);
				break;
			default:
				break;
			}
		}

		return result;
	}

	/**
	 * Sets whether the passphrase dialog can be cancelled: false while a request runs, true once
	 * its answer or error arrives. passphraseDialog must exist.
	 */
	final void setDialogLoading(boolean isLoading) {

		passphraseDialog.setCancelable(isLoading);
	}
	@Override
	public void onClick(View view) {
		// Handles both the verify button inside the passphrase dialog and taps on the three method
		// rows.
		switch(view.getId()) {
		case R.id.verify_pay_password:
					ViewUtil.hideSoftInput(view);
					setDialogLoading(false);
					if(passphraseDialog != null && passphraseErrorShown){
						EditText editText = (EditText)passphraseDialog.getDialog().findViewById(R.id.password);
						editText.setError(null);
						passphraseErrorShown = false;
					}
					// An empty passphrase sends no request.
					String passphrase = ((TextView)passphraseDialog.getDialog().findViewById(R.id.password)).getText().toString();
					if(!TextUtils.isEmpty(passphrase)) {
						((ProgressButton)PaymentComponent.this.passphraseDialog.getDialog().findViewById(R.id.verify_pay_password)).b();
						AccountInfo accountInfo = PaymentComponent.this.getApp().getActiveOrder();
						// Without an active account the dialog closes, and the message dialog's
						// button reports an expired session.
						if(accountInfo == null) {
							PaymentComponent.this.passphraseDialog.dismiss();
							DialogUtil.showMessageDialog(PaymentComponent.this.getActivity(), "", "", new NoAccountCallback(this));
							break;
						}
						// The passphrase is encrypted with the account's key before either
						// request.
						String encryptedPassphrase = ApiClientProvider.encryptPassphrase(passphrase, accountInfo.passphraseKey);
						ApiClient apiClient = ApiClientProvider.get(PaymentComponent.this.getActivity()).getApiClient();
						if(PaymentComponent.this.isCheckout) {
							String transNo = PaymentComponent.this.paymentAdvice.title;
							PasswordSettleCallback passwordCallback = new PasswordSettleCallback(this);
							RequestParams params = RequestParamsFactory.create(new String[]{"transNo",transNo,"payPasswd", encryptedPassphrase});
							ApiClientProvider.sign(params);
							apiClient.settleOrderViaPlatform(params, passwordCallback);
						}else {
							String serialNo = PaymentComponent.this.appointment.serialNumber;
							PasswordPayCallback passwordCallback = new PasswordPayCallback(this);
							apiClient.payWithBalance(serialNo, encryptedPassphrase , passwordCallback);
						}
					}
					break;

		case  R.id.alipay:
		case  R.id.we_chat_pay:
		case  R.id.account_balance_pay:
			// Every row's checked flag is recomputed, so at most one row is checked; a tapped row
			// that is disabled stays unchecked, though selectedMethodId still takes its id.
			boolean methodChanged;
			boolean methodIdChanged;
			PaymentItem oldMethodItem;
			boolean isSelected;
			int methodId = view.getId();
			if(!hasSelectedMethod()) {
				methodChanged = true;
			} else if(selectedMethodId != methodId) {
				methodChanged = true;
			} else {
				methodChanged = false;
			}
			methodIdChanged = methodChanged;
			int oldMethodId = selectedMethodId;		
			selectedMethodId = methodId;

			// The balance item is null-checked because it exists only after the balance answer;
			// the other two are built together in setupPaymentMethods.
			oldMethodItem = getItemById(R.id.account_balance_pay);
			if(oldMethodItem != null) {
				oldMethodItem.checked = oldMethodItem.enabled && idsEqual(methodId, R.id.account_balance_pay);
			}
			
			oldMethodItem = getItemById(R.id.alipay);
			oldMethodItem.checked = oldMethodItem.enabled && idsEqual(methodId, R.id.alipay);
			
			oldMethodItem = getItemById(R.id.we_chat_pay);
			if(!oldMethodItem.enabled || !idsEqual(methodId, R.id.we_chat_pay)){
				isSelected = false;
			} else {
				isSelected = true;
			}
			oldMethodItem.checked = isSelected;

			refreshPaymentItems();

			// The host hears onPaymentMethodChanged on every tap, even when the same row is tapped
			// again.
			if(hasListener()) {
				CheckoutCallback callback = this.listener;
				PaymentMethod.fromId(methodId);
				callback.onPaymentMethodChanged();
			}
			if(methodIdChanged && hasListener()) {
				PaymentMethod.fromId(oldMethodId);
				PaymentMethod.fromId(methodId);
			}
			break;
		default:
			break;
		}
	}

	final void cloneBookingIfNeeded() {
	}

	/**
	 * One payment method row: its view, its radio icon and its state.
	 */
	static final class PaymentItem {
		final PaymentComponent component;
		final int id;
		View view;
		ImageView icon;
		boolean enabled;
		boolean checked;
		/**
		 * Set on the balance row when handleBalanceResult reaches its no-passphrase branch;
		 * cleared when setup returns OK.
		 */
		boolean needsPassphrase;
		boolean insufficient;

		/**
		 * flags is not stored.
		 */
		PaymentItem(PaymentComponent component, int id, byte flags) {
			this.component = component;
			this.id = id;
		}
	}

	/**
	 * Hands the Alipay client's answer, posted by AlipayPayThread, to the main thread.
	 */
	static final class PaymentHandler extends Handler {
		static final int MSG_ALIPAY_RESULT = 1;

		private final PaymentComponent component;

		PaymentHandler(PaymentComponent component) {
			super(Looper.getMainLooper());
			this.component = component;
		}

		@Override
		public void handleMessage(Message msg) {
			// The host's progress is stopped first, then the result is handled.
			if (MSG_ALIPAY_RESULT == msg.what) {
				notifyPaymentStopped(component);
				handleAlipayResult(component, (String) msg.obj);
			}
		}
	}

	/**
	 * Pays the order with the Alipay client off the main thread, then posts its answer.
	 */
	static final class AlipayPayThread extends Thread {
		private final PaymentComponent component;
		private final AlipayOrderBuilder order;
		private final Activity activity;

		AlipayPayThread(PaymentComponent component, AlipayOrderBuilder order) {
			this.component = component;
			this.order = order;
			// The activity is taken on the calling thread at construction, because run needs it
			// off the main thread.
			this.activity = component.getActivity();
			// The host hears onPaymentStarted when the thread object is made, before start is
			// called.
			notifyPaymentStarted(component);
		}

		@Override
		public void run() {
			// Runs the Alipay client with the built order string; its result text is parsed by
			// handleAlipayResult on the main thread.
			String result = new PayTask(activity).pay(order.build());
			component.handler.obtainMessage(PaymentHandler.MSG_ALIPAY_RESULT, result).sendToTarget();
		}
	}

	/**
	 * Stops watching for the Alipay app once it has been installed.
	 */
	static final class AlipayInstallReceiver extends BroadcastReceiver {
		private final PaymentComponent component;

		AlipayInstallReceiver(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The package name is the scheme-specific part of the package: data URI.
			String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
			if ("com.alipay.android.app".equals(pkg) || "com.eg.android.AlipayGphone".equals(pkg)) {
				component.unregisterAlipayReceiver();
			}
		}
	}

	/**
	 * Click target of the balance row while no pay passphrase is set; opens setup with request
	 * code 1.
	 */
	static final class SetupPassphraseClickListener implements View.OnClickListener {
		private final PaymentComponent component;

		SetupPassphraseClickListener(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(View v) {
			startSetupPassphrase(component);
		}
	}

	/**
	 * The passphrase check could not be made: try again, or stop paying.
	 */
	static final class RetryDialogListener implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		RetryDialogListener(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			component.loadingDialog = null;
			// The positive button retries with the dialog marked as a retry; any other button
			// reports the payment stopped.
			if (DialogInterface.BUTTON_POSITIVE == which) {
				showPassphraseRetry(component);
			} else {
				notifyPaymentStopped(component);
			}
		}
	}

	/**
	 * Passed to ToastUtil.show by reportPaymentError; the click dismisses and reports the payment
	 * stopped.
	 */
	static final class PayErrorCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		PayErrorCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			notifyPaymentStopped(component);
		}
	}

	/**
	 * Passed to ToastUtil.show by showErrorMessage when no orderCallback is set.
	 */
	static final class OrderFailedCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		OrderFailedCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			notifyPaymentStopped(component);
		}
	}

	/**
	 * The order is placed: the host shows it.
	 */
	static final class OrderDialogCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		OrderDialogCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			refreshHostActivity(component);
		}
	}

	/**
	 * Passed to ToastUtil.show by notifyPaymentError when the preview request fails.
	 */
	static final class LoadErrorCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		LoadErrorCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			notifyPaymentStopped(component);
		}
	}

	static final class AppointmentErrorCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		AppointmentErrorCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			notifyPaymentStopped(component);
		}
	}

	/**
	 * Passed to ToastUtil.show by handleVerifyResponse when checkout verification fails.
	 */
	static final class ChargeErrorCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		ChargeErrorCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			notifyPaymentStopped(component);
		}
	}

	/**
	 * Passed to ToastUtil.show by handleAlipayConfirmation when verification or the charge query
	 * fails.
	 */
	static final class VerifyErrorCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		VerifyErrorCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			notifyPaymentStopped(component);
		}
	}

	/**
	 * Button listener of the no-account message dialog; it reports an expired session.
	 */
	static final class NoAccountCallback implements DialogInterface.OnClickListener {
		private final PaymentComponent component;

		NoAccountCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			component.notifyListener();
		}
	}

	static final class AppointmentResultListener implements ResponseListener<AppointmentResult> {
		private final PaymentComponent component;

		AppointmentResultListener(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(AppointmentResult result) {
			handleAppointmentResult(component, result);
		}

		@Override
		public void onError(Throwable error) {
			notifyPaymentError(component);
		}
	}

	static final class BalanceLoadCallback2 implements ResponseListener<BalanceInfo> {
		private final PaymentComponent component;

		BalanceLoadCallback2(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(BalanceInfo result) {
			handleBalanceResult(component, result);
		}

		@Override
		public void onError(Throwable error) {
			// On error the list is shown without a balance row, and balancePayItem stays null.
			component.showMethodList();
		}
	}

	static final class OrderSubmitCallback implements ResponseListener<AppointmentResult> {
		private final PaymentComponent component;

		OrderSubmitCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(AppointmentResult result) {
			handleOrderResult(component, result);
		}

		@Override
		public void onError(Throwable error) {
			showOrderFailed(component);
		}
	}

	static final class AlipayOrderCallback implements ResponseListener<AlipaySignature> {
		private final PaymentComponent component;

		AlipayOrderCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(AlipaySignature result) {
			// Only success and an expired session go on; any other answer reports the server
			// message.
			if (ResponseChecker.isSuccess(result) || ResponseChecker.isSessionExpired(result)) {
				handleAlipaySignature(component, result);
			} else {
				onPaymentError(component, ResponseChecker.messageOf(result, ""));
			}
		}

		@Override
		public void onError(Throwable error) {
			onPaymentError(component, "");
		}
	}

	static final class WeChatOrderCallback implements ResponseListener<WeChatPrepayResult> {
		private final PaymentComponent component;

		WeChatOrderCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(WeChatPrepayResult result) {
			// A successful answer without prepay parameters is treated as a failure.
			if (ResponseChecker.isSuccess(result) && result.params != null) {
				handleWeChatPrepay(component, result);
			} else if (ResponseChecker.isSessionExpired(result)) {
				component.notifyListener();
			} else {
				onPaymentError(component, ResponseChecker.messageOf(result, ""));
			}
		}

		@Override
		public void onError(Throwable error) {
			onPaymentError(component, "");
		}
	}

	static final class PasswordSettleCallback implements ResponseListener<AccountPayResult> {
		private final PaymentComponent component;

		PasswordSettleCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(AccountPayResult result) {
			handleAccountPayResult(component, result);
		}

		@Override
		public void onError(Throwable error) {
			// A request error, unlike a server answer, closes the passphrase dialog and offers a
			// retry.
			showPassphraseFailureDialog(component);
		}
	}

	static final class PasswordPayCallback implements ResponseListener<AccountPayResult> {
		private final PaymentComponent component;

		PasswordPayCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(AccountPayResult result) {
			handleAccountPayResult(component, result);
		}

		@Override
		public void onError(Throwable error) {
			showPassphraseFailureDialog(component);
		}
	}

	static final class CheckoutVerifyListener implements ResponseListener<ApiResponse> {
		private final PaymentComponent component;

		CheckoutVerifyListener(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(ApiResponse result) {
			handleVerifyResponse(component, result);
		}

		@Override
		public void onError(Throwable error) {
			notifyPaymentStopped(component);
		}
	}

	static final class AlipayVerifyListener implements ResponseListener<PaymentConfirmation> {
		private final PaymentComponent component;

		AlipayVerifyListener(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(PaymentConfirmation result) {
			handleAlipayConfirmation(component, result);
		}

		@Override
		public void onError(Throwable error) {
			notifyPaymentStopped(component);
		}
	}

	static final class PayQueryCallback implements ResponseListener<PaymentConfirmation> {
		private final PaymentComponent component;

		PayQueryCallback(PaymentComponent component) {
			this.component = component;
		}

		@Override
		public void onResult(PaymentConfirmation result) {
			// The WeChat charge query shares handleAlipayConfirmation with Alipay verification.
			handleAlipayConfirmation(component, result);
		}

		@Override
		public void onError(Throwable error) {
			notifyPaymentStopped(component);
		}
	}
}

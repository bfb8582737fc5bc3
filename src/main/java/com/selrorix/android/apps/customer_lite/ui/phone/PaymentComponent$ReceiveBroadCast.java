/*
 * Local broadcast receiver that PaymentComponent registers in onViewCreated and unregisters in
 * onDestroyView; it turns a result code from an intent extra into a cancel or a server query for
 * the charge result.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PaymentComponent$ReceiveBroadCast extends BroadcastReceiver {
		final PaymentComponent owner;

		public PaymentComponent$ReceiveBroadCast(PaymentComponent ownerComponent) {
			super();
			owner = ownerComponent;
		}

		@Override
		public void onReceive(Context context, Intent channelIntent) {
			if(channelIntent.getAction().equals("WXCHAT_CHANNEL") && channelIntent.hasExtra("WXCHAT_MESSAGE")) {
				// Codes -1 to -5 cancel, 0 queries the charge by chargeNum, and other codes are
				// ignored.
				switch( channelIntent.getIntExtra("WXCHAT_MESSAGE", -2)) {
				default: return;
				case -1:
				case -2:
				case -3:
				case -4:
				case -5: owner.cancelPayment(); return;
				case 0: break;
				}
				PaymentComponent.queryWeChatResult(owner);
			}
		}
	}

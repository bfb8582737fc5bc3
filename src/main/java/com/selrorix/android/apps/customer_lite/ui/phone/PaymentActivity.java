/*
 * Hosts the payment flow and uses the required TRANS_TYPE extra to decide its input. With "0",
 * isPrepaid is set and a long id is read from the DATA extra; with any other value, an
 * UnpaidAppointment parcel is read from the same extra. Without TRANS_TYPE, creation stops with a
 * RuntimeException.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.UnpaidAppointment;
import com.selrorix.android.apps.customer_lite.ui.BaseCardFragmentAuthorizedActivity;

public class PaymentActivity extends BaseCardFragmentAuthorizedActivity {
    private String transType;
    protected long dataId;
    protected UnpaidAppointment unpaidAppointment;
    protected boolean isPrepaid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        if (intent.hasExtra("TRANS_TYPE")) {
            transType = intent.getStringExtra("TRANS_TYPE");
            this.isPrepaid = "0".equals(transType);
            if (isPrepaid) {
                // The id falls back to 1 when the DATA extra is absent.
                this.dataId = intent.getLongExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", 1L);
            } else {
                unpaidAppointment = (UnpaidAppointment) intent.getParcelableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            }
        } else {
            throw new RuntimeException();
        }
        // Check if it has been initialized
        if (!isFragmentPresent(SelectPaymentMethodFragment.className)) {
            showFragment(SelectPaymentMethodFragment.newInstance(), SelectPaymentMethodFragment.className);
        }
    }
}

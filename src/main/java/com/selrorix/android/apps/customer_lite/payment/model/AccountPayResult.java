/*
 * Reads the order paid from the balance and tells whether the pay password was rejected.
 */
package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;

/**
 * Answer to paying from the balance.
 */
public class AccountPayResult extends ApiResponse {

    @JSONField(name = "order_id")
    public long orderId;

    @JSONField(name = "appointment_no")
    public String appointmentNumber;

    public final boolean isPassphraseError() {
        // False for success, for other codes and for an answer without a status.
        return ResponseChecker.hasError(this, ErrorCode.PAY_PASSWORD_INCORRECT);
    }
}

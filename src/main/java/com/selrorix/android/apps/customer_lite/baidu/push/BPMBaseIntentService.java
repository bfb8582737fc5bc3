/*
 * Takes the BPMPayload stored in each intent under the extra "bpm_payload" and passes it on the
 * IntentService worker thread to the subclass's handleCommand, together with its action and the
 * application context. Only the nine actions listed in the switch are passed on.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * wrapper of IntentService
 */
public abstract class BPMBaseIntentService extends IntentService {

    private static final Object CLASS_LOCK = BPMBaseIntentService.class;

    public BPMBaseIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final BPMPayload payload = intent.getParcelableExtra("bpm_payload");
        // An action not listed here falls to the default branch and is dropped without being
        // handled.
        switch (payload.action) {
            case NOTIFY:
            case CHECKOUT:
            case ORDER_DYNAMIC:
            case ACTIVITY:
            case AWAY:
            case COUPON_NOTIFY:
            case GOT_REPLY:
            case SST_REMIND:
            case CLAIM_COIN_REMIND:
                handleCommand(getApplicationContext(), payload.action, payload);
                break;
			default:
				break;
        }
    }

    protected abstract void handleCommand(Context context, PushCommand command, BPMPayload payload);

}

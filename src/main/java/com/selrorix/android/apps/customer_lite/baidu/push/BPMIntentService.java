package com.selrorix.android.apps.customer_lite.baidu.push;

import android.content.Context;

import com.selrorix.android.apps.customer_lite.baidu.push.handler.ActivityCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.AwayCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.CheckoutCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.ClaimCoinRemindCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.CouponNotifyCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.GotReplyCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.NotifyCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.OrderDynamicCommandHandler;
import com.selrorix.android.apps.customer_lite.baidu.push.handler.SstRemindCommandHandler;
import android.support.v4.util.SparseArrayCompat;

/**
 * push notification service
 * received commands are dispatched to their handlers by this intent service
 */
public class BPMIntentService extends BPMBaseIntentService {

    /**
     * simple mapping between command and command handler
     * command is of type PushCommand
     * command handler is of interface PushCommandHandler
     */
    private static final SparseArrayCompat<PushCommandHandler> HANDLERS;

    static {
        // Handlers are keyed by the hash of the command name, so two command names with the same
        // hash would overwrite each other here.
        HANDLERS = new SparseArrayCompat<>();

        // CLAIM_COIN_REMIND is dispatched by the base class too, so every command it forwards has
        // an entry in this table.
        HANDLERS.put(PushCommand.NOTIFY.name().hashCode(), new NotifyCommandHandler());
        HANDLERS.put(PushCommand.CLAIM_COIN_REMIND.name().hashCode(), new ClaimCoinRemindCommandHandler());
        HANDLERS.put(PushCommand.CHECKOUT.name().hashCode(), new CheckoutCommandHandler());
        HANDLERS.put(PushCommand.ORDER_DYNAMIC.name().hashCode(), new OrderDynamicCommandHandler());
        HANDLERS.put(PushCommand.ACTIVITY.name().hashCode(), new ActivityCommandHandler());
        HANDLERS.put(PushCommand.AWAY.name().hashCode(), new AwayCommandHandler());
        HANDLERS.put(PushCommand.COUPON_NOTIFY.name().hashCode(), new CouponNotifyCommandHandler());
        HANDLERS.put(PushCommand.GOT_REPLY.name().hashCode(), new GotReplyCommandHandler());
        HANDLERS.put(PushCommand.SST_REMIND.name().hashCode(), new SstRemindCommandHandler());
    }

    /**
     * default constructor
     */
    public BPMIntentService() {
        this("BPMIntentService");
    }

    /**
     * constructor with service name
     */
    public BPMIntentService(String name) {
        super(name);
    }

    /**
     * dispatches the command to its registered handler
     */
    @Override
    protected final void handleCommand(final Context context, final PushCommand command, final BPMPayload payload) {
        // A command without a registered handler is ignored; nothing is logged.
        PushCommandHandler handler = HANDLERS.get(command.name().hashCode());
        if (handler != null) {
            handler.handle(context, payload);
        }
    }


}

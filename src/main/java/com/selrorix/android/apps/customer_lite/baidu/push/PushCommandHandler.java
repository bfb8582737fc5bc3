/*
 * Each implementation handles one push command, given the context and the parsed payload.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

import android.content.Context;

/**
 * Acts on one push command.
 */
public interface PushCommandHandler {

    void handle(Context context, BPMPayload payload);
}

/*
 * Retry handler allowing up to 3 retries, without resending a request already sent, that also
 * retries a SocketException the default handler refuses while the count allows.
 */
package com.qiyukf.unicorn.net.http;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class SocketRetryHandler extends DefaultHttpRequestRetryHandler {

    SocketRetryHandler() {
        super(3, false);
    }

    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = super.retryRequest(exception, executionCount, context);
        if (!retry) {
            // SocketException 在次数内也重试
            if (executionCount <= getRetryCount() && exception instanceof SocketException) {
                retry = true;
            }
        }
        return retry;
    }
}

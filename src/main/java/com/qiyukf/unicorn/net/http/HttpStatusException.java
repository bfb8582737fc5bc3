/*
 * Checked exception carrying an HTTP-style status code, which each non-default constructor appends
 * to the message as " code is: N".
 */
package com.qiyukf.unicorn.net.http;

import java.net.HttpURLConnection;

public final class HttpStatusException extends Exception {

    private int statusCode;

    public HttpStatusException() {
        super();
    }

    public HttpStatusException(int statusCode, String detailMessage) {
        super(detailMessage + " code is: " + statusCode);
        this.statusCode = statusCode;
    }

    /**
     * Wraps a cause with code 408; HttpClientUtil uses it for failures to send, not for server
     * replies.
     */
    public HttpStatusException(String message, Throwable cause) {
        super(message + " code is: " + HttpURLConnection.HTTP_CLIENT_TIMEOUT, cause);
        this.statusCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
    }

}

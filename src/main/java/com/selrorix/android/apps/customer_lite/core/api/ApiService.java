/*
 * Turns a content Uri into an in-memory byte array on the caller's thread, then queues the network
 * work on one shared background thread and hands the outcome back on the main thread. upload()
 * does the reading and queuing. post() builds the multipart body by hand, sends it with the
 * current session token when a session exists, and returns the raw response text, which upload()
 * parses into a TokenResponse. Exactly one listener callback fires per queued upload, and it
 * always runs on the main looper.
 */
package com.selrorix.android.apps.customer_lite.core.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.ServerConnection;
import com.selrorix.android.apps.customer_lite.model.TokenResponse;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.session.Session;
import com.selrorix.android.platform.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a review photo as multipart form data ("order_id" and "file") to the connection's
 * server; the answer holds the token the review then refers to.
 */
public class ApiService {

    /**
     * Static and single-threaded, so uploads from every ApiService instance run one after another
     * in the order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final ServerConnection connection;
    /**
     * Bound to the main looper, so the listener is always called on the UI thread whatever thread
     * called upload().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApiService(ServerConnection connection) {
        this.connection = connection;
    }

    public void upload(Context context, final long appointmentId, Uri uri,
            final ResponseListener<TokenResponse> listener) throws IOException {
        // The photo is read fully before anything is queued, so a missing or unreadable Uri
        // surfaces as an IOException from upload() itself and the listener is never called.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no photo at " + uri);
        }
        final byte[] photo;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            photo = buffer.toByteArray();
        } finally {
            in.close();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TokenResponse result = null;
                Throwable error = null;
                // Throwable is caught so that both network failures and JSON parse failures reach
                // onError rather than ending the task on the executor thread.
                try {
                    result = JSON.parseObject(post(appointmentId, photo), TokenResponse.class);
                } catch (Throwable t) {
                    error = t;
                }
                // The outcome is copied into final locals because the anonymous Runnable can only
                // capture effectively final values.
                final TokenResponse answer = result;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResult(answer);
                        }
                    }
                });
            }
        });
    }

    String post(long appointmentId, byte[] photo) throws IOException {
        // nanoTime makes the boundary differ per request; the server finds each part by searching
        // the body for this string.
        String boundary = "----selrorix" + System.nanoTime();
        HttpURLConnection http = (HttpURLConnection) new URL(connection.baseUrl
                + ApiUrls.buildPath("upload")).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        Session session = SessionManager.getInstance().getSession();
        if (session != null) {
            http.setRequestProperty(SessionManager.getTokenHeader(), session.getToken());
        }
        OutputStream out = http.getOutputStream();
        try {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"order_id\"\r\n\r\n"
                    + appointmentId + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(photo);
            // The closing delimiter ends with an extra "--" after the boundary, which marks that
            // no more parts follow.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        // Any status other than 200, including other 2xx codes, is treated as a failure and ends
        // up in the listener's onError.
        if (http.getResponseCode() != 200) {
            throw new IOException("HTTP " + http.getResponseCode());
        }
        InputStream in = http.getInputStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                body.write(chunk, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            in.close();
            http.disconnect();
        }
    }
}
